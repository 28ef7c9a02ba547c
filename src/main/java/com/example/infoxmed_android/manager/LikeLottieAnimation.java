/*
 * Plays a one-shot Lottie animation centred over an activity's content view, then removes that
 * view when the animation ends. Each call adds its own view and cleans it up.
 */
package com.example.infoxmed_android.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * info : 点赞动画：在页面中间播放一次后自行移除
 */
public class LikeLottieAnimation {

    public static void showCenterLottieAnimation(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LottieAnimationView animationView = new LottieAnimationView(activity);
        // 160 dp converted to pixels for the screen's density, and used for both width and height.
        int size = ConvertUtils.dp2px(160);
        content.addView(animationView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        animationView.setAnimation("like.json");
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this removal the finished overlay would stay stacked above the page.
                content.removeView(animationView);
            }
        });
        animationView.playAnimation();
    }
}
