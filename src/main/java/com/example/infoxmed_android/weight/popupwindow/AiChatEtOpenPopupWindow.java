/*
 * Bottom popup holding a larger input box prefilled with the given text; tapping its send icon
 * closes the popup and passes the trimmed edited text to the listener.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * info : 展开的大输入框，发送时交回 onOpenSendClick
 */
public class AiChatEtOpenPopupWindow extends BottomPopupView {

    private final String mContent;
    private final OnEtOpenListener mListener;

    public AiChatEtOpenPopupWindow(Context context, String content, OnEtOpenListener listener) {
        super(context);
        mContent = content;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_ai_chat_et_open;
    }

    @Override
    protected void onCreate() {
        EditText etOpen = findViewById(R.id.et_open);
        etOpen.setText(mContent);
        // The text is read from etOpen at tap time, so edits made in the popup are what is sent,
        // and whitespace-only input arrives as an empty string.
        findViewById(R.id.iv_open_send).setOnClickListener(v -> {
            dismiss();
            mListener.onOpenSendClick(etOpen.getText().toString().trim());
        });
    }

    public interface OnEtOpenListener {
        void onOpenSendClick(String sendContent);
    }
}
