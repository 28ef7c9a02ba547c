/*
 * Turns a list of image URLs into fixed-size thumbnails for a horizontal row on a work card. Each
 * item view is an ImageView built in code, and Glide loads the URL at that position into it.
 */
package com.example.infoxmed_android.adapter.college;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.example.infoxmed_android.R;

import java.util.List;

/**
 * info : 作品卡片的横向缩略图
 */
public class CreationMediaAdapter extends RecyclerView.Adapter<CreationMediaAdapter.ViewHolder> {

    private final Context context;
    private final List<String> mediaList;

    public CreationMediaAdapter(Context context, List<String> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each thumbnail is 96 by 72 dp with an 8 dp end margin, converted to pixels for the
        // current screen density.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ConvertUtils.dp2px(96), ConvertUtils.dp2px(72));
        params.setMarginEnd(ConvertUtils.dp2px(8));
        imageView.setLayoutParams(params);
        // CENTER_CROP fills the fixed box and trims the overflow instead of stretching the
        // picture. The background color shows until Glide draws the image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.color.color_F5F7FB);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(mediaList.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * The holder adds nothing of its own; its item view is the ImageView that onBindViewHolder
     * casts back.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
