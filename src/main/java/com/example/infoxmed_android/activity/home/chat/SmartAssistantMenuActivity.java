/*
 * Lists every assistant returned by OkHttpUtil.getAssistantList and opens the one tapped. The id
 * from AiBottomAdapter goes to AiChatJumpManager.handleFunctionClick, and then this screen closes.
 */
package com.example.infoxmed_android.activity.home.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.AiBottomAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.TitleBuilder;

import java.util.List;

/**
 * info : 全部智能体，点击打开该智能体
 */
public class SmartAssistantMenuActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    public int intiLayout() {
        return R.layout.activity_smart_assistant_menu;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("全部智能体").setLeftIco(R.drawable.icon_back).setLeftIcoListening(v -> finish());
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        OkHttpUtil.getAssistantList(new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback result is cast to a list of HistoryUsageAssistantBean, and the
                // adapter keeps that same list reference.
                AiBottomAdapter adapter = new AiBottomAdapter(SmartAssistantMenuActivity.this, (List<HistoryUsageAssistantBean>) object);
                // The listener is set before the adapter is attached, because AiBottomAdapter
                // calls it on every tap without checking for null.
                adapter.setListener(id -> {
                    AiChatJumpManager.handleFunctionClick(SmartAssistantMenuActivity.this, id);
                    // The screen closes right after handing off the id, so the menu is not left
                    // open behind it.
                    finish();
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Exception e) {
                // A failed load shows the error message as a toast, and no adapter is set, so the
                // list stays empty.
                ToastUtils.showShort(e.getMessage());
            }
        });
    }
}
