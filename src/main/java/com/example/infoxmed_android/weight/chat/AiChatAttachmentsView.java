/*
 * One attachment in the chat input. It shows the file name taken from its path and a status text
 * that its owner updates during upload and parsing. Its delete control is forwarded to a listener.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;

import java.io.File;

/**
 * info : 输入框里的附件：文件名、上传进度、解析状态，可删除
 */
public class AiChatAttachmentsView extends LinearLayout {

    private final TextView mTvState;
    private onAttachmentsListener mListener;

    public AiChatAttachmentsView(Context context, String path) {
        super(context);
        inflate(context, R.layout.layout_ai_chat_attachments, this);
        ((TextView) findViewById(R.id.tv_file_name)).setText(new File(path).getName());
        mTvState = findViewById(R.id.tv_file_state);
        // The listener must be set before the user taps delete, or the tap throws on null.
        findViewById(R.id.tv_delete).setOnClickListener(v -> mListener.onDeleteAttachmentsListener());
    }

    public void setDeleteAttachmentsListener(onAttachmentsListener listener) {
        mListener = listener;
    }

    //progress 0~1
    public void setAnimationViewProgress(double progress) {
        // The fraction is truncated, e.g. 0.456 shows 45%.
        mTvState.setText("上传中 " + (int) (progress * 100) + "%");
    }

    public void setParsingState() {
        mTvState.setText("解析中…");
    }

    public interface onAttachmentsListener {
        void onDeleteAttachmentsListener();
    }
}
