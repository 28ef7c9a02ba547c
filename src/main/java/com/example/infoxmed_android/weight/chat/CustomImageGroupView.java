/*
 * Rebuilds its children as one label per comma-separated entry stored under KEY. It falls back to
 * a single all-sources label when nothing is saved. Call refreshFromLocal after the stored value
 * changes.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.infoxmed_android.R;
import com.yf.module_base.util.sp.SpzUtils;

/**
 * info : 显示本地保存的数据源（循证智能体），未选择时为“全部数据源”
 */
public class CustomImageGroupView extends LinearLayout {

    public static final String KEY = "ai_data_sources";

    public CustomImageGroupView(Context context) {
        super(context);
        refreshFromLocal();
    }

    public void refreshFromLocal() {
        // Clearing first stops repeated refreshes from duplicating labels.
        removeAllViews();
        String sources = SpzUtils.getString(KEY);
        // E.g. a stored "A,B" gives two labels, and an empty value gives one.
        for (String source : (sources.isEmpty() ? "全部数据源" : sources).split(",")) {
            TextView tv = new TextView(getContext());
            tv.setText(source);
            // Padding values are raw pixels.
            tv.setPadding(12, 6, 12, 6);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2855C3));
            addView(tv);
        }
    }
}
