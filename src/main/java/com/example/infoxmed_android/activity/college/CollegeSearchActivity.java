/*
 * Searches works by keyword and lists the results. The back icon closes the screen. The search
 * button reads the field, sends the keyword through OkHttpUtil.getCreationList, and on success
 * shows the returned list in a fresh NewCollegeAdapter.
 */
package com.example.infoxmed_android.activity.college;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;

import java.util.HashMap;

/**
 * info : 学院搜索：按关键词搜索作品
 */
public class CollegeSearchActivity extends BaseActivity {

    private EditText mEtSearch;
    private RecyclerView mRecyclerView;

    @Override
    public int intiLayout() {
        return R.layout.activity_college_search;
    }

    @Override
    public void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.title_leftIco).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
    }

    @Override
    public void initData() {
    }

    private void search() {
        // The keyword is trimmed first, so input of only spaces counts as empty and is stopped
        // with a toast before any request is made.
        String keyword = mEtSearch.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键词");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        OkHttpUtil.getCreationList(map, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // The result is cast to MyCreationBean. Each search sets a new adapter, so old
                // results are replaced rather than appended. The third argument is false here;
                // MyHomeActivity passes true only for the user's own page.
                mRecyclerView.setAdapter(new NewCollegeAdapter(CollegeSearchActivity.this, ((MyCreationBean) object).getData().getList(), false));
            }

            // A failed search leaves the list as it was and shows no message.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
