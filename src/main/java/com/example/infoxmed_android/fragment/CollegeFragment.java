/*
 * Shows the college screen: a top banner of images loaded from the network, a search button and a
 * two-tab bar whose selection swaps the content placed in a frame. initViews finds the views and
 * wires the search button and tab bar; loadData then requests the banner and shows the first tab's
 * content, so it needs initViews to have run first because it uses the frame found there. The
 * banner response is parsed, then its image links and its click targets are read from the same
 * list by position.
 */
package com.example.infoxmed_android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.college.CollegeSearchActivity;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.BannerBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.weight.NewCollegeView;
import com.example.infoxmed_android.weight.OldCollegeTabView;
import com.example.infoxmed_android.weight.tablayout.CommonTabLayout;
import com.example.infoxmed_android.weight.tablayout.listener.CustomTabEntity;
import com.example.infoxmed_android.weight.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * info : 学院
 */
public class CollegeFragment extends BasesFragment {

    private LinearLayout linear, linear_banner;
    private FrameLayout mFragment;
    public Banner mBanner;
    private boolean isOld = true;
    private NavigationActivity activity;
    private boolean isAnimating = false;

    @Override
    public void initViews(View view) {
        // The cast throws if this fragment is hosted by any other activity type.
        activity = (NavigationActivity) getActivity();
        LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
        linear = view.findViewById(R.id.linear);
        linear_banner = view.findViewById(R.id.linear_banner);
        mBanner = view.findViewById(R.id.banner);
        mFragment = view.findViewById(R.id.fragment);
        CommonTabLayout tabLayout = view.findViewById(R.id.tab_layout);
        View search = view.findViewById(R.id.iv_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user-action event is logged before the search page opens. The transition
                // override must follow startActivity to apply to that launch.
                DotUtile.addUserUA(getActivity(), getResources().getString(R.string.ua_College_search_page));
                startActivity(new Intent(getActivity(), CollegeSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.search_in, R.anim.search_out);
            }
        });
        // Adds a top margin equal to the status bar height so the header is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(linearLayout);
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(newTab("社区"));
        list.add(newTab("学院"));
        tabLayout.setTabData(list);
        // Tab 0 is marked selected here without a view being added; loadData adds the matching
        // view so the first screen agrees with this tab.
        tabLayout.setCurrentTab(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Swap the content view to match the selected tab
                String tabTitle = list.get(position).getTabTitle();
                // Matching is by title, so these cases must equal the strings passed to newTab;
                // any other title leaves the frame unchanged. Each selection builds a fresh view,
                // so the state of the view it replaces is dropped.
                switch (tabTitle) {
                    case "社区":
                        mFragment.removeAllViews();
                        mFragment.addView(new NewCollegeView(getContext()));
                        break;
                    case "学院":
                        mFragment.removeAllViews();
                        mFragment.addView(new OldCollegeTabView(getContext()));
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Wraps a title in a tab entry whose selected and unselected icons are both 0; only the title
     * carries data.
     */
    private CustomTabEntity newTab(String string) {
        return new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return string;
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
    }

    @Override
    public void loadData() {
        // The banner request is only started here and fills the banner later in its callback,
        // while the first tab's view is added at once.
        getBanner();
        mFragment.removeAllViews();
        mFragment.addView(new NewCollegeView(getContext()));
    }

    private void getBanner() {
        OkHttpUtil.getBanner(1, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                // The page may have been left before the answer came.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                BannerBean bannerBean = gson.fromJson((String) o, BannerBean.class);
                List<BannerBean.DataBean> banners = bannerBean.getData();
                // The image list is mapped from banners in order, so a banner position indexes the
                // same entry in banners; the click handler relies on this.
                mBanner.setAdapter(new BannerImageAdapter<String>(banners.stream().map(BannerBean.DataBean::getPic).collect(Collectors.toList())) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        Glide.with(holder.itemView)
                                .load(data)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                .into(holder.imageView);
                    }
                }).addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getActivity()));
                mBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The banner id is turned into a string by appending an empty string; for
                        // id 7 the logged value is "7".
                        DotUtile.addUserUA(getActivity(), "[APP]学院banner", banners.get(position).getId() + "");
                        JumpUtil.mNewJump(getActivity(), banners.get(position).getAndroidUrl());
                    }
                });
            }
            // Errors are ignored, so on a failed request the banner keeps whatever it showed
            // before, empty on first load.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_college;
    }
}
