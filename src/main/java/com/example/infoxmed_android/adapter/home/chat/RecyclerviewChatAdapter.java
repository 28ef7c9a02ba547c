/*
 * Shows the AI chat as a list of AiChartMessageBean, using each bean's type as its view type. Hint
 * rows use FromUserMsgHintViewHolder and its fromMsgUserHintLayout; every other type uses a plain
 * text row whose alignment separates questions from answers. The list is held by reference, so
 * callers add to it and then notify.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgHintViewHolder;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.List;

/**
 * info : AI聊天列表：提示行，以及提问（靠右）和回答（靠左）的文字行
 */
public class RecyclerviewChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AiChartMessageBean> mList;

    public RecyclerviewChatAdapter(List<AiChartMessageBean> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the bean's type lets onCreateViewHolder choose a layout for each kind of
        // message.
        return mList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == AiChartMessageBean.TYPE_HINT) {
            return new FromUserMsgHintViewHolder(inflater.inflate(R.layout.item_chat_msg_hint, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the text row.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chat_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AiChartMessageBean bean = mList.get(position);
        if (holder instanceof FromUserMsgHintViewHolder) {
            FromUserMsgHintViewHolder.fromMsgUserHintLayout((FromUserMsgHintViewHolder) holder, bean, position);
        } else {
            TextView tv = (TextView) holder.itemView;
            // Content is turned into text with toString, because an answer's content is whatever
            // object the response data held.
            tv.setText(bean.getContent().toString());
            // Questions align to the end (the right in left-to-right layouts); answers and any
            // other non-hint type align to the start.
            tv.setGravity(bean.getType() == AiChartMessageBean.TYPE_QUESTION ? Gravity.END : Gravity.START);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
