/*
 * Detects whether the soft keyboard is open from how far the visible window frame falls short of
 * the app screen height, and rearranges a chat input bar to match. When the keyboard shows, the
 * bar is lifted by translation, and the scroll view gets bottom padding equal to the keyboard
 * height and scrolls to its end. When it hides, the translation and padding are reset. Both paths
 * call updateInputLayout, which picks a button arrangement from the keyboard state, the typed text
 * and flags on NewAgentChatEditTextBottomView, then rewrites the cached RelativeLayout params
 * through the buttonLayout helpers. Nothing happens until initKeyboardListener is called.
 */
package com.example.infoxmed_android.manager.chat;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;

public class NewChatActivityManager2 {

    private final View rootView;

    private final View customChatBottomView;

    private NestedScrollView nestedScrollView;

    private Activity activity;

    /**
     * Refilled from the views at the start of every updateInputLayout run, so the buttonLayout
     * helpers only work after that refill; before the first run these fields are null.
     */
    private RelativeLayout.LayoutParams speakParams, attachParams, openParams, deepSeekParams, sendParams, ivEditTextLayoutParams;

    public static boolean isSpeakShow = false;

    /**
     * When true, keyboard-hide passes still reset translation and padding but leave the button
     * arrangement as it is; being public static, it is shared by every instance.
     */
    public static boolean isVoiceTouchHiding = false;

    private RecyclerviewChatAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Null until the first updateInputLayout finishes, so the first call never returns early.
     */
    private String lastLayoutState;

    public NewChatActivityManager2(Activity activity, View customChatBottomView, NestedScrollView nestedScrollView) {
        // The content view is the root whose visible frame is measured for keyboard detection.
        this.rootView = activity.findViewById(android.R.id.content);
        this.activity = activity;
        this.customChatBottomView = customChatBottomView;
        this.nestedScrollView = nestedScrollView;
    }

    public NewChatActivityManager2(Activity activity, RecyclerView recyclerView, RecyclerviewChatAdapter adapter, View customChatBottomView, NestedScrollView nestedScrollView) {
        this.rootView = activity.findViewById(android.R.id.content);
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.customChatBottomView = customChatBottomView;
        this.nestedScrollView = nestedScrollView;
    }

