/*
 * Binds the three views of the shared title-bar layout inside an activity. Chained setters that
 * return the builder set the text, icons and click listeners. The activity's content must already
 * contain that layout, because the views are looked up once in the constructor.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * info : 标题栏（layout_title_bar）
 */
public class TitleBuilder {

    private final ImageView leftIco;
    private final TextView titleText;
    private final ImageView rightIco;

    /**
     * If the layout is absent, the lookups give null and the first setter that touches the view
     * throws.
     */
    public TitleBuilder(Activity activity) {
        leftIco = activity.findViewById(R.id.title_leftIco);
        titleText = activity.findViewById(R.id.title_text);
        rightIco = activity.findViewById(R.id.title_rightIco);
    }

    public TitleBuilder setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    /**
     * Takes a drawable resource id, and chaining lets a page configure the bar in one statement,
     * e.g. new TitleBuilder(this).setTitleText(t).setLeftIco(id).
     */
    public TitleBuilder setLeftIco(int resId) {
        leftIco.setImageResource(resId);
        return this;
    }

    public TitleBuilder setRightIco(int resId) {
        rightIco.setImageResource(resId);
        return this;
    }

    public TitleBuilder setLeftIcoListening(View.OnClickListener listener) {
        leftIco.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightIcoListening(View.OnClickListener listener) {
        rightIco.setOnClickListener(listener);
        return this;
    }
}
