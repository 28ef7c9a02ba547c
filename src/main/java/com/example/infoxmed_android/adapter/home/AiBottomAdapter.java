/*
 * Turns a list of HistoryUsageAssistantBean into text rows, one per bean, each showing its title.
 * A tap sends the bean's id to the listener set through setListener; SmartAssistantMenuActivity
 * uses this to open that assistant.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;

import java.util.List;

/**
 * info : 智能体列表（最近使用、全部智能体），点击回传智能体id
 */
public class AiBottomAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private final List<HistoryUsageAssistantBean> mList;
    /**
     * This must be set before any row is tapped, because the click handler calls it directly.
     */
    private onListener mListener;

    public AiBottomAdapter(Context context, List<HistoryUsageAssistantBean> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ai_char_assistant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        HistoryUsageAssistantBean bean = mList.get(position);
        ((TextView) holder.itemView).setText(bean.getTitle());
        // Only the id is passed back, taken from the bean captured when the row was bound.
        holder.itemView.setOnClickListener(v -> mListener.OnListener(bean.getId()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface onListener {
        void OnListener(int id);
    }
}
