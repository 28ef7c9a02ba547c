/*
 * Supplies a tab's title and two icon resource ids; CommonTabLayout reads only the title.
 */
package com.example.infoxmed_android.weight.tablayout.listener;

/**
 * info : 标签数据
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
