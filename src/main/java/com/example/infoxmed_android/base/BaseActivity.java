/*
 * Gives activities a fixed start-up order. onCreate sets the layout from intiLayout, then calls
 * initView, then initData, so the views exist before any data loading touches them.
 */
package com.example.infoxmed_android.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * info : Activity基类，设置布局后依次初始化控件和数据
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        initView();
        initData();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();
}
