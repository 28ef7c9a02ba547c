/*
 * A plain ViewHolder shared by list adapters, along with a generic callback interface that
 * adapters use to report taps and long presses.
 */
package com.example.infoxmed_android.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * info : 列表通用ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public interface OnItemClickListener<T> {
        /**
         * Receives the holder, its position, the bound item and the tapped view, which is typed as
         * Object.
         */
        void onItemClick(BaseViewHolder holder, int position, T item, Object indicatorView);

        void onItemLongClick(BaseViewHolder holder, int position, T item, Object indicatorView);
    }
}
