/*
 * Static string access to the SPUtils store named spz: reads default to an empty string, writes
 * are committed synchronously (the true flag), and getUserID reads the userId key.
 */
package com.yf.module_base.util.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * info : 本地保存的用户数据（token、用户id）
 */
public class SpzUtils {

    private static SPUtils sp() {
        return SPUtils.getInstance("spz");
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().put(key, value, true);
    }

    public static String getUserID() {
        return getString("userId");
    }
}
