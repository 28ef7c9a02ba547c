/*
 * Horizontal tab strip built from plain TextViews. setTabData replaces all children with one
 * padded label per entry and restyles them for the current index. Selection lives only in
 * mCurrentTab: setCurrentTab stores it and restyles every child, 18sp bold with color_2855C3 for
 * the selected index and 15sp regular with color_999999 for the rest. Taps go through the
 * listener, which must be set for taps to do anything.
 */
package com.example.infoxmed_android.weight.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.tablayout.listener.CustomTabEntity;
import com.example.infoxmed_android.weight.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * info : 文字标签栏，选中的标签加粗变色
 */
public class CommonTabLayout extends LinearLayout {

    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setPadding(ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12), 0);
            // Copied to an effectively final local so each lambda keeps its own index.
            int position = i;
            tab.setOnClickListener(v -> {
                // With no listener set, taps do nothing, not even change the selection.
                if (mListener == null) return;
                // Tapping the current tab only reports a reselect; another tab is restyled first
                // and then reported, so the listener already sees the new state.
                if (position == mCurrentTab) {
                    mListener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    mListener.onTabSelect(position);
                }
            });
            addView(tab);
        }
        // mCurrentTab is kept across new data; if it is past the new count, no tab looks selected,
        // e.g. current 3 with 2 entries.
        setCurrentTab(mCurrentTab);
    }

    /**
     * Takes any int without a range check and does not notify the listener.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextSize(selected ? 18 : 15);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_2855C3 : R.color.color_999999));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
