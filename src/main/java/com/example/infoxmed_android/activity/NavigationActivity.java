/*
 * Shows either the college page or the AI page in one frame, chosen by a bottom radio group. Each
 * time a button becomes checked, the listener builds a new fragment for it and swaps it into the
 * frame. An intent carrying the function-id extra starts on the AI page; any other intent starts
 * on the college page.
 */
package com.example.infoxmed_android.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.AiFragment;
import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;

/**
 * info : 首页导航：底部按钮切换各个主页面
 */
public class NavigationActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initView() {
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_college) {
                showFragment(new CollegeFragment());
            } else if (checkedId == R.id.rb_ai) {
                showFragment(new AiFragment());
            }
        });
        //带 functionId 打开时显示AI页的该智能体
        radioGroup.check(getIntent().hasExtra(AiChatJumpManager.FUNCTION_ID) ? R.id.rb_ai : R.id.rb_college);
    }

    @Override
    public void initData() {
    }

    private void showFragment(Fragment fragment) {
        // commitNow applies the replace at once rather than queueing it. Because every switch
        // makes a new instance, a page does not keep its state across tab changes.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitNow();
    }
}
