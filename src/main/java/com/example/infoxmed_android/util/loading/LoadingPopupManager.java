/*
 * One dialog holding only a spinner, created per manager and shown or dismissed on demand.
 */
package com.example.infoxmed_android.util.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * info : 加载弹窗
 */
public class LoadingPopupManager {

    private final Dialog mDialog;

    public LoadingPopupManager(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(new ProgressBar(context));
        // Back press and outside taps cannot close it, so every show needs a matching dismiss.
        mDialog.setCancelable(false);
    }

    /**
     * type 0：默认加载样式
     */
    public void showLoadingPopup(int type) {
        // Repeated calls while it is visible are ignored.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissLoadingPopup() {
        mDialog.dismiss();
    }
}
