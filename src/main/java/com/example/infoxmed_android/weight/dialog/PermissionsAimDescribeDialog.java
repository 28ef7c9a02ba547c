package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;

/**
 * info : 权限用途说明弹窗，确认后回调
 */
public class PermissionsAimDescribeDialog extends Dialog {

    private final String title, desc;
    private onListener listener;

    public PermissionsAimDescribeDialog(@NonNull Context context, String title, String desc) {
        super(context);
        this.title = title;
        this.desc = desc;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_alert);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(desc);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView ok = findViewById(R.id.tv_ok);
        cancel.setText("取消");
        ok.setText("确定");
        cancel.setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.OnListener();
        });
    }

    public interface onListener {
        void OnListener();
    }
}
