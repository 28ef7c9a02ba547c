/*
 * Inflates a list layout and loads posts of one type from the backend once, when the view is
 * constructed. The response is shown through a new adapter. Type 0 also reveals a write-post
 * button that opens the editor when logged in and the login page otherwise. Subclasses pass
 * another type through the protected constructor, and a failed request leaves the list empty.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.UserPostsEditActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;

import java.util.HashMap;

/**
 * info : 社区：社区帖子列表（type 0），可以写帖子
 */
public class NewCollegeView extends FrameLayout {

    protected final RecyclerView mRecyclerView;

    public NewCollegeView(Context context) {
        this(context, 0);
    }

    /**
     * Protected so subclasses choose the type, while the public constructor fixes it at 0.
     */
    protected NewCollegeView(Context context, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_college_list, this, true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (type == 0) {
            // Only type 0 reveals the button. For other types the layout's own visibility stands.
            findViewById(R.id.tv_write_post).setVisibility(VISIBLE);
            // Login is checked when tapped, not when built, so logging in later takes effect on
            // the next tap.
            findViewById(R.id.tv_write_post).setOnClickListener(v -> IntentUtils.getIntents().Intent(context,
                    SystemUtil.isLogin() ? UserPostsEditActivity.class : LoginActivity.class, null));
        }
        HashMap<String, Object> map = new HashMap<>();
        // Only type is sent, with no other filter.
        map.put("type", type);
        OkHttpUtil.getCreationList(map, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // A new adapter is set on success, built from the list taken straight from the
                // response.
                mRecyclerView.setAdapter(new NewCollegeAdapter(getContext(), ((MyCreationBean) object).getData().getList(), false));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
