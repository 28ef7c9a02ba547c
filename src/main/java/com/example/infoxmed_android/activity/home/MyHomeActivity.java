/*
 * Shows one user's works as a list. initData picks the user, asks OkHttpUtil.getCreationList for
 * that user's works, and hands the list to NewCollegeAdapter together with whether the page
 * belongs to the logged-in user.
 */
package com.example.infoxmed_android.activity.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.TitleBuilder;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;

/**
 * info : 个人主页：userId 的作品（没有 userId 时为登录用户自己）；自己的主页显示审核状态
 */
public class MyHomeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    public int intiLayout() {
        return R.layout.activity_my_home;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("主页").setLeftIco(R.drawable.icon_back).setLeftIcoListening(v -> finish());
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // With a userId extra of 42, the request uses "42". With no extra, it uses the stored
        // login ID, so opening the screen without an extra shows your own works.
        String userId = getIntent().hasExtra("userId") ? getIntent().getIntExtra("userId", 0) + "" : SpzUtils.getUserID();
        // Ownership is a string comparison, so passing your own ID as the extra also counts as
        // your own page and shows review status.
        boolean isOwn = userId.equals(SpzUtils.getUserID());
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        OkHttpUtil.getCreationList(map, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                MyCreationBean bean = (MyCreationBean) object;
                mRecyclerView.setAdapter(new NewCollegeAdapter(MyHomeActivity.this, bean.getData().getList(), isOwn));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
