/*
 * A prompt dialog with fixed cancel and confirm labels for explaining a permission's purpose. Only
 * the confirm action reaches its listener.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * info : 权限用途说明弹窗，确定后回调
 */
public class PermissionsAimDescribeDialog extends ServiceAlertDialog {

    public PermissionsAimDescribeDialog(@NonNull Context context, String title, String desc) {
        super(context, title, desc, "取消", "确定");
    }

    public void setListener(onListener listener) {
        // Adapts the one-method listener to the parent's two-method one. Cancel only closes, since
        // the parent dismisses before calling back.
        setListener(new ServiceAlertDialog.onListener() {
            @Override
            public void OnListener() {
                listener.OnListener();
            }

            @Override
            public void OnCancelListener() {
            }
        });
    }

    public interface onListener {
        void OnListener();
    }
}
