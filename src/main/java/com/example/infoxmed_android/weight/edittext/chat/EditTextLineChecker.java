/*
 * Watches a chat input box: after every text change it tells the listener whether the box's
 * laid-out line count is above maxLines, then redraws the send button. The button shows the stop
 * icon while sending is not allowed, the phone icon in call mode when the trimmed text is empty,
 * and the send icon otherwise. The constructor registers itself on the EditText and sets the icon
 * once, so the button is right before any typing, and each setter redraws at once.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.infoxmed_android.R;

/**
 * info : 监听输入框行数是否超过 maxLines，并按可发送、打电话状态切换发送按钮图标
 */
public class EditTextLineChecker implements TextWatcher {

    /**
     * canSend and callPhone are the only mutable state, and the icon follows them only if they are
     * changed through the setters.
     */
    private boolean canSend, callPhone;
    private final EditText mEditText;
    private final ImageView mIvSend;
    private final int maxLines;
    private final OnLineCountExceededListener mListener;

    public EditTextLineChecker(boolean canSend, boolean callPhone, EditText editText, ImageView ivSend, int maxLines, OnLineCountExceededListener listener) {
        this.canSend = canSend;
        this.callPhone = callPhone;
        mEditText = editText;
        mIvSend = ivSend;
        this.maxLines = maxLines;
        mListener = listener;
        editText.addTextChangedListener(this);
        updateSendIcon();
    }

    public void setCanSendStatus(boolean canSend) {
        this.canSend = canSend;
        updateSendIcon();
    }

    /**
     * callPhone is assigned first because the one-argument overload redraws the icon and must see
     * both new values.
     */
    public void setCanSendStatus(boolean canSend, boolean callPhone) {
        this.callPhone = callPhone;
        setCanSendStatus(canSend);
    }

    //回复中显示停止，打电话模式下空内容显示电话，其余显示发送
    private void updateSendIcon() {
        if (!canSend) {
            mIvSend.setImageResource(R.mipmap.icon_ai_chart_stop);
        } else if (callPhone && mEditText.getText().toString().trim().isEmpty()) {
            mIvSend.setImageResource(R.mipmap.icon_call_phone);
        } else {
            mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getLineCount reflects the current layout; before the view has a layout it returns 0,
        // which is reported as not exceeded.
        if (mEditText.getLineCount() > maxLines) {
            mListener.onLineCountExceeded();
        } else {
            mListener.onLineCountNotExceeded();
        }
        // Redrawn on every edit because the phone icon depends on emptiness, e.g. typing one
        // non-space character in call mode switches phone to send, and deleting it switches back.
        updateSendIcon();
    }

    public interface OnLineCountExceededListener {
        void onLineCountExceeded();

        void onLineCountNotExceeded();
    }
}
