/*
 * Drives the press-to-talk overlay from touch events. While the finger moves, it checks whether
 * the touch point still lies over a given view and switches the hint text, button text and
 * background colour together to the send or cancel look. On release it restores the idle text and
 * transparent background and tells the listener that speaking finished. The voice manager,
 * animation view and the extra Object passed to the constructor are not stored.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.example.infoxmed_android.R;
import com.yf.module_base.manager.xf.VoiceToTextManager;

/**
 * info : 按住说话的遮罩：按手指位置提示松开发送或取消，松开后恢复并回调说话结束
 */
public class VoiceRecognitionManager2 {

    private final Context mContext;
    private final TextView mTvHint, mTvSpeak;
    private final RelativeLayout mRelativeLayout;
    private final onTalkingListener mListener;

    public VoiceRecognitionManager2(Context context, VoiceToTextManager voiceManager, TextView tvHint, LottieAnimationView animationView,
                                    Object unused, RelativeLayout relativeLayout, TextView tvSpeak, onTalkingListener listener) {
        mContext = context;
        mTvHint = tvHint;
        mRelativeLayout = relativeLayout;
        mTvSpeak = tvSpeak;
        mListener = listener;
    }

    public void handleActionMove(View view, float x, float y) {
        boolean inside = isWithinBounds(view, x, y);
        // All three updates use the same inside test, so the overlay never mixes send and cancel
        // wording.
        mTvHint.setText(inside ? "松开发送，上移取消" : "松开手指，取消发送");
        mTvSpeak.setText(inside ? "松开 发送" : "松开 取消");
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, inside ? R.color.color_2855C3 : R.color.color_F57058));
    }

    //x、y 为手指在说话按钮上的位置，判断是否仍在输入框内
    public boolean isWithinBounds(View view, float x, float y) {
        int[] box = new int[2], speak = new int[2];
        view.getLocationOnScreen(box);
        mTvSpeak.getLocationOnScreen(speak);
        // x and y are relative to the speak button, so adding its screen origin gives screen
        // coordinates, e.g. button at (100, 1800) and touch (30, -200) gives (130, 1600), which is
        // then tested against the view's screen rectangle with edges included.
        float sx = speak[0] + x, sy = speak[1] + y;
        return sx >= box[0] && sx <= box[0] + view.getWidth() && sy >= box[1] && sy <= box[1] + view.getHeight();
    }

    public void handleActionEnd() {
        mTvSpeak.setText("按住 说话");
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00FFFFFF));
        // Only the finish callback is fired here; the cancel callback is never called from this
        // class.
        mListener.onFinishedSpeakingListener();
    }

    public interface onTalkingListener {
        void onFinishedSpeakingListener();

        void onCancelTalkingListener();
    }
}
