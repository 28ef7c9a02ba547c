/*
 * Tab tap callbacks: another tab selected, or the current one tapped again.
 */
package com.example.infoxmed_android.weight.tablayout.listener;

/**
 * info : 标签点击监听
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
