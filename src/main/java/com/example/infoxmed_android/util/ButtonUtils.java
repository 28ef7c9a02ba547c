/*
 * Rejects a repeat click on the same button id within 500 ms, using one static record of the last
 * accepted click.
 */
package com.example.infoxmed_android.util;

/**
 * info : 防止同一按钮短时间内重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 500;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        if (lastButtonId == buttonId && time - lastClickTime < DIFF) {
            return true;
        }
        // Only accepted clicks update the record, so taps at 0, 300 and 600 ms return false, true,
        // false.
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
