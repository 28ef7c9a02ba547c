/*
 * Keeps the texts, an optional confirm colour and the listener in fields, and binds them to views
 * in onCreate. onCreate runs when the dialog is first shown, so the colour must be set before
 * then. The listener is read only at click time.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;

/**
 * info : 提示弹窗（标题、内容、取消、确定）；点击任一按钮先关闭弹窗再回调
 */
public class ServiceAlertDialog extends Dialog {

    /**
     * Final, so a dialog cannot be relabelled after construction.
     */
    private final String title, content, cancelText, okText;
    private int positiveTextColor;
    private onListener listener;

    public ServiceAlertDialog(@NonNull Context context, String title, String content, String cancelText, String okText) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onCreate, so setting it after the first show has no visible effect.
     */
    public void setPositiveTextColor(int color) {
        positiveTextColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_alert);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView ok = findViewById(R.id.tv_ok);
        cancel.setText(cancelText);
        ok.setText(okText);
        // Zero means unset, and the layout's own colour stays.
        if (positiveTextColor != 0) {
            ok.setTextColor(positiveTextColor);
        }
        cancel.setOnClickListener(v -> {
            dismiss();
            // The listener is read at click time, so it may be set or replaced after showing. A
            // null listener just closes the dialog.
            if (listener != null) listener.OnCancelListener();
        });
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.OnListener();
        });
    }

    public interface onListener {
        void OnListener();

        void OnCancelListener();
    }
}
