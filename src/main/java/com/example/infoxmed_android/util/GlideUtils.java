/*
 * Glide helpers for small images: one shows a placeholder while loading, the other crops to a
 * circle.
 */
package com.example.infoxmed_android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.infoxmed_android.R;

/**
 * info : 图片加载
 */
public class GlideUtils {

    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        // The agent chat icon is shown until the image arrives.
        Glide.with(context).load(url).placeholder(R.mipmap.icon_agent_aichat).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // Applies a circular crop transformation. No placeholder is set here.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
