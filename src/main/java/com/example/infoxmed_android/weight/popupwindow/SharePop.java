/*
 * Bottom share popup that shows an icon loaded through GlideUtils, the title and the introduction.
 * Tapping share starts the system chooser with a plain-text ACTION_SEND whose body is title,
 * introduction and url on three lines, then dismisses the popup.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.GlideUtils;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * info : 分享弹窗：把标题、简介和链接交给系统分享
 */
public class SharePop extends BottomPopupView {

    private final String title, introduction, url, iconUrl;

    public SharePop(@NonNull Context context, String title, String introduction, String url, String iconUrl) {
        super(context);
        this.title = title;
        this.introduction = introduction;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findViewById returns a View here, hence the casts to the ImageView and TextView types
        // the layout uses.
        GlideUtils.loadHeadImage(getContext(), iconUrl, (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(introduction);
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, title + "\n" + introduction + "\n" + url);
            // createChooser makes the system show the app picker each time instead of using a
            // default app.
            getContext().startActivity(Intent.createChooser(send, "分享"));
            dismiss();
        });
    }
}
