/*
 * Turns AiChatSmartBottomFunctionBean items into text rows for the function strip above the chat
 * input. The caller supplies the row layout and the click listener. refreshAdapter swaps in a
 * whole new list and redraws it, and each bind colors the row by the item's clicked flag.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;

import java.util.List;

/**
 * info : 输入框上方的功能列表，选中的高亮
 */
public class AiCharAssistantAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    /**
     * Row layout id supplied by the caller. Its root must be a TextView, because binding casts
     * itemView to one.
     */
    private final int mLayout;
    private List<AiChatSmartBottomFunctionBean> mList;
    private BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean> mListener;

    public AiCharAssistantAdapter(Context context, int layout, List<AiChatSmartBottomFunctionBean> list) {
        mContext = context;
        mLayout = layout;
        mList = list;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean> listener) {
        mListener = listener;
    }

    /**
     * The new list replaces the old reference, and notifyDataSetChanged rebinds every row, which
     * is how a changed selection shows its new colors.
     */
    public void refreshAdapter(List<AiChatSmartBottomFunctionBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        AiChatSmartBottomFunctionBean item = mList.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(item.getTitle());
        // Clicked items get the highlight color; all others get the plain text color.
        tv.setTextColor(ContextCompat.getColor(mContext, item.isClick() ? R.color.color_2855C3 : R.color.color_393A3E));
        // The position is read at click time, so it stays correct even if rows moved after
        // binding. The TextView is passed as the indicator view. Only onItemClick is ever called
        // from here, and the listener must be set before a tap.
        tv.setOnClickListener(v -> mListener.onItemClick(holder, holder.getAdapterPosition(), item, tv));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mList == null ? 0 : mList.size();
    }
}