    /**
     * The listener is never removed, so each call adds another one and every layout pass then runs
     * the show or hide handling once per registration.
     */
    public void initKeyboardListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = ScreenUtils.getAppScreenHeight();
                int keyboardHeight = screenHeight - rect.bottom;
                // A gap of 100 px or less counts as no keyboard, e.g. a navigation bar. Example:
                // screen height 2400 and rect.bottom 1500 give 900, so the show path runs.
                boolean isKeyboardShowing = keyboardHeight > 100;
                if (isKeyboardShowing) {
                    handleKeyboardShow(rect, keyboardHeight);
                } else {
                    handleKeyboardHide();
                }
            }
        });
    }

    /**
     * The bar is moved only when its laid-out bottom lies below the visible frame. Example: viewY
     * 2200 and height 150 give a bottom of 2350; with r.bottom 1500 the translation is -850. If
     * the bar already fits, its translation is left unchanged.
     */
    private void handleKeyboardShow(Rect r, int keyboardHeight) {
        int[] location = new int[2];
        customChatBottomView.getLocationOnScreen(location);
        // Without the current translation, so a taller keyboard lifts the bar from where it was laid out.
        int viewY = location[1] - (int) customChatBottomView.getTranslationY();
        int viewHeight = customChatBottomView.getHeight();

        int viewBottomY = viewY + viewHeight;

        if (viewBottomY > r.bottom) {
            int translateY = r.bottom - viewBottomY;
            customChatBottomView.setTranslationY(translateY);
        }


        updateInputLayout(true);
        // 调整 NestedScrollView 的底部内边距
        nestedScrollView.post(() -> {
            // Posted so the padding and scroll run after the current layout pass; padding equal to
            // the keyboard height lets the last content scroll clear of the keyboard.
            nestedScrollView.setPadding(0, 0, 0, keyboardHeight);
            // Scrolls to the bottom of the single child; autoScroll then scrolls again after the
            // next layout, once the new padding has been applied.
            nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).getBottom());
            // 自动滚动到最新消息
            autoScroll();
        });
    }

    /**
     * Views are looked up on every call, the bottom row from the root and the rest from the bar.
     * The four flags stay false unless the bar is a NewAgentChatEditTextBottomView.
     */
    public void updateInputLayout(boolean isKeyboardShowing) {
        ImageView ivSpeak = customChatBottomView.findViewById(R.id.iv_speak);
        ImageView ivAttachments = customChatBottomView.findViewById(R.id.iv_attachments);
        ImageView imageviewOpen = customChatBottomView.findViewById(R.id.imageviewOpen);
        TextView tvDeepseek = customChatBottomView.findViewById(R.id.tv_deepseek);
        EditText editText = customChatBottomView.findViewById(R.id.editText);
        ImageView ivSend = customChatBottomView.findViewById(R.id.iv_send);
        ImageView ivEditText = customChatBottomView.findViewById(R.id.iv_editText);
        RelativeLayout rlSpeak = rootView.findViewById(R.id.bottomRelativeLayout);

        speakParams = (RelativeLayout.LayoutParams) ivSpeak.getLayoutParams();
        attachParams = (RelativeLayout.LayoutParams) ivAttachments.getLayoutParams();
        openParams = (RelativeLayout.LayoutParams) imageviewOpen.getLayoutParams();
        deepSeekParams = (RelativeLayout.LayoutParams) tvDeepseek.getLayoutParams();
        sendParams = (RelativeLayout.LayoutParams) ivSend.getLayoutParams();
        ivEditTextLayoutParams = (RelativeLayout.LayoutParams) ivEditText.getLayoutParams();

        // Text is trimmed first, so input made only of spaces counts as empty.
        boolean hasInput = !TextUtils.isEmpty(editText.getText().toString().trim());
        boolean isCanSend = customChatBottomView instanceof NewAgentChatEditTextBottomView &&
                            ((NewAgentChatEditTextBottomView) customChatBottomView).isCanSend;
        boolean isAttachments = customChatBottomView instanceof NewAgentChatEditTextBottomView &&
                            ((NewAgentChatEditTextBottomView) customChatBottomView).isAttachments;
        boolean isUploadattachment = customChatBottomView instanceof NewAgentChatEditTextBottomView &&
                            ((NewAgentChatEditTextBottomView) customChatBottomView).isUploadattachment;
        boolean isDeepSeek = customChatBottomView instanceof NewAgentChatEditTextBottomView &&
                                     ((NewAgentChatEditTextBottomView) customChatBottomView).isDeepSeek;
        // Nothing changed since the last call ended: running again would only toggle views and set
        // params, requesting another layout pass, and with it another call, without end.
        String flags = "" + isKeyboardShowing + hasInput + isCanSend + isAttachments + isUploadattachment + isDeepSeek;
        // The key is built from these visibilities before any changes and saved again after them,
        // so it is compared against the state this method last left behind.
        View[] stateViews = {ivSpeak, ivAttachments, imageviewOpen, tvDeepseek, ivSend, ivEditText, rlSpeak};
        if (layoutState(flags, stateViews).equals(lastLayoutState)) return;

        if (isKeyboardShowing) {
            ivSpeak.setVisibility(View.GONE);
            tvDeepseek.setVisibility(View.VISIBLE);
            ((NewAgentChatEditTextBottomView) customChatBottomView).setResetDeepSeekButton(isDeepSeek);

            // Hidden through a post, so the key saved at the end still records the row's earlier
            // visibility and the following layout pass runs this method once more before the key
            // settles.
            rlSpeak.post(()-> rlSpeak.setVisibility(View.GONE));

            // In the keyboard layout the open button sits in the top end corner with 12 dp
            // margins.
            openParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            openParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            openParams.topMargin = ConvertUtils.dp2px(12);
            openParams.setMarginEnd(ConvertUtils.dp2px(12));

            // The DeepSeek label moves to a second row under the text field, at its start.
            deepSeekParams.addRule(RelativeLayout.BELOW, R.id.editText);
            deepSeekParams.leftMargin = ConvertUtils.dp2px(17);
            deepSeekParams.topMargin = ConvertUtils.dp2px(3);
            deepSeekParams.bottomMargin = ConvertUtils.dp2px(15);

            if (hasInput) {
                ivSend.setVisibility(View.VISIBLE);
                buttonLayout5();
            } else {
                // The second block decides the net result. Without input, send is shown unless
                // isCanSend is true and isUploadattachment is false. Example: isCanSend true with
                // isUploadattachment true hides send here, then shows it again below.
                if (isCanSend) {
                    ivSend.setVisibility(View.GONE);
                    buttonLayout6();
                } else {
                    ivSend.setVisibility(View.VISIBLE);
                    buttonLayout5();
                }
                // While replying, send stays visible as the stop button.
                if (isUploadattachment || !isCanSend) {
                    ivSend.setVisibility(View.VISIBLE);
                    buttonLayout5();
                } else {
                    ivSend.setVisibility(View.GONE);
                    buttonLayout6();
                }
            }
            
        } else {
            // Keyboard hidden: the bottom row stays hidden while isUploadattachment is true.
            if (isUploadattachment) {
                rlSpeak.setVisibility(View.GONE);
            } else {
                rlSpeak.setVisibility(View.VISIBLE);
            }
            // With text, the buttons move under the field: send at the end, attachments before it,
            // speak before attachments.
            if (hasInput) {
                tvDeepseek.setVisibility(View.VISIBLE);
                ivSpeak.setVisibility(View.VISIBLE);
                ivSend.setVisibility(View.VISIBLE);
                buttonLayout7();
            } else {
                tvDeepseek.setVisibility(View.GONE);
                imageviewOpen.setVisibility(View.INVISIBLE);
                ivSpeak.setVisibility(View.VISIBLE);
                // Attachments appear only when isAttachments is set; the visibility set here
                // decides which arrangement the branches below choose.
                ivAttachments.setVisibility(isAttachments ? View.VISIBLE : View.GONE);

                // With nothing to send yet, send is hidden and speak and attachments are centred
                // at the end; isUploadattachment brings send back and buttonLayout1 puts it at the
                // end.
                if (isCanSend) {
                    if (ivAttachments.getVisibility() == View.GONE) {
                        buttonLayout4();
                    } else {
                        buttonLayout3();
                    }
                    if (isUploadattachment) {
                        ivSend.setVisibility(View.VISIBLE);
                        buttonLayout1();
                    } else {
                        ivSend.setVisibility(View.GONE);
                    }
                } else {
                    ivSend.setVisibility(View.VISIBLE);
                    if (ivAttachments.getVisibility() == View.GONE) {
                        // 底部按钮显示4（语音，发送）
                        buttonLayout2();
                    } else {
                        buttonLayout1();
                    }
                }
            }
            // Checked last, so when iv_editText is visible it overrides the choices above: speak,
            // DeepSeek and send are hidden and the icon sits at the end or just before
            // attachments.
            if (ivEditText.getVisibility() == View.VISIBLE) {
                ivSpeak.setVisibility(View.GONE);
                tvDeepseek.setVisibility(View.GONE);
                ivSend.setVisibility(View.GONE);
                if (ivAttachments.getVisibility() == View.VISIBLE) {
                    buttonLayout3();
                } else {
                    buttonLayout4();
                }
            }
        }
        // Reapplying the edited params makes the RelativeLayout lay the buttons out again with the
        // new rules.
        ivSend.setLayoutParams(sendParams);
        ivAttachments.setLayoutParams(attachParams);
        ivSpeak.setLayoutParams(speakParams);
        imageviewOpen.setLayoutParams(openParams);
        tvDeepseek.setLayoutParams(deepSeekParams);
        // Saved after the changes, so a repeat call with the same flags and visibilities returns
        // early.
        lastLayoutState = layoutState(flags, stateViews);
    }

    /**
     * The flags and the visibilities of the buttons and the bottom row, as one key.
     */
    private static String layoutState(String flags, View[] views) {
        StringBuilder state = new StringBuilder(flags);
        for (View view : views) {
            state.append(' ').append(view.getVisibility());
        }
        return state.toString();
    }

    /**
     * Lays out one vertically centred row: send at the end with a 17 dp margin, then attachments
     * and speak before it with 13 dp gaps. Removing BELOW undoes the two-row keyboard layouts.
     */
    private void buttonLayout1() {
        sendParams.removeRule(RelativeLayout.BELOW);
        sendParams.removeRule(RelativeLayout.START_OF);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = 0;
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.BELOW);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.addRule(RelativeLayout.START_OF, R.id.iv_send);
        attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.topMargin = 0;
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.addRule(RelativeLayout.START_OF, R.id.iv_attachments);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Puts send at the end and speak directly before it; the attachment params are left untouched.
     */
    private void buttonLayout2() {
        // 底部按钮显示4（发送，语音）
        sendParams.removeRule(RelativeLayout.BELOW);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = 0;
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.addRule(RelativeLayout.START_OF, R.id.iv_send);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));

    }

    /**
     * Puts attachments at the end with both speak and the edit icon just before it, so only one of
     * those two is expected to be visible.
     */
    private void buttonLayout3() {
        // 底部按钮显示3（附件，语音）
        attachParams.removeRule(RelativeLayout.BELOW);
        attachParams.removeRule(RelativeLayout.START_OF);
        attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.topMargin = 0;
        attachParams.setMarginEnd(ConvertUtils.dp2px(17));

        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.addRule(RelativeLayout.START_OF, R.id.iv_attachments);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));

        ivEditTextLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        ivEditTextLayoutParams.addRule(RelativeLayout.START_OF, R.id.iv_attachments);
        ivEditTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivEditTextLayoutParams.topMargin = 0;
        ivEditTextLayoutParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Speak and the edit icon both take the end slot with a 17 dp margin; the caller shows only
     * one of them.
     */
    private void buttonLayout4() {
        // 底部按钮显示2（语音）
        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.removeRule(RelativeLayout.START_OF);
        speakParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(17));

        ivEditTextLayoutParams.removeRule(RelativeLayout.BELOW);
        ivEditTextLayoutParams.removeRule(RelativeLayout.START_OF);
        ivEditTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ivEditTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivEditTextLayoutParams.topMargin = 0;
        ivEditTextLayoutParams.setMarginEnd(ConvertUtils.dp2px(17));
    }

    /**
     * Second row under the text field, 3 dp below it with 15 dp bottom margin: send at the end and
     * attachments before it. Speak is left alone, as the keyboard branch hides it.
     */
    private void buttonLayout5() {
        sendParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.BELOW, R.id.editText);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = ConvertUtils.dp2px(3);
        sendParams.bottomMargin = ConvertUtils.dp2px(15);
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.removeRule(RelativeLayout.START_OF);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.START_OF, R.id.iv_send);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));
}

    /**
     * Same row as buttonLayout5, with speak added just before attachments.
     */
    private void buttonLayout7() {
        sendParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.BELOW, R.id.editText);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = ConvertUtils.dp2px(3);
        sendParams.bottomMargin = ConvertUtils.dp2px(15);
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.removeRule(RelativeLayout.START_OF);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.START_OF, R.id.iv_send);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.removeRule(RelativeLayout.START_OF);
        speakParams.addRule(RelativeLayout.BELOW, R.id.editText);
        speakParams.addRule(RelativeLayout.START_OF, R.id.iv_attachments);
        speakParams.topMargin = ConvertUtils.dp2px(3);
        speakParams.bottomMargin = ConvertUtils.dp2px(15);
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Attachments alone at the end of the row under the field, taking the slot that send uses when
     * send is hidden.
     */
    private void buttonLayout6() {
        attachParams.removeRule(RelativeLayout.START_OF);
        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(17));
    }

    /**
     * Runs on every layout pass while the keyboard is closed, not just once when it closes; the
     * early return in updateInputLayout stops those repeat passes from re-editing the layout.
     */
    private void handleKeyboardHide() {
        // 隐藏键盘时恢复原始位置和尺寸
        nestedScrollView.post(() -> {
            customChatBottomView.setTranslationY(0);
            nestedScrollView.setPadding(0, 0, 0, 0);
        });
        if (!isVoiceTouchHiding)
        updateInputLayout(false);
    }

    /**
     * Each call adds a one-shot listener that scrolls after the next layout and then removes
     * itself, so the view is not held at the bottom on later passes.
     */
    public void autoScroll() {
        // 自动滚动到最新消息
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).getBottom());
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
