/*
 * Inflates the shared title-bar layout inside a frame and sets its title to the AI page string. It
 * is built from XML through the attribute constructor.
 */
package com.example.infoxmed_android.weight.chat.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * info : AI页标题栏
 */
public class AiChatHomeTitleBarView extends FrameLayout {

    public AiChatHomeTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_title_bar, this);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.ai_title);
    }
}
