/*
 * Hands the application context to the blankj utility library and the hjq toast library when the
 * process starts, before any activity is created.
 */
package com.example.infoxmed_android.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.hjq.toast.ToastUtils;

/**
 * info : 应用入口，初始化工具库
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ToastUtils.init(this);
    }
}
