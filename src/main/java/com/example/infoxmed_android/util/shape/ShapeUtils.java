/*
 * Builds a filled rounded-rectangle drawable in code.
 */
package com.example.infoxmed_android.util.shape;

import android.graphics.drawable.GradientDrawable;

/**
 * info : 代码生成形状背景
 */
public class ShapeUtils {

    public static GradientDrawable createRoundRect(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels, e.g. 8 gives 8 px corners at any density.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
