/*
 * Hosts a web-based post editor in a WebView and connects it to native draft saving, publishing,
 * media upload and draft reloading. The page reports its title and content through pushContent,
 * which stores them in mTitle and mContent and enables or disables the release button; both save
 * requests send those two fields. Picked images or videos are uploaded through UploadFileHelper,
 * and each URL reported as a success is passed back to the page with $insertNode. A draft chosen
 * elsewhere arrives as an EventBus event, is fetched by id, and is pushed into the page with
 * $initContent. The loading popup is shown before each slow step and dismissed in that step's
 * callbacks.
 */
package com.example.infoxmed_android.activity.college;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.MyHomeActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.college.CreationContentBean;
import com.example.infoxmed_android.bean.college.ShareListCgxBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.qiniu.UploadFileHelper;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.GlideEngine;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.PermissionUtils;
import com.example.infoxmed_android.util.loading.LoadingPopupManager;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.dialog.PermissionsAimDescribeDialog;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.example.infoxmed_android.weight.popupwindow.UserPostBoxPopupWindow;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.lxj.xpopup.XPopup;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the one switch in onClick serves the back icon, the
 * draft-box icon, the release button and the media-picker area registered in initView.
 */
public class UserPostsEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Release button; pushContent sets its clickability and colours, so it can only be pressed
     * after the page has reported both a non-empty title and non-empty content.
     */
    private TextView mTvRelease;
    private WebView mWebView;
    private WebSettings webSettings;
    private UploadFileHelper mUploadFileHelper;
    /**
     * Latest title and content pushed by the page, written from the JavaScript bridge thread. Both
     * stay null until the first push, and StringUtils.isEmpty treats null the same as "" in every
     * check below.
     */
    private String mTitle;
    private String mContent;
    /**
     * Created in initData. Each network call or upload shows it with showLoadingPopup(0), and that
     * call's callbacks dismiss it.
     */
    private LoadingPopupManager loadingPopupManager;

    @Override
    public int intiLayout() {
        return R.layout.activity_user_posts_edit;
    }

    @Override
    public void initView() {
     // Paired with the unregister in onDestroy, so update() receives events only while this screen
     // exists.
     EventBus.getDefault().register(this);
        findViewById(R.id.title_leftIco).setOnClickListener(this);
        findViewById(R.id.iv_draft_box).setOnClickListener(this);
        mTvRelease = findViewById(R.id.tv_release);
        findViewById(R.id.relativeLayout).setOnClickListener(this);
        mWebView = findViewById(R.id.webView);
        mTvRelease.setOnClickListener(this);
        // setOnClickListener makes it clickable; it stays off until the page reports a title and content.
        mTvRelease.setClickable(false);
        // Starts with the same pale background that pushContent uses for the disabled state, so
        // the button looks inactive before the first push.
        mTvRelease.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(21), ContextCompat.getColor(this, R.color.color_F5F7FB)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        mUploadFileHelper = new UploadFileHelper(this);
        initWeb();
        loadingPopupManager=new LoadingPopupManager(this);
        // Shown before the page has any size. The pre-draw listener below dismisses it once the
        // WebView has been laid out.
        loadingPopupManager.showLoadingPopup(0);
        //页面完成布局后关闭加载框
        mWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 检查是否满足显示条件
                if (mWebView.getHeight() > 0 && mWebView.getWidth() > 0) {
                    loadingPopupManager.dismissLoadingPopup();
                    mWebView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw; returning false would cancel that
                // frame.
                return true;
            }
        });
    }

    /**
     * 初始化web
     */
    private void initWeb() {
        webSettings = mWebView.getSettings();
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity to the page's script as the object named info. Only methods
        // annotated with @JavascriptInterface, here pushContent, can be called from the page.
        mWebView.addJavascriptInterface(this, "info");
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许 js 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 内容缩放至屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 是否允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        //数据库缓存
        webSettings.setDatabaseEnabled(true);
        // Lets media inside the editor page start playing without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Called after all settings and the JavaScript interface are in place, so they already
        // apply to the first load of the editor page.
        mWebView.loadUrl("https://h5.app.example/editorPages/#/forumEditor");
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_draft_box:
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .asCustom(new UserPostBoxPopupWindow(this))
                        .show();
                break;
            case R.id.title_leftIco:
                //未填写内容则直接退出，否则询问是否保存至草稿箱
                if (StringUtils.isEmpty(mTitle)&&StringUtils.isEmpty(mContent)){
                    finish();
                }else{
                    ServiceAlertDialog serviceAlertDialog=new ServiceAlertDialog(this,"提示","是否要保存至草稿箱","取消",
                            "确定");
                    serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                        @Override
                        public void OnListener() {
                            // Confirm path. It saves the current title and content with verify 3,
                            // where the release path sends 0, and closes the screen only when the
                            // server answers code 0. Any other code shows the server's message and
                            // leaves the dialog open so the user can retry or cancel.
                            loadingPopupManager.showLoadingPopup(0);
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("type", 0);
                            hashMap.put("title", mTitle);
                            hashMap.put("content", mContent);
                            hashMap.put("verify", 3);
                            OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/forums/shareSave", hashMap).setCallback(new OkHttpUtils.OkHttpCallback() {
                                @Override
                                public void onError(Exception e) {
                                    loadingPopupManager.dismissLoadingPopup();
                                }

                                @Override
                                public void onResponse(String result) {
                                    if (!StringUtils.isEmpty(result)) {
                                        SuccesBean successBeanState = new Gson().fromJson(result, SuccesBean.class);
                                        loadingPopupManager.dismissLoadingPopup();
                                        if (successBeanState.getCode() == 0) {
                                            serviceAlertDialog.dismiss();
                                            finish();
                                        } else {
                                            ToastUtils.showShort(successBeanState.getMsg());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void OnCancelListener() {
                            // Cancel throws away the edits and leaves without sending a request.
                            finish();
                        }
                    });
                    serviceAlertDialog.show();
                }
                break;
            case R.id.tv_release:
                // This branch is reachable only after pushContent has made the button clickable,
                // so title and content were both non-empty when the page last reported them.
                loadingPopupManager.showLoadingPopup(0);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("type", 0);
                hashMap.put("title", mTitle);
                hashMap.put("content", mContent);
                hashMap.put("verify", 0);
                OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/forums/shareSave", hashMap).setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onError(Exception e) {
                        loadingPopupManager.dismissLoadingPopup();
                    }

                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            SuccesBean successBeanState = new Gson().fromJson(result, SuccesBean.class);
                            loadingPopupManager.dismissLoadingPopup();
                            // On code 0 the activity stays open until the user picks an option in
                            // the dialog: confirm finishes it and opens MyHomeActivity, while
                            // cancel only finishes it.
                            if (successBeanState.getCode() == 0) {
                                ServiceAlertDialog serviceAlertDialog = new ServiceAlertDialog(UserPostsEditActivity.this
                                        , "提交成功，等待审核", "审核成功后，自动发布到社区", "取消",
                                        "前往查看");
                                serviceAlertDialog.setPositiveTextColor(ContextCompat.getColor(UserPostsEditActivity.this
                                        , R.color.color_F57058));
                                serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                                    @Override
                                    public void OnListener() {
                                        finish();
                                        IntentUtils.getIntents().Intent(UserPostsEditActivity.this, MyHomeActivity.class, null);

                                    }

                                    @Override
                                    public void OnCancelListener() {
                                        finish();
                                    }
                                });
                                serviceAlertDialog.show();
                            } else {
                                ToastUtils.showShort(successBeanState.getMsg());
                            }
                        }
                    }
                });
                break;
            case R.id.relativeLayout:
                //选择图片视频
                //判断有无内存读取权限
                PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        showPhoto();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        PermissionsAimDescribeDialog permissionsAimDescribeDialog = new PermissionsAimDescribeDialog(UserPostsEditActivity.this, "访问摄像头/相册", "用于上传图片或视频。");
                        permissionsAimDescribeDialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                            @Override
                            public void OnListener() {
                                showPhoto();
                            }
                        });
                        permissionsAimDescribeDialog.show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionsAimDescribeDialog permissionsAimDescribeDialog = new PermissionsAimDescribeDialog(UserPostsEditActivity.this, "访问摄像头/相册", "用于上传图片或视频。");
                        permissionsAimDescribeDialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                            @Override
                            public void OnListener() {
                                showPhoto();
                            }
                        });
                        permissionsAimDescribeDialog.show();
                    }

                });

                break;
        }
    }

    //注入js函数监听
    @JavascriptInterface
    public void pushContent(String content) {
        // Called by the page script on the WebView's JavaScript bridge thread, not the UI thread.
        // The argument is a JSON string with title and content keys.
        try {
            LogUtils.d("content",content);
            JSONObject getContent = new JSONObject(content);
            // getString throws JSONException when a key is missing. If title parses but content
            // does not, mTitle is already updated while mContent keeps its old value, and the
            // button state is not refreshed.
            mTitle = getContent.getString("title");
            mContent = getContent.getString("content");
            // 在主线程中更新UI
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                // If either field is empty the button is disabled, with grey text and the pale
                // background. For example, title "A" with empty content still disables it; only
                // two non-empty fields give white text on the blue background.
                if (StringUtils.isEmpty(mTitle)||StringUtils.isEmpty(mContent)) {
                    mTvRelease.setClickable(false);
                    mTvRelease.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                    mTvRelease.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(21), ContextCompat.getColor(this, R.color.color_F5F7FB)));
                }else {
                    mTvRelease.setClickable(true);
                    mTvRelease.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
                    mTvRelease.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(21), ContextCompat.getColor(this, R.color.color_2855C3)));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //图片选择器
    public void showPhoto() {
        // Builds the picker's labels, colours and slide-up and slide-down animations, then opens
        // the gallery for all media types. The user can select up to 9 items and may toggle
        // original size.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectText("完成");
        selectMainStyle.setSelectTextColor(getColor(R.color.ffffff));
        selectMainStyle.setMainListBackgroundColor(getColor(R.color.color_393A3E));
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewSelectTextColor(getColor(R.color.ffffff));
        bottomNavBarStyle.setBottomSelectNumTextColor(getColor(R.color.color_393A3E));
        bottomNavBarStyle.setBottomSelectNumResources(R.drawable.bottom_select_num_shape);
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        windowAnimationStyle.setActivityExitAnimation(R.anim.ps_anim_down_out);
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);//动画
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);//底部
        selectorStyle.setSelectMainStyle(selectMainStyle);
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setSelectorUIStyle(selectorStyle)//相册风格
                .isOriginalControl(true)//是否允许原图
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        loadingPopupManager.showLoadingPopup(0);
                        // The real file paths of the selection, in the order returned by the
                        // picker, are passed together in one call to the upload helper.
                        String[] paths = new String[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            paths[i] = result.get(i).getRealPath();
                        }
                        mUploadFileHelper.uploadFile(new UploadFileHelper.UploadFileListener() {
                            @Override
                            public void uploadProgress(double percent) {

                            }

                            @Override
                            public void uploadSuccess(String url) {
                                loadingPopupManager.dismissLoadingPopup();
                                // The uploaded URL is placed inside a single-quoted script literal
                                // that calls the page's $insertNode, which inserts the media into
                                // the editor. The evaluation result is only logged.
                                String s = "javascript:$insertNode('" + url + "')";
                                if (mWebView != null) {
                                    mWebView.evaluateJavascript(s, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.d("JS调用结果", value);
                                        }
                                    });
                                }
                            }
                            @Override
                            public void uploadParsingSuccess(String url) {

                            }

                            @Override
                            public void uploadFailed(String error, int position) {
                                // A failure only hides the loading popup; nothing is inserted into
                                // the page and the error is not shown.
                                loadingPopupManager.dismissLoadingPopup();
                            }
                        },paths);

                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }
/**
 * Delivered on the main thread because of ThreadMode.MAIN. Only event id 1086 is handled:
 * getObject1() is cast to a ShareListCgxBean list item, and its id is used to fetch the saved
 * content for the editor.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent){
    switch (messageEvent.getId()){
        case 1086:
            // A non-null object of any other type would throw ClassCastException at this cast. A
            // null object is skipped by the check below, so no popup is shown and no request is
            // sent.
            ShareListCgxBean.DataBean.ListBean listBean = (ShareListCgxBean.DataBean.ListBean) messageEvent.getObject1();
            if (listBean!=null){
                loadingPopupManager.showLoadingPopup(0);
                OkHttpUtil.getCreationContent(listBean.getId(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        loadingPopupManager.dismissLoadingPopup();
                        // Any other result type only dismisses the popup and leaves the page
                        // unchanged.
                        if (object instanceof CreationContentBean){
                            CreationContentBean creationContentBean=(CreationContentBean) object;
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("title",creationContentBean.getData().getTitle());
                                jsonObject.put("content",creationContentBean.getData().getContent());
                                String s = jsonObject.toString();
                                // 将字符串以 Base64 编码后传给页面
                                byte[] bytes = s.getBytes();
                                String encodedString = Base64.getEncoder().encodeToString(bytes);
                                String script = "javascript:$initContent('" + encodedString + "')";
                                if (mWebView != null) {
                                    mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            // $getConten runs only after $initContent has
                                            // returned, so it sees the loaded draft. Its return
                                            // value is just logged.
                                            mWebView.evaluateJavascript("javascript:$getConten()", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {
                                                    Log.d("JS调用结果", value);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // A JSONException from put, or a NullPointerException when
                                // getData() is null, ends up here. The popup is already dismissed
                                // and the page keeps its current content.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        loadingPopupManager.dismissLoadingPopup();
                    }
                });
            }
            break;
    }
}
}
