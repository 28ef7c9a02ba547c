/*
 * Implements the chat input bar under an AI conversation. It reads four XML flags, inflates its
 * layout, and lets the user type or hold to talk. It also shows a file, photo and picture picker
 * row, a deep-thinking toggle, an optional function list and a send button that doubles as pause
 * or call. Every user action is relayed to one onChatBottomListener, and handleSendAction does
 * nothing until setSendContentListener has been called. The fields isCanSend, isDeepSeek,
 * isUploadattachment and mAttachmentsPath gate each other: a deep-thinking request is refused
 * while a file is uploaded, and attachments are refused while deep thinking is on. Speech goes
 * from the tvSpeak touch listener into VoiceToTextManager, and its text comes back through
 * onResult into the edit text.
 */
package com.example.infoxmed_android.weight.edittext;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.AiBottomAdapter;
import com.example.infoxmed_android.adapter.home.chat.AiCharAssistantAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.manager.chat.NewChatActivityManager2;
import com.example.infoxmed_android.util.ButtonUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.chat.AiChatAttachmentsView;
import com.example.infoxmed_android.weight.chat.CustomImageGroupView;
import com.example.infoxmed_android.weight.dialog.PermissionsAimDescribeDialog;
import com.example.infoxmed_android.weight.edittext.chat.CustomChatEditTextBottomViewManager;
import com.example.infoxmed_android.weight.edittext.chat.EditTextLineChecker;
import com.example.infoxmed_android.weight.edittext.chat.VoiceRecognitionManager2;
import com.example.infoxmed_android.weight.popupwindow.AiChatEtOpenPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ConfirmationSelectDataPopupWindow;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.manager.xf.EvaluateListener;
import com.yf.module_base.manager.xf.VoiceToTextManager;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;

import java.util.List;

/**
 * desc   : AI聊天文本框下面控件View
 */
