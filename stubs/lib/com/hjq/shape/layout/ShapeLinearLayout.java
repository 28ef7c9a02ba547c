/*
 * Stand-in for the com.hjq.shape library (not served here): a LinearLayout whose shape builder keeps its
 * colours and sets a rounded drawable built from them as the background.
 */
package com.hjq.shape.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {

    private final ShapeDrawableBuilder mShapeDrawableBuilder = new ShapeDrawableBuilder();

    public ShapeLinearLayout(Context context) {
        super(context);
    }

    /**
     * XML shape attributes are ignored, unlike the library.
     */
    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }

    public final class ShapeDrawableBuilder {
        private int mShadowColor = Color.TRANSPARENT;

        public ShapeDrawableBuilder setShadowColor(int color) {
            mShadowColor = color;
            return this;
        }

        public int getShadowColor() {
            return mShadowColor;
        }

        public void intoBackground() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setCornerRadius(16 * getResources().getDisplayMetrics().density);
            // The library draws a shadow; this stub draws the shadow colour as a 2dp border.
            drawable.setStroke((int) (2 * getResources().getDisplayMetrics().density), mShadowColor);
            setBackground(drawable);
        }
    }
}
