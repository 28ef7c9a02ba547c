/*
 * Styles a deep-thinking toggle and an attachment icon handed in from an input bar. The toggle's
 * selected flag is the only state, and each method either sets it or recolours from it.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.infoxmed_android.R;

/**
 * info : 深度思考按钮的开、关、不可用三种样式（开启时附件按钮置灰）
 */
public class CustomChatEditTextBottomViewManager {

    private final Context mContext;
    private final TextView mTvDeepSeek;
    private final ImageView mIvAttachments;

    public CustomChatEditTextBottomViewManager(Context context, TextView deepSeek, ImageView attachments) {
        mContext = context;
        mTvDeepSeek = deepSeek;
        mIvAttachments = attachments;
    }

    public void updateUI(boolean isDeepSeek) {
        // The selected flag doubles as the stored on or off value that setYesDeepSeekPlacement
        // reads later.
        mTvDeepSeek.setSelected(isDeepSeek);
        mTvDeepSeek.setTextColor(ContextCompat.getColor(mContext, isDeepSeek ? R.color.color_2855C3 : R.color.color_393A3E));
        mIvAttachments.setImageResource(isDeepSeek ? R.mipmap.icon_ai_char_attachments_placement : R.mipmap.icon_ai_char_attachments);
    }

    //已上传附件：深度思考不可用
    public void setNoDeepSeekPlacement() {
        // Clears the selection, so a later restore shows the off colour.
        mTvDeepSeek.setSelected(false);
        mTvDeepSeek.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
    }

    //发送后恢复可用
    public void setYesDeepSeekPlacement() {
        // The colour comes from the selected flag alone, and the attachment icon is left as it
        // was.
        mTvDeepSeek.setTextColor(ContextCompat.getColor(mContext, mTvDeepSeek.isSelected() ? R.color.color_2855C3 : R.color.color_393A3E));
    }
}