public class NewAgentChatEditTextBottomView extends LinearLayout implements View.OnClickListener,
        EditTextLineChecker.OnLineCountExceededListener, AiChatEtOpenPopupWindow.OnEtOpenListener,
        AiChatAttachmentsView.onAttachmentsListener, EvaluateListener,
        BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean> {
    private String TAG = "NewAgentChatEditTextBottomView";
    /**
     * The single receiver for send, call, pause, picker, voice and function-list events. While it
     * is null, handleSendAction returns at once and most other events are dropped.
     */
    private onChatBottomListener mChatBottomListener;//消息发送监听
    private ShapeLinearLayout mShapeLinearLayout;

    private EditText mEditText;
    private ImageView mIvAttachments, mIvSpeak, mIvEditText, mIvSend;
    private LinearLayout mAttachmentLinearLayout, mLinearLayoutTalkingAnimation;
    private ImageView mImageviewOpen;//拉开文本框
    private TextView tvSpeak;
    private RelativeLayout speakRelativeLayout;//长按控件
    private TextView mTvPicture, mTvPhotos, mTvFile;//图片，照片，文件
    private TextView tvPhone;//拨打电话
    private TextView mTvVoiceHint;//话筒布局顶部文案内容
    private LottieAnimationView mAnimationView;//话筒声音波动的动画
    /**
     * Handed to EditTextLineChecker, which calls onLineCountExceeded or onLineCountNotExceeded to
     * show or hide the expand arrow once the text passes this many lines.
     */
    private int maxLineCount = 2;//限制文本框最多两行
    /**
     * When false, the send button runs the pause branch of handleSendAction, and the mode switches
     * and the deep-thinking toggle are refused.
     */
    public boolean isCanSend = true;//是否可以发送
    /**
     * Flipped by each tv_deepseek click. While true, opening attachments is refused and pausing is
     * refused in handleSendAction.
     */
    public boolean isDeepSeek = false;//是否深度思考
    private CustomChatEditTextBottomViewManager uiManager;
    private boolean isSupportDeepSeek = false;//是否支持深度思考
    private boolean isCallPhone = false;//是否打电话
    public boolean isAttachments = false;//是否需要显示上传文件
    private boolean isConfirmation = false;//是否显示数据环境切换

    /**
     * Set by setUploadSuccess. It is cleared by setCanSendStatus(true) and
     * onDeleteAttachmentsListener. While true, a second upload and the deep-thinking toggle are
     * both refused.
     */
    public boolean isUploadattachment = false;//是否已经上传附件了
    private VoiceRecognitionManager2 mVoiceRecognitionManager;
    /**
     * Collects recognised speech in onResult and is emptied in onFinishedSpeakingListener, so each
     * hold-to-talk session starts empty.
     */
    private StringBuilder mStringTalkText = new StringBuilder();//话筒内容播报
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VoiceToTextManager mVoiceManager;
    /**
     * Decided on ACTION_UP: true if the finger was released inside the bar, false if it slid out.
     * onFinishedSpeakingListener restores text mode only when this is true.
     */
    private boolean isTalking = true;//是否在正常说话，否：取消

    /**
     * Set by setAttachments. When it is non-empty, handleSendAction sends even with empty text. It
     * is cleared after a send and whenever the picker row is closed by a mode change.
     */
    private String mAttachmentsPath;
    private AiChatAttachmentsView mAiChatAttachmentsView;
    private EditTextLineChecker mEditTextLineChecker;

    /**
     * Set by setBottomFunction. It makes the voice touch handler hide the assistant list while the
     * user talks and show it again on release.
     */
    private boolean isBottomFunction = false;//是否有底部功能列表
    private FrameLayout mFrameLayout, mCustomImageGroupView;
    private RecyclerView mAssistantRecyclerView;
    private AiCharAssistantAdapter mAiCharAssistantAdapter;
    private List<AiChatSmartBottomFunctionBean> aiChatSmartBottomFunctionBeanList;
    //两种按钮
    private RelativeLayout bottomRelativeLayout, mFunctionalRelativeLayout;
    private RecyclerView bottomRecyclerView;
    private boolean isVoiceTouchHiding = false;
    public boolean isSendComplete = true;

    /**
     * initView returns before inflating when attrs is null, so this constructor binds no views.
     * Only the XML constructors build a working bar.
     */
    public NewAgentChatEditTextBottomView(Context context) {
        super(context);
        initView(null);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * Reads the flags before inflating because the final visibility of the deep-thinking and
     * attachment buttons depends on them. The line checker, speech managers and uiManager are
     * built only after every view is found.
     */
    private void initView(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomChatEditTextBottomView);
        isCallPhone = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_isCallPhone, false);//是否打电话
        isSupportDeepSeek = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_isSupportDeepSeek, false);//是否支持深度思考
        isAttachments = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_isAttachments, false);//是否支持文件上传
        isConfirmation = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_isConfirmation, false);//是否显示数据环境选择
        // The TypedArray is released once its four booleans have been copied into fields; nothing
        // reads it afterwards.
        typedArray.recycle();

        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout and
        // findViewById below searches it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_agent_edittext_view, this, true);
        mShapeLinearLayout = findViewById(R.id.shapeLinearLayout);
        mIvAttachments = findViewById(R.id.iv_attachments);
        mEditText = findViewById(R.id.editText);
        tvSpeak = findViewById(R.id.tv_speak);
        mImageviewOpen = findViewById(R.id.imageviewOpen);
        mTvDeepSeek = findViewById(R.id.tv_deepseek);
        mIvSpeak = findViewById(R.id.iv_speak);
        mIvEditText = findViewById(R.id.iv_editText);
        mAttachmentLinearLayout = findViewById(R.id.attachmentLinearLayout);
        speakRelativeLayout = findViewById(R.id.relativeLayout);

        mFunctionalRelativeLayout = findViewById(R.id.functionalRelativeLayout);

        mLinearlayout = findViewById(R.id.linearlayout);
        mTvPicture = findViewById(R.id.tv_picture);
        mTvPhotos = findViewById(R.id.tv_photos);
        mTvFile = findViewById(R.id.tv_file);
        tvPhone = findViewById(R.id.tv_phone);
        mTvVoiceHint = findViewById(R.id.tv_voice_hint);//声音提示
        mAnimationView = findViewById(R.id.animationView);
        mLinearLayoutTalkingAnimation = findViewById(R.id.linearLayoutTalkingAnimation);
        mAssistantRecyclerView = findViewById(R.id.assistantRecyclerView);
        mFrameLayout = findViewById(R.id.frameLayout);
        mIvSend = findViewById(R.id.iv_send);
        bottomRelativeLayout = findViewById(R.id.bottomRelativeLayout);
        bottomRecyclerView = findViewById(R.id.bottomRecyclerView);
        mCustomImageGroupView = findViewById(R.id.customImageGroupView);

        // 设置监听器
        mTvDeepSeek.setOnClickListener(this);
        mImageviewOpen.setOnClickListener(this);
        mIvSpeak.setOnClickListener(this);
        mIvEditText.setOnClickListener(this);
        mIvAttachments.setOnClickListener(this);
        mTvPicture.setOnClickListener(this);
        mTvPhotos.setOnClickListener(this);
        mTvFile.setOnClickListener(this);
        mIvSend.setOnClickListener(this);
        tvPhone.setOnClickListener(this);

        //获取控件高度，给说话动画布局设置对应的高度
        mShapeLinearLayout.post(() -> {
            // Posted so the height is read after layout. For example, a bar 150px tall on a 3x
            // screen, where dp2px(20) is 60px, gives the talking overlay 90px.
            int pxHeight = mShapeLinearLayout.getHeight() - ConvertUtils.dp2px(20);
            ViewGroup.LayoutParams params = mLinearLayoutTalkingAnimation.getLayoutParams();
            params.height = pxHeight;
            mLinearLayoutTalkingAnimation.setLayoutParams(params);
        });

        // Horizontal strip for the function chips. The decoration inserts 10dp gaps in a
        // transparent colour between items.
        mAssistantRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ItemDecorationPowerful itemDecoration = new ItemDecorationPowerful(
                0,//横向
                ContextCompat.getColor(getContext(), R.color.color_00FFFFFF),
                ConvertUtils.dp2px(10));
        mAssistantRecyclerView.addItemDecoration(itemDecoration);

        // 初始时设置位置在屏幕外
        mAttachmentLinearLayout.setTranslationY(mAttachmentLinearLayout.getHeight());

        // The checker receives copies of isCanSend and isCallPhone. Later changes must be pushed
        // through its setCanSendStatus, which is what setSettingPhone and setCanSendStatus do.
        mEditTextLineChecker = new EditTextLineChecker(isCanSend, isCallPhone, mEditText, mIvSend, maxLineCount, this);

        //滑动监听
        initSpeakListener();
        //语音转换
        mVoiceManager = VoiceToTextManager.getInstance(getContext());
        // Registers this view as the speech listener, so recognised text lands in onResult and
        // failures land in onError.
        mVoiceManager.setEvaluateListener(this);
        //封装工具类管理语音内容
        mVoiceRecognitionManager = new VoiceRecognitionManager2(getContext(), mVoiceManager,
                mTvVoiceHint, mAnimationView, null,
                speakRelativeLayout, tvSpeak, new VoiceRecognitionManager2.onTalkingListener() {
            // Runs when the speaking overlay finishes. It returns to text input only if the user
            // released inside the bar, but it empties the speech buffer in both cases.
            @Override
            public void onFinishedSpeakingListener() {
                //遮罩说完话以后
                if (isTalking) {
                    mIvSpeak.setVisibility(VISIBLE);
                    mIvEditText.setVisibility(GONE);
                    tvSpeak.setVisibility(GONE);
                    mEditText.setVisibility(VISIBLE);
                }
                mStringTalkText.setLength(0);
            }

            @Override
            public void onCancelTalkingListener() {

            }
        });

        // uiManager is created only when deep thinking is supported. Every later use of it is
        // null-checked for that reason.
        if (isSupportDeepSeek) {
            mTvDeepSeek.setVisibility(VISIBLE);
            uiManager = new CustomChatEditTextBottomViewManager(getContext(), mTvDeepSeek, mIvAttachments);
        } else {
            mTvDeepSeek.setVisibility(GONE);
        }
        if (isAttachments) {
            mIvAttachments.setVisibility(VISIBLE);
        } else {
            mIvAttachments.setVisibility(GONE);
        }
    }

    /**
     * 设置底部按钮列表
     */
    public void setChatBottom(List<HistoryUsageAssistantBean> historyUsageAssistantBeanList) {
        // Builds a new adapter on each call, so a second call replaces the list instead of
        // appending to it.
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bottomRelativeLayout.setVisibility(VISIBLE);
        AiBottomAdapter mAdapter = new AiBottomAdapter(getContext(), historyUsageAssistantBeanList);
        bottomRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new AiBottomAdapter.onListener() {
            @Override
            public void OnListener(int id) {
                // The id -1 opens SmartAssistantMenuActivity. Any other id goes to
                // AiChatJumpManager.handleFunctionClick.
                if (id == -1) {
                    IntentUtils.getIntents().Intent(getContext(), SmartAssistantMenuActivity.class, null);
                } else {
                    AiChatJumpManager.handleFunctionClick(getContext(), id);
                }
            }
        });
    }

    /**
     * Switches the bar to the data-environment picker: it hides the attachment and deep-thinking
     * buttons and puts a CustomImageGroupView into its container.
     */
    public void setSettingConfirmations() {
        //添加环境切换选择
        mIvAttachments.setVisibility(GONE);
        mTvDeepSeek.setVisibility(GONE);
        CustomImageGroupView mCustomImageGroupViews = new CustomImageGroupView(getContext());
        mCustomImageGroupView.addView(mCustomImageGroupViews);
        mCustomImageGroupView.setVisibility(VISIBLE);
        mCustomImageGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap, with dragging disabled.
                ConfirmationSelectDataPopupWindow mDownSelect = new ConfirmationSelectDataPopupWindow(getContext());
                new XPopup.Builder(getContext())
                        .enableDrag(false)//设置是否可以拖拽
                        .asCustom(mDownSelect)
                        .show();

                // The listener is attached right after show(). It refreshes the group view and
                // then tells the host through onConfirmationSelection, the interface's only
                // default method.
                mDownSelect.setListener(new ConfirmationSelectDataPopupWindow.onListener() {
                    @Override
                    public void OnListener() {
                        mCustomImageGroupViews.refreshFromLocal();
                        if (mChatBottomListener != null) {
                            mChatBottomListener.onConfirmationSelection();
                        }
                    }
                });
            }
        });
    }

    //设置多功能输入框控制按钮，是否显示深度思考
    public void setSettingDeepSeek(boolean isDeepSeek) {
        // Changes visibility only. The parameter shadows the field, so the isDeepSeek state is
        // left as it is.
        if (isDeepSeek) {
            mTvDeepSeek.setVisibility(VISIBLE);
        } else {
            mTvDeepSeek.setVisibility(GONE);
        }
    }

    //设置多功能输入框控制按钮，是否显示打电话
    public void setSettingPhone(boolean isCallPhone) {

        // The flag is pushed to the line checker together with the current send state.
        this.isCallPhone = isCallPhone;
        // The checker keeps its own copy of the call flag, so it is refreshed here together with
        // the current send state.
        mEditTextLineChecker.setCanSendStatus(isCanSend, isCallPhone);
    }

    //设置是否允许上传其他文件
    public void setUploadSuccess() {
        // Marks the single allowed attachment as uploaded, forces the send button on with the send
        // icon, and hides the bottom button row. onDeleteAttachmentsListener shows that row again.
        isCanSend = true;
        isUploadattachment = true;
        mIvSend.setVisibility(VISIBLE);
        mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);

        mIvAttachments.setImageResource(R.mipmap.icon_ai_char_attachments_placement);

        // Null when deep thinking is unsupported; otherwise it moves the deep-thinking control
        // into its attachment layout.
        if (uiManager != null) {
            uiManager.setNoDeepSeekPlacement();
        }
        bottomRelativeLayout.setVisibility(GONE);
    }

    public void setBottomHinTextView(String hin) {
        mEditText.setHint(hin);
    }

    public void setAnimationViewProgress(double progress) {
        // Progress is dropped when no attachment preview exists, that is, before setAttachments or
        // after the preview is deleted.
        if (mAiChatAttachmentsView != null) {
            mAiChatAttachmentsView.setAnimationViewProgress(progress);
        }
    }

    //是否可以发送
    public void setCanSendStatus(boolean isCanSend) {
        // Turning sending back on also clears the one-file flag, so the attachment button accepts
        // a new file again.
        if (isCanSend) {
            isUploadattachment = false;
        }
        this.isCanSend = isCanSend;
        mEditTextLineChecker.setCanSendStatus(isCanSend);
    }

    //设置底部功能列表
    public void setBottomFunction(List<AiChatSmartBottomFunctionBean> aiChatSmartBottomFunctionBeanList) {
        // The adapter starts with null data and is filled by refreshAdapter. The list reference is
        // kept because onItemClick changes the click state of these same objects.
        isBottomFunction = true;
        this.aiChatSmartBottomFunctionBeanList = aiChatSmartBottomFunctionBeanList;
        mAiCharAssistantAdapter = new AiCharAssistantAdapter(getContext(), R.layout.item_ai_char_assistant, null);
        mAssistantRecyclerView.setAdapter(mAiCharAssistantAdapter);
        mAiCharAssistantAdapter.setOnItemClickListener(this);
        mAssistantRecyclerView.setVisibility(VISIBLE);
        mAiCharAssistantAdapter.refreshAdapter(this.aiChatSmartBottomFunctionBeanList);
    }

    // 对齐 RecyclerView 为左对齐
    public void alignRecyclerViewToLeft() {
        if (mAssistantRecyclerView != null) {
            // 获取 RecyclerView 的布局参数
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAssistantRecyclerView.getLayoutParams();

            // 清除原有的右对齐规则
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // 设置左对齐到父容器
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // 应用新的布局参数
            mAssistantRecyclerView.setLayoutParams(layoutParams);
        }
    }

    //设置编辑文件内置为空
    public void setEditTextContent() {
        // Only the text is cleared; the attachment state and the send icon are not touched.
        mEditText.setText("");
    }

    //是否重置深度思考按钮
    public void setResetDeepSeekButton(boolean isDeepSeek) {
        // Updates only the button look through uiManager; the isDeepSeek field keeps its value.
        if (uiManager != null) {
            uiManager.updateUI(isDeepSeek);
        }
    }

    //是否显示文件上传按钮
    public void setShowAttachmentButton(boolean isAttachments) {
        // The field is stored as well because the voice ACTION_UP handler reads it to decide
        // whether to show the attachment button again.
        this.isAttachments = isAttachments;
        if (isAttachments) {
            mIvAttachments.setVisibility(VISIBLE);
        } else {
            mIvAttachments.setVisibility(GONE);
        }
        // The environment picker group is hidden whichever value is passed.
        mCustomImageGroupView.setVisibility(GONE);
    }

    //重置深度思考按钮
    public void setResetDeepSeekButton() {
        if (uiManager != null) {
            uiManager.updateUI(false);
        }
    }

    //取消上传文件后，重置文件上传按钮
    public void setResetUploadAttachmentButton() {
        // Turns the attachment icon back from the 45 degrees used while the picker row is open.
        mIvAttachments.animate().rotation(0).setDuration(300).start();
    }

    //移除并隐藏附件选择布局
    public void setHintAttachments() {
        mAttachmentLinearLayout.removeAllViews();
        mAttachmentLinearLayout.setVisibility(View.GONE);
    }

    //外部重置移除附件
    public void setResetExternalResetAttachment() {
        // Removes the attachment preview only. Unlike onDeleteAttachmentsListener,
        // mAttachmentsPath, isUploadattachment and the host are left untouched.
        mFrameLayout.removeAllViews();
    }

    //输入框获取焦点并弹出软键盘
    public void setFocusable() {
        // The keyboard request is posted so it runs after the focus change has been handled.
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        mEditText.requestFocus();
        mEditText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    //设置发送监听
    public void setSendContentListener(onChatBottomListener mSendContentListener) {
        this.mChatBottomListener = mSendContentListener;
    }

    public void setSendComplete(boolean sendComplete) {
        isSendComplete = sendComplete;
    }

    /**
     * Every callback is raised on the main thread from a click, touch or speech event inside this
     * view.
     */
    public interface onChatBottomListener {
        void onSendListener(String sendContent);//发送消息监听

        void onDeepThinking(boolean isDeepSeek);

        void onCallPhoneListener();

        /**
         * Gets 0 when nothing is selected, or position + 1 for the selected item. For example,
         * selecting index 2 reports 3.
         */
        void onBottomFunctionListener(int position);//Bottom底部功能列表

        void onSelectPictureListener();

        void onSelectPhotosListener();

        void onSelectFileListener();

        void onCancelTalking();

        void onIsTalking();

        void onDeleteAttachmentsListenerListener();

        void onPauseListener();

        void speakComplete();

        /**
         * Default no-op, so hosts without an environment picker need not implement it.
         */
        default void onConfirmationSelection() {

        }//数据切换监听
    }

    private void safeSetVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Called by EditTextLineChecker once the text needs more than maxLineCount lines; it reveals
     * the arrow that opens the expanded editor.
     */
    @Override
    public void onLineCountExceeded() {
        // 行数超过限制的逻辑
        mImageviewOpen.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the input row does not shift as lines
     * are added or removed.
     */
    @Override
    public void onLineCountNotExceeded() {
        // 行数未超过限制的逻辑
        mImageviewOpen.setVisibility(INVISIBLE);
    }

    /**
     * Text sent from the expanded editor goes through the same login, pause and empty checks as
     * the send button.
     */
    @Override
    public void onOpenSendClick(String sendContent) {
        handleSendAction(sendContent);
    }

    /**
     * 附件上传完成改变ui
     **/
    public void setAttachments(String path) {
        mAttachmentsPath = path;
        // 隐藏并重置窗口
        mAttachmentLinearLayout.setVisibility(GONE);
        mFrameLayout.removeAllViews();
        // 创建并显示文件管理器 View
        mAiChatAttachmentsView = new AiChatAttachmentsView(getContext(), path);
        mAiChatAttachmentsView.setDeleteAttachmentsListener(this);
        mFrameLayout.addView(mAiChatAttachmentsView);

        mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
    }

    public EditText getEditText() {
        return mEditText;
    }

    //显示底部附件上传按钮
    public void showAttachmentsBottom() {
        mIvAttachments.setVisibility(VISIBLE);
    }

    //设置文件解析中
    public void setParsingState() {
        if (mAiChatAttachmentsView != null) {
            mAiChatAttachmentsView.setParsingState();
        }
    }

    /**
     * The flag is inverted: true hides the assistant list and false shows it.
     */
    public void setShowRelativeLayoutReviewWritingView(boolean isShow) {
        mAssistantRecyclerView.setVisibility(isShow ? GONE : VISIBLE);
    }

    /**
     * Undoes an attachment: clears the path and the one-file flag, removes the preview and shows
     * the bottom row again.
     */
    @Override
    public void onDeleteAttachmentsListener() {
        //移除布局，恢复初始
        mAttachmentsPath = null;
        isUploadattachment = false;
        mFrameLayout.removeAllViews();
        if (mChatBottomListener != null) {
            // Empty trimmed text shows the call icon, otherwise the send icon. This icon swap and
            // the host notification happen only when a listener is set.
            if (StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                mIvSend.setImageResource(R.mipmap.icon_call_phone);//发送按钮
            } else {
                mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);//发送按钮
            }
            mChatBottomListener.onDeleteAttachmentsListenerListener();
        }
        bottomRelativeLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, AiChatSmartBottomFunctionBean item, Object indicatorView) {
        if (aiChatSmartBottomFunctionBeanList == null || aiChatSmartBottomFunctionBeanList.isEmpty()) return;
        if (item.isCheck()) {
            //Item点击变色
            if (item.isClick()) {
                //当前选中的从选中变未选中
                if (item.isClickReverseElection()) {
                    // Cleared through the list index rather than through item. Both point at the
                    // same bean as long as the adapter shows this same list.
                    aiChatSmartBottomFunctionBeanList.get(position).setClick(false);
                    if (mChatBottomListener != null)
                        mChatBottomListener.onBottomFunctionListener(0);//已变为未选中状态
                }
            } else {
                //先取消所有选中
                for (int i = 0; i < aiChatSmartBottomFunctionBeanList.size(); i++) {
                    // Single choice: every chip is cleared before the tapped one is marked.
                    aiChatSmartBottomFunctionBeanList.get(i).setClick(false);
                }
                //接着选中当前点击的
                item.setClick(true);
                if (mChatBottomListener != null) {
                    mChatBottomListener.onBottomFunctionListener(position + 1);//已变为选中状态
                }
            }
            // The adapter is redrawn for every checkable tap, even when no state changed.
            mAiCharAssistantAdapter.refreshAdapter(aiChatSmartBottomFunctionBeanList);
        } else {
            //不可选中的功能，回传未选中状态
            if (mChatBottomListener != null) {
                mChatBottomListener.onBottomFunctionListener(0);
            }
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, AiChatSmartBottomFunctionBean item, Object indicatorView) {

    }

    //点击发送或者电话的执行方法
    private void handleSendAction(String strSendContent) {
        if (mChatBottomListener == null) return;
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
            return;
        }
        if (isCanSend) {
            // 正常发送状态
            if (StringUtils.isEmpty(strSendContent) && StringUtils.isEmpty(mAttachmentsPath)) {
                // 内容为空且无附件
                if (isCallPhone) {
                    // 如果支持拨打电话，则调用电话接口
                    mChatBottomListener.onCallPhoneListener();
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("请输入内容");
                }
            } else {
                // 内容不为空或存在附件，发送消息
                mChatBottomListener.onSendListener(strSendContent);
                // 清空附件路径
                mAttachmentsPath = null;
                // 更新图片附件图标为默认状态
                mIvAttachments.setImageResource(R.mipmap.icon_ai_char_attachments);
                // Moves the deep-thinking control back to its normal layout after a send.
                if (uiManager != null) {
                    uiManager.setYesDeepSeekPlacement();
                }
            }
        } else {
            // 暂停/停止发送状态
            if (isDeepSeek) {
                // 深度思考模式下不可暂停
                com.blankj.utilcode.util.ToastUtils.showShort("思考中不能停止");
            } else {
                // 调用暂停监听器
                mChatBottomListener.onPauseListener();
                // Called right after onPauseListener so the button shows call or send again, based
                // on the current text.
                updateSendButtonIcon();
            }
        }
    }

    // 提取更新发送按钮图标的逻辑
    private void updateSendButtonIcon() {
        // The icon changes only for call-enabled bars. An empty trimmed box shows the call icon,
        // for example after the user deleted a draft.
        if (isCallPhone) {
            if (StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                mIvSend.setImageResource(R.mipmap.icon_call_phone);
            } else {
                mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
            }
        }
    }

    //----------------------------------------------------图片，照片，文件选择-------------------------------------------------------------------------------------------------
    private TextView mTvDeepSeek;
    private LinearLayout mLinearlayout;

    /**
     * The index selects the picker: 1 is file, 2 is photos and 3 is picture. Both
     * MANAGE_EXTERNAL_STORAGE and CAMERA must be granted, even for the file picker.
     */
    private void getPermissions(int index) {
        if (XXPermissions.isGranted(getContext(), Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            switch (index) {
                case 1: {
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onSelectFileListener();
                    }
                    break;
                }
                case 2: {
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onSelectPhotosListener();
                    }
                    break;
                }
                case 3: {
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onSelectPictureListener();
                    }
                }
                default:
                    break;
            }
        } else {
            // When either permission is missing, an explanation dialog comes first, and the system
            // request is made only after the user accepts it.
            PermissionsAimDescribeDialog mPermissionsAimDescribeDialog = new PermissionsAimDescribeDialog(getContext(), "访问摄像头/相册/文件", "用于聊天识别上传内容。");
            mPermissionsAimDescribeDialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                @Override
                public void OnListener() {
                    XXPermissions.with(getContext())
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .permission(Permission.CAMERA)
                            // 申请多个权限
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // Only full approval continues to the same picker. A partial
                                    // grant does nothing, and the user must tap the picker entry
                                    // again.
                                    if (allGranted) {
                                        switch (index) {
                                            case 1: {
                                                if (mChatBottomListener != null) {
                                                    mChatBottomListener.onSelectFileListener();
                                                }
                                                break;
                                            }
                                            case 2: {
                                                if (mChatBottomListener != null) {
                                                    mChatBottomListener.onSelectPhotosListener();
                                                }
                                                break;
                                            }
                                            case 3: {
                                                if (mChatBottomListener != null) {
                                                    mChatBottomListener.onSelectPictureListener();
                                                }
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                }
            });
            mPermissionsAimDescribeDialog.show();

        }
    }

    //------------------------------------------------------点击事件--------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        // Every click is gated on login before any id is checked.
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
            return;
        }
        switch (view.getId()) {
            // Opens the expanded editor with the current text. Its send action returns through
            // onOpenSendClick, and the popup is destroyed on dismiss.
            case R.id.imageviewOpen: {
                //拉开布局
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AiChatEtOpenPopupWindow(getContext(), mEditText.getText().toString(), this))
                        .show();
                break;
            }
            case R.id.tv_deepseek: {
                //深度思考
                if (isCanSend) {
                    // With a file uploaded the toggle is refused with a toast. Otherwise the flag
                    // flips, the button look is updated, an open picker row is closed, and the
                    // host gets the new value.
                    if (isUploadattachment) {
                        ToastUtils.show("请先删除文件再开启深度思考模式");
                    } else {
                        isDeepSeek = !isDeepSeek;//将上次的深度思考取反
                        if (uiManager != null) {
                            uiManager.updateUI(isDeepSeek);
                        }
                        // Turning deep thinking on or off closes an open picker row and drops any
                        // chosen path, because the two modes are exclusive.
                        if (mAttachmentLinearLayout.getVisibility() == VISIBLE) {
                            mAttachmentLinearLayout.setVisibility(View.GONE);
                            // 旋转图标
                            mIvAttachments.animate().rotation(0).setDuration(300).start();
                            mAttachmentsPath = null;//移除文件
                            mFrameLayout.removeAllViews();
                        }
                        if (mChatBottomListener != null) {
                            mChatBottomListener.onDeepThinking(isDeepSeek);
                        }
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("回复中不可操作");
                }
                break;
            }
            case R.id.iv_attachments: {
                //点击文件上传
                if (isDeepSeek) {
                    ToastUtils.show("深度思考模式下暂不支持上传文件");
                    return;
                }
                if (isUploadattachment) {
                    ToastUtils.show("当前仅支持上传1个文件");
                    return;
                }

                // Toggles the picker row. The 45-degree rotation marks it open and 0 marks it
                // closed.
                if (mAttachmentLinearLayout.getVisibility() == GONE) {
                    // 显示附件选择布局
                    mAttachmentLinearLayout.setVisibility(View.VISIBLE);
                    mIvAttachments.animate().rotation(45).setDuration(300).start();
                } else {
                    // 隐藏附件选择布局
                    mAttachmentLinearLayout.setVisibility(View.GONE);
                    // 旋转图标
                    mIvAttachments.animate().rotation(0).setDuration(300).start();
                }
                break;
            }

            // Switches back to typing only while sending is allowed. It also writes the shared
            // NewChatActivityManager2.isSpeakShow flag that other code reads.
            case R.id.iv_editText://切换到输入模式
            {
                if (isCanSend) {
                    mIvSpeak.setVisibility(VISIBLE);
                    mIvEditText.setVisibility(GONE);
                    tvSpeak.setVisibility(GONE);
                    mEditText.setVisibility(VISIBLE);
                    NewChatActivityManager2.isSpeakShow = false;

                    //隐藏附件view
                    if (mAttachmentLinearLayout.getVisibility() == VISIBLE) {
                        mAttachmentLinearLayout.setVisibility(View.GONE);
                        // 旋转图标
                        mIvAttachments.animate().rotation(0).setDuration(300).start();
                        mAttachmentsPath = null;//移除文件
                        mFrameLayout.removeAllViews();
                    }
                }
                break;
            }

            // Mirror of the text-mode branch: it shows the hold-to-talk label and sets isSpeakShow
            // to true.
            case R.id.iv_speak: {
                //切换到语音模式
                if (isCanSend) {
                    mIvSpeak.setVisibility(GONE);
                    mIvEditText.setVisibility(VISIBLE);
                    tvSpeak.setVisibility(VISIBLE);
                    mEditText.setVisibility(GONE);
                    NewChatActivityManager2.isSpeakShow = true;

                    //隐藏附件view
                    if (mAttachmentLinearLayout.getVisibility() == VISIBLE) {
                        mAttachmentLinearLayout.setVisibility(View.GONE);
                        // 旋转图标
                        mIvAttachments.animate().rotation(0).setDuration(300).start();
                        mAttachmentsPath = null;//移除文件
                        mFrameLayout.removeAllViews();
                    }
                }
                break;
            }

            case R.id.iv_send: {
                //点击发送
                if (!ButtonUtils.isFastDoubleClick(R.id.iv_send)) {
                    // The text is trimmed before the empty check, so whitespace alone counts as
                    // empty.
                    String strSendContent = mEditText.getText().toString().trim();
                    handleSendAction(strSendContent);
                }
            }
            break;

            case R.id.tv_phone: {//拨打电话
                mChatBottomListener.onCallPhoneListener();
                break;
            }

            // The picker entries map to getPermissions indexes 3, 2 and 1, which become
            // onSelectPictureListener, onSelectPhotosListener and onSelectFileListener.
            case R.id.tv_picture: {//图片
                getPermissions(3);
            }
            break;

            case R.id.tv_photos: {//照片
                getPermissions(2);
            }
            break;

            case R.id.tv_file: {//文件
                getPermissions(1);
            }
            break;
        }
    }

    /**
     * 设置点击和语音长按监听事件
     */
    private void initSpeakListener() {
        // Hold-to-talk handler. DOWN starts recognition and hides the other controls, MOVE tracks
        // the finger, and UP or CANCEL finishes or cancels depending on where the finger lifts.
        tvSpeak.setOnTouchListener((v, event) -> {
            if (!SystemUtil.isLogin()) {
                //如果用户未登录，跳转到登录页面
                IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
            } else {
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //判断录音权限
                        if (!XXPermissions.isGranted(getContext(), Permission.RECORD_AUDIO)) {
                            PermissionsAimDescribeDialog mPermissionsAimDescribeDialog = new PermissionsAimDescribeDialog(getContext(), "访问麦克风", "用于语音识别转文字。");
                            mPermissionsAimDescribeDialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                                @Override
                                public void OnListener() {
                                    // 申请权限需要 Activity 对象
                                    if (getContext() instanceof Activity) {
                                        // XXPermissions needs an Activity here, so the request is
                                        // skipped when the view's context is not one.
                                        XXPermissions.with((Activity) getContext())
                                                .permission(Permission.RECORD_AUDIO)
                                                .request(new OnPermissionCallback() {
                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean allGranted) {

                                                    }
                                                });
                                    }
                                }
                            });
                            mPermissionsAimDescribeDialog.show();

                        } else {
                            // Entering talking mode hides the mode, attachment and send buttons
                            // and the bottom row. The shared isVoiceTouchHiding flag lets other
                            // code know the bar is in this state.
                            mLinearLayoutTalkingAnimation.setVisibility(VISIBLE);
                            NewChatActivityManager2.isVoiceTouchHiding = true;
                            bottomRelativeLayout.setVisibility(GONE);//去掉底部按钮
                            mIvEditText.setVisibility(GONE);
                            mIvSpeak.setVisibility(GONE);

                            mIvAttachments.setVisibility(GONE);

                            mIvSend.setVisibility(GONE);

                            if (mVoiceManager != null) {
                                mVoiceManager.startRecognize();
                            }

                            //使设备产生一个50毫秒的震动
                            VibrateUtils.vibrate(50);
                            //获取按下的x,y并进行判断
                            mVoiceRecognitionManager.handleActionMove(mShapeLinearLayout, x, y);

                            //取消阴影
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                mShapeLinearLayout.getShapeDrawableBuilder().setShadowColor(ContextCompat.getColor(getContext(), R.color.color_00FFFFFF)).intoBackground();

                            if (isBottomFunction) {
                                mAssistantRecyclerView.setVisibility(GONE);
                            }

                            if (mChatBottomListener != null) {
                                mChatBottomListener.onIsTalking();//传递语音状态
                            }
                            // Starting to talk closes an open picker row and drops any chosen file
                            // path.
                            if (mAttachmentLinearLayout.getVisibility() == VISIBLE) {
                                mAttachmentLinearLayout.setVisibility(View.GONE);
                                // 旋转图标
                                mIvAttachments.animate().rotation(0).setDuration(300).start();
                                mAttachmentsPath = null;//移除文件
                                mFrameLayout.removeAllViews();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //获取滑动到的x,y并进行判断
                        mVoiceRecognitionManager.handleActionMove(mShapeLinearLayout, x, y);
                        break;
                    // UP and CANCEL share the same restore path. mIvSpeak is not shown again here,
                    // so the bar stays in voice mode with the keyboard toggle visible.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //隐藏说话动画，恢复底部控件
                        mLinearLayoutTalkingAnimation.setVisibility(GONE);
                        NewChatActivityManager2.isVoiceTouchHiding = false;
                        //显示底部
                        bottomRelativeLayout.setVisibility(VISIBLE);
                        mIvEditText.setVisibility(VISIBLE);
                        mIvSend.setVisibility(VISIBLE);
                        // The attachment button comes back only if this bar supports attachments.
                        if (isAttachments) {
                            mIvAttachments.setVisibility(VISIBLE);
                        }

                        //恢复阴影
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            mShapeLinearLayout.getShapeDrawableBuilder().setShadowColor(ContextCompat.getColor(getContext(), R.color.color_20000000)).intoBackground();


                        // Releasing inside the bar stops listening and keeps the result, and
                        // isTalking stays true. Sliding out cancels recognition and sets isTalking
                        // to false, which stops onFinishedSpeakingListener from restoring text
                        // mode.
                        if (mVoiceRecognitionManager.isWithinBounds(mShapeLinearLayout, x, y)) {
                            isTalking = true;
                            mVoiceManager.stopListening();
                        } else {
                            isTalking = false;
                            //手指移出区域则取消识别
                            mVoiceManager.cancelListening();
                        }
                        if (mChatBottomListener != null) {
                            mChatBottomListener.onCancelTalking();//传递取消语音状态
                        }
                        //初始化
                        mVoiceRecognitionManager.handleActionEnd();
                        if (isBottomFunction) {
                            mAssistantRecyclerView.setVisibility(VISIBLE);
                        }
                        break;
                }
            }
            // Returning true consumes the event, which keeps the MOVE and UP events coming to this
            // listener after DOWN.
            return true;
        });
    }

    @Override
    public void onResult(String result) {
        LogUtils.d("result", result);
        mStringTalkText.append(result);
        mEditText.setText(mEditText.getText().toString() + result);

        mChatBottomListener.speakComplete();
    }

    @Override
    public void onError(int errorCode) {
        com.blankj.utilcode.util.ToastUtils.showShort("识别失败");
    }
}
