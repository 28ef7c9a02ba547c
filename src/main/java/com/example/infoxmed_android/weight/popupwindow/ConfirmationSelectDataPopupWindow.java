/*
 * Bottom popup that lists the ai_data_sources string array as checkboxes, pre-ticked from a
 * comma-joined string stored under CustomImageGroupView.KEY. On confirm it reads the ticks back
 * from the checkbox children of ll_data, saves the ticked titles under the same key in array
 * order, closes itself and then notifies the optional listener.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.chat.CustomImageGroupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * info : 选择数据源（ai_data_sources），确定后保存到本地并回调
 */
public class ConfirmationSelectDataPopupWindow extends BottomPopupView {

    /**
     * Optional; confirm still saves and closes when it is null.
     */
    private onListener mListener;

    public ConfirmationSelectDataPopupWindow(Context context) {
        super(context);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_confirmation_select_data;
    }

    @Override
    protected void onCreate() {
        LinearLayout llData = findViewById(R.id.ll_data);
        // Ticks match by exact title text, e.g. stored "A,B" ticks the sources titled A and B, so
        // a renamed array entry loses its saved tick.
        List<String> stored = Arrays.asList(SpzUtils.getString(CustomImageGroupView.KEY).split(","));
        for (String source : getResources().getStringArray(R.array.ai_data_sources)) {
            CheckBox cb = new CheckBox(getContext());
            cb.setText(source);
            cb.setChecked(stored.contains(source));
            llData.addView(cb);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<String> checked = new ArrayList<>();
            for (int i = 0; i < llData.getChildCount(); i++) {
                // The cast relies on each child of ll_data being one of the checkboxes added
                // above.
                CheckBox cb = (CheckBox) llData.getChildAt(i);
                if (cb.isChecked()) checked.add(cb.getText().toString());
            }
            // Saved before dismiss and the callback, so the listener reads the new value; ticking
            // nothing saves an empty string.
            SpzUtils.putString(CustomImageGroupView.KEY, TextUtils.join(",", checked));
            dismiss();
            if (mListener != null) mListener.OnListener();
        });
    }

    public interface onListener {
        void OnListener();
    }
}
