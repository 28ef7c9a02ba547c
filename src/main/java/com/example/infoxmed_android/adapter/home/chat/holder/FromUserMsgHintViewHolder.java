/*
 * Fills a chat hint row for an AiChartMessageBean, choosing between two layouts inside llHint by
 * function id. Ids 0, 1, 2, 3 and 6 show a full-size agent card with a greeting, the content as
 * its description, and an icon per id. Any other id shows a wrap-content child hint with either a
 * text greeting or an avatar row, and content split at a dollar sign into body and copywriting.
 * The holder only caches view lookups; the static fromMsgUserHintLayout does all binding and must
 * run on every bind, since a reused holder keeps the visibilities it last had.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.GlideUtils;
import com.yf.module_data.home.ai.AiChartMessageBean;

public class FromUserMsgHintViewHolder extends RecyclerView.ViewHolder {
    
    private ImageView mIvHead;
    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout mLinearlayout;
    private TextView mTvPdfTitle;
    private final TextView tvContentTitle;
    private final View viewLine;
    private LinearLayout mLinearlayoutTitle;
    private TextView mTvCopyWriting;

    /**
     * Views are resolved once here; the final fields declared below the constructor are still
     * assigned before it returns, as Java requires.
     */
    public FromUserMsgHintViewHolder(View itemView) {
        super(itemView);
        mIvHead = itemView.findViewById(R.id.iv_head);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mLinearlayout = itemView.findViewById(R.id.linearlayout);
        mTvPdfTitle = itemView.findViewById(R.id.tv_pdf_title);
        mTvCopyWriting = itemView.findViewById(R.id.tv_copy_writing);
        tvContentTitle = itemView.findViewById(R.id.tv_content_title);
        viewLine = itemView.findViewById(R.id.view_line);
        mLinearlayoutTitle = itemView.findViewById(R.id.linearlayout_title);
        llAgentHint = itemView.findViewById(R.id.ll_agent_hint);
        llChildHint = itemView.findViewById(R.id.ll_child_hint);
        ivAgentHintIcon = itemView.findViewById(R.id.iv_agent_hint_icon);
        tvAgentHintTitle = itemView.findViewById(R.id.tv_agent_hint_title);
        tvAgentHintDesc = itemView.findViewById(R.id.tv_agent_hint_desc);
        llHint = itemView.findViewById(R.id.ll_hint);
    }

    private final LinearLayout llHint;
    private final LinearLayout llAgentHint;
    private final LinearLayout llChildHint;
    private final ImageView ivAgentHintIcon;
    private final TextView tvAgentHintTitle;
    private final TextView tvAgentHintDesc;

    /**
     * Each branch sets llHint's layout params anew, so one holder can switch between the agent
     * card and the child hint as messages change.
     */
    public static void fromMsgUserHintLayout(FromUserMsgHintViewHolder holder, AiChartMessageBean messageResponse, int position) {

        if (
                messageResponse.getFunctionId() == 0 ||
                        messageResponse.getFunctionId() == 1 ||
                        messageResponse.getFunctionId() == 2 ||
                        messageResponse.getFunctionId() == 3 ||
                        messageResponse.getFunctionId() == 6
        ) {
            // MATCH_PARENT height lets the agent card fill the row, while the other branch uses
            // WRAP_CONTENT so the child hint sizes to its text.
            holder.llHint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.llAgentHint.setVisibility(View.VISIBLE);
            holder.llChildHint.setVisibility(View.GONE);

            holder.tvAgentHintTitle.setText("嗨! 我是" + messageResponse.getTitle());
            // Content must be non-null here because toString is called on it directly.
            holder.tvAgentHintDesc.setText(messageResponse.getContent().toString());
            switch (messageResponse.getFunctionId()) {
                case 0:
                    holder.ivAgentHintIcon.setImageResource(R.mipmap.icon_agent_search);
                    break;
                case 1:
                    holder.ivAgentHintIcon.setImageResource(R.mipmap.icon_agent_aichat);
                    break;
                case 2:
                    holder.ivAgentHintIcon.setImageResource(R.mipmap.icon_agent_enterprise);
                    break;
                case 3:
                    holder.ivAgentHintIcon.setImageResource(R.mipmap.icon_agent_library);
                    break;
                case 6:
                    // Case 6 overwrites the greeting set above with a fixed title, so the
                    // message's own title is not shown for it.
                    holder.tvAgentHintTitle.setText("嗨! 我是循证智能体");
                    holder.ivAgentHintIcon.setImageResource(R.mipmap.icon_agent_confirmation);
                    break;
            }
        } else {
            holder.llHint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.llAgentHint.setVisibility(View.GONE);
            holder.llChildHint.setVisibility(View.VISIBLE);


            // Both views are made visible first; the head-URL check below may hide the title text
            // again.
            holder.tvContentTitle.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);

            // Without a head URL only the text title "HI，我是<title>" shows; it is cleared when the
            // title is empty. With a URL, the avatar row shows the circular image and the plain
            // title.
            if (messageResponse.getHeadUrl() == null || messageResponse.getHeadUrl().isEmpty()) {
                holder.mLinearlayoutTitle.setVisibility(View.GONE);
                holder.tvContentTitle.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(messageResponse.getTitle())) {
                    holder.tvContentTitle.setText("HI，我是" + messageResponse.getTitle());
                } else {
                    holder.tvContentTitle.setText("");
                }
            } else {
                holder.mLinearlayoutTitle.setVisibility(View.VISIBLE);
                holder.tvContentTitle.setVisibility(View.GONE);
                GlideUtils.loadCircleImage(holder.itemView.getContext(), messageResponse.getHeadUrl(), holder.mIvHead);
                holder.mTvTitle.setText(messageResponse.getTitle());
            }
            if (messageResponse.getContent() != null) {
                // Content is "text$copywriting"
                String[] parts = ((String) messageResponse.getContent()).split("\\$");
                if (parts.length >= 2) {
                    String firstPart = parts[0];
                    String secondPart = parts[1];
                    // The first part is parsed as HTML so markup in it renders as styled text.
                    holder.mTvContent.setText(Html.fromHtml(firstPart, Html.FROM_HTML_MODE_LEGACY));

                    if (!StringUtils.isEmpty(secondPart)) {
                        holder.mTvCopyWriting.setText(secondPart);
                        holder.mTvCopyWriting.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvCopyWriting.setVisibility(View.GONE);
                    }

                } else if (parts.length == 1 && !StringUtils.isEmpty(parts[0])) {
                    holder.mTvCopyWriting.setVisibility(View.GONE);
                    if (messageResponse.getFunctionId() == 0) {
                        holder.mTvContent.setVisibility(View.GONE);
                    } else {
                        holder.mTvContent.setText(Html.fromHtml(parts[0], Html.FROM_HTML_MODE_LEGACY));
                        holder.mTvContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Set outside both branches so it is reset on every bind; it is visible only when the
        // function id is 113.
        holder.mTvPdfTitle.setVisibility(messageResponse.getFunctionId() == 113 ? View.VISIBLE : View.GONE);
    }
}
