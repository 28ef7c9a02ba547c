/*
 * Bottom popup that requests the draft list through OkHttpUtil when it is created and adds one
 * inflated text row per draft, showing its title. Tapping a row posts an EventMessageBean with id
 * 1086 carrying that draft on the default EventBus and closes the popup, so subscribers that
 * switch on that id receive the draft. A failed request leaves the list empty.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.college.ShareListCgxBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * info : 草稿箱：选中的草稿以事件 1086 发给编辑页
 */
public class UserPostBoxPopupWindow extends BottomPopupView {

    public UserPostBoxPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_user_post_box;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout drafts = findViewById(R.id.ll_drafts);
        OkHttpUtil.getDraftList(new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // The untyped callback result is cast to ShareListCgxBean, and each draft is
                // captured by its own row's click lambda.
                for (ShareListCgxBean.DataBean.ListBean listBean : ((ShareListCgxBean) object).getData().getList()) {
                    // Inflating with the parent but attachToRoot false gives the row LinearLayout
                    // layout params, while addView below does the attaching.
                    TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_draft, drafts, false);
                    item.setText(listBean.getTitle());
                    item.setOnClickListener(v -> {
                        // Posted before dismiss, with the draft bean itself as the payload.
                        EventBus.getDefault().post(new EventMessageBean(1086, listBean));
                        dismiss();
                    });
                    drafts.addView(item);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
