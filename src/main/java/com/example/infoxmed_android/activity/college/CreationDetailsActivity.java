/*
 * Shows one creation's detail page in a WebView and surrounds it with native author, like,
 * collect, follow and share controls. The page sends its data back through the JavaScript bridge
 * registered as "info". getShareData parses that JSON into fields and sends message 1 to mHandler,
 * which renders the author row and the like and collect states and starts the follow-status query.
 * Taps on the native controls first require a login, then call the like, collect or follow
 * endpoints; on success they flip the matching flag and count so the next tap sends the opposite
 * request. The id extra feeds the page URL, the share link and the numeric id used by the like and
 * collect requests, so initView must run before initData.
 */
package com.example.infoxmed_android.activity.college;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.MyHomeActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.LikeLottieAnimation;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.weight.popupwindow.SharePop;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.util.sp.SpzUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom bar, the avatar and the follow button, and is also the
 * object exposed to page scripts.
 */
public class CreationDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String share_content;
    private RelativeLayout linear;

    /**
     * Intent extra key whose value must be a decimal integer string, because initView parses it
     * with Integer.parseInt. It is also appended unparsed to the page and share URLs.
     */
    public static final String ID = "id";
    private String name;
    private String share_introduction;
    private String share_title;
    private String share_type;
    /**
     * Numeric form of the ID extra, used as the item id for the like requests and in map.
     */
    private int id;
    private ImageView mIvGiveLike;
    private WebSettings webSettings;
    /**
     * Like state as reported by the page or changed by a successful tap: 1 means liked, and any
     * other value is treated as not liked.
     */
    private int ifLike;
    private int likeCount;
    private TextView mTvGiveLikeNumber;
    private ProgressBar mProgressBar;
    private CircleImageView iv_head;
    private TextView tv_name;
    private String head;
    private String createdTime;
    /**
     * Collect state with the same meaning as ifLike; collectCount is the displayed total.
     */
    private int ifCollect;
    private int collectCount;
    private ImageView mIvCollection;
    private TextView mTvCollectionNumber;
    private TextView tvAttention;
    /**
     * Author id from the page, compared with the logged-in user id to choose between showing the
     * name or the follow button. It is also sent to the follow endpoints and to MyHomeActivity.
     */
    private int userId;
    /**
     * Only the value 1 shows llFuncation; any other value hides it.
     */
    private int verify;
    private LinearLayout llFuncation;

    /**
     * Request body for both collect endpoints, filled once in initData with category 0 and the
     * item id and reused unchanged for add and remove.
     */
    private HashMap<String, Object> map = new HashMap<>();

    /**
     * Built during construction, so it is bound to the main thread's looper. getShareData runs on
     * the WebView's bridge thread and sends message 1 here, so all view updates happen on the main
     * thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // For the user's own work, the stored user id and userId are compared as
                    // strings (for example "42" equals 42 + ""). A match hides the follow button
                    // and shows the name instead.
                    if (SpzUtils.getUserID().equals(userId + "")) {
                        tvAttention.setVisibility(View.GONE);
                        tv_name.setVisibility(View.VISIBLE);
                    } else {
                        tv_name.setVisibility(View.GONE);
                        tvAttention.setVisibility(View.VISIBLE);
                        // A logged-out viewer is reset to the unfollowed look immediately; the
                        // status query below still runs.
                        if (!SystemUtil.isLogin()) {
                            isAttention = false;
                            tvAttention.setText("+关注");
                            tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_2855C3));
                        }
                        // Posted rather than called directly, so the request starts after this
                        // message has finished; its result overwrites the follow button and
                        // isAttention.
                        mHandler.post(() -> isAttention());
                    }

                    tv_name.setText(name);
                    GlideUtils.loadHeadImage(CreationDetailsActivity.this, head, iv_head);
                    //点赞
                    if (ifLike == 1) {
                        mTvGiveLikeNumber.setText(likeCount + "");
                        mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_F57058));
                        mIvGiveLike.setImageResource(R.mipmap.icon_creation_like_true);
                    } else {
                        if (likeCount == 0) {
                            mTvGiveLikeNumber.setText("点赞");
                        } else {
                            mTvGiveLikeNumber.setText(likeCount + "");
                        }

                        mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_666666));
                        mIvGiveLike.setImageResource(R.mipmap.icon_dialogue_nolike);
                    }
                    //收藏
                    if (ifCollect == 1) {
                        mTvCollectionNumber.setText(collectCount + "");
                        mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_F57058));
                        mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                    } else {
                        if (collectCount == 0) {
                            mTvCollectionNumber.setText("收藏");

                        } else {
                            mTvCollectionNumber.setText(collectCount + "");
                        }

                        mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_666666));
                        mIvCollection.setImageResource(R.mipmap.icon_doc_collections);
                    }
                    // The native bar stays hidden until the page has delivered its data at least
                    // once.
                    linear.setVisibility(View.VISIBLE);
                    if (verify == 1) {
                        llFuncation.setVisibility(View.VISIBLE);
                    } else {
                        llFuncation.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    /**
     * Follow state of the author. It is set by the status query and by successful follow or
     * unfollow taps, and onClick reads it to pick which request to send.
     */
    private boolean isAttention = false;

    @Override
    public void initView() {
        new TitleBuilder(this)
                .setTitleText("详情")
                .setLeftIco(R.drawable.icon_back)
                .setRightIco(R.mipmap.icon_share)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before the page has called getShareData, share_title and
                        // share_introduction are still null when passed to SharePop.
                        if (!SystemUtil.isLogin()) {
                            IntentUtils.getIntents().Intent(CreationDetailsActivity.this, LoginActivity.class, null);
                        } else {
                            // The share link uses the raw ID extra with isWx=true, while the
                            // in-app page URL carries the login token instead.
                            new XPopup.Builder(CreationDetailsActivity.this)
                                    .asCustom(new SharePop(CreationDetailsActivity.this, share_title, share_introduction, "https://h5.sample.example/h5pages/#/aiResultShare?category=2&isWx=true&id=" +
                                            getIntent().getStringExtra(ID), ContextCompat.getString(CreationDetailsActivity.this, R.string.share_icon)))
                                    .show();
                        }

                    }
                });
        linear = findViewById(R.id.linear);
        iv_head = findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        findViewById(R.id.rl_like).setOnClickListener(this);
        findViewById(R.id.rl_collect).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        tvAttention = findViewById(R.id.tv_attention);
        llFuncation = findViewById(R.id.ll_function);
        tvAttention.setOnClickListener(this);
        //加载网页

        WebView webView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);
        mIvGiveLike = findViewById(R.id.iv_give_like);
        mTvGiveLikeNumber = findViewById(R.id.tv_give_like);
        mIvCollection = findViewById(R.id.iv_collection);
        mTvCollectionNumber = findViewById(R.id.tv_collection_number);

        webSettings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        // JavaScript must be on for the page to call the "info" bridge, which reaches this
        // object's methods marked @JavascriptInterface, such as getShareData and mJump.
        webSettings.setJavaScriptEnabled(true);//打开js注册
        webView.addJavascriptInterface(this, "info");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据。
        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);//打开文件访问
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Both client fields are initialized when the activity object is constructed, so they are
        // already set by the time initView runs.
        webView.setWebChromeClient(client);
        webView.setWebViewClient(webViewClient);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses to the WebView's default handling.
                return false;
            }
        });


        // The URL carries the item id and the stored token so the page can load the creation for
        // this user; the page later answers through getShareData.
        webView.loadUrl("https://h5.sample.example/h5pages/#/aiResultShare?category=2&id="+getIntent().getStringExtra(ID)+"&token="+SpzUtils.getString("token"));
        // Parsed after the load call; a missing or non-numeric extra makes parseInt throw here.
        id = Integer.parseInt(getIntent().getStringExtra(ID));

    }

    @Override
    public void initData() {
        // Reads id, so it depends on initView having run first.
        map.put("category", 0);
        map.put("itemId", id);
    }

    /**
     * 是否关注
     */
    private void isAttention() {
        // Asks whether the current user follows userId. Only a response with code 0 and a Boolean
        // data value changes the button, so errors and other payloads leave the current state as
        // it is.
        OkHttpUtil.isCreateCollectAttention(userId, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CancelSuccesBean) {
                    CancelSuccesBean data = (CancelSuccesBean) object;
                    if (data.getCode() == 0) {
                        if ((data.getData() instanceof Boolean)) {
                            if (data.getData().equals(true)) {
                                isAttention = true;
                                tvAttention.setText("已关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_999999));
                            } else {
                                isAttention = false;
                                tvAttention.setText("+关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_2855C3));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @JavascriptInterface
    public void mJump(String AppRoute) {
        JumpUtil.mNewJump(this, AppRoute);
    }

    @JavascriptInterface
    public void getShareData(String shareData) {
        LogUtils.e(shareData);
        if (!StringUtils.isEmpty(shareData)) {
            try {
                JSONObject jsonObject = new JSONObject(shareData);
                share_type = jsonObject.getString("type");
                share_title = jsonObject.getString("title");
                name = jsonObject.getString("name");
                head = jsonObject.getString("header");
                share_introduction = jsonObject.getString("introduction");
                share_content = jsonObject.getString("content");
                createdTime = jsonObject.getString("createdTime");
                ifCollect = jsonObject.getInt("ifCollect");
                collectCount = jsonObject.getInt("collectCount");
                likeCount = jsonObject.getInt("likeCount");
                ifLike = jsonObject.getInt("ifLike");
                userId = jsonObject.getInt("userId");
                verify = jsonObject.getInt("verify");
                // Read into a local once because onDestroy sets mHandler to null; after
                // destruction the message is simply not sent.
                Handler handler = mHandler;
                if (handler != null) handler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Navigation to the h5 host stays inside this WebView, which has the bridge attached. Any
     * other host, or a URL with no host, goes to the system as an ACTION_VIEW intent. Returning
     * true in both cases stops the WebView from loading the URL on its own.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //站外链接交给浏览器，不在带 js 接口的页面里打开
            if ("h5.sample.example".equals(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    };
    /**
     * Only onProgressChanged adds behaviour; the other overrides defer to the default.
     */
    WebChromeClient client = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar is hidden, and nothing in this class
            // shows it again, so later in-page loads have no bar.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((WebView) findViewById(R.id.webView)).destroy();
        mHandler = null;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_creation_details;
    }


    @Override
    public void onClick(View v) {
        // Every control handled here, including share and the avatar, sends a logged-out user to
        // LoginActivity instead.
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(CreationDetailsActivity.this, LoginActivity.class, null);
        } else {
            switch (v.getId()) {

                case R.id.rl_like://点赞
                    // The request sent depends on the local ifLike flag, and the flag and count
                    // change only in the success callback. A failed call leaves both untouched, so
                    // the next tap repeats the same request. The like callbacks do not inspect the
                    // response object.
                    if (ifLike == 1) {
                        OkHttpUtil.removeLike(id, 0, new NetworkCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // The label is computed before the count is decremented. With
                                // likeCount 1, 1 - 1 == 0 shows "点赞" and likeCount becomes 0; with
                                // 5 it shows "4" and becomes 4.
                                if (likeCount - 1 == 0) {
                                    mTvGiveLikeNumber.setText("点赞");

                                } else {
                                    mTvGiveLikeNumber.setText(likeCount - 1 + "");
                                }

                                mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_666666));
                                mIvGiveLike.setImageResource(R.mipmap.icon_dialogue_nolike);
                                ifLike = 0;
                                likeCount -= 1;
                            }

                            @Override
                            public void onError(Exception e) {

                            }


                        });


                    } else {

                        OkHttpUtil.addLike(id, 0, new NetworkCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // Unlike removal, the number is always shown here: likeCount 0
                                // displays "1" and becomes 1.
                                mTvGiveLikeNumber.setText(likeCount + 1 + "");
                                mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_F57058));
                                mIvGiveLike.setImageResource(R.mipmap.icon_creation_like_true);
                                ifLike = 1;
                                likeCount += 1;
                                LikeLottieAnimation.showCenterLottieAnimation(CreationDetailsActivity.this);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }


                    break;
                case R.id.rl_collect://收藏
                    // Collect calls post map to the system endpoints and count as successful only
                    // when the Gson-parsed body has code 0; a null body or any other code leaves
                    // the state unchanged.
                    if (ifCollect == 1) {
                        OkHttpUtils.build()
                                .postAsync(Urls.BASEURL + "system/removeCollect", map)
                                .setCallback(new OkHttpUtils.OkHttpCallback() {
                                    @Override
                                    public void onResponse(String json) {
                                        if (json != null) {
                                            CancelSuccesBean cancelSuccesBean = new Gson().fromJson(json, CancelSuccesBean.class);
                                            if (cancelSuccesBean.getCode() == 0) {
                                                // Same decrement-then-label rule as for likes:
                                                // collectCount 1 shows "收藏" and becomes 0.
                                                if (collectCount - 1 == 0) {
                                                    mTvCollectionNumber.setText("收藏");

                                                } else {
                                                    mTvCollectionNumber.setText(collectCount - 1 + "");
                                                }

                                                mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_666666));
                                                mIvCollection.setImageResource(R.mipmap.icon_doc_collections);
                                                ifCollect = 0;
                                                collectCount -= 1;

                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });

                    } else {
                        OkHttpUtils.build()
                                .postAsync(Urls.BASEURL + "system/addCollect", map)
                                .setCallback(new OkHttpUtils.OkHttpCallback() {
                                    @Override
                                    public void onResponse(String json) {
                                        if (json != null) {
                                            CancelSuccesBean cancelSuccesBean = new Gson().fromJson(json, CancelSuccesBean.class);
                                            if (cancelSuccesBean.getCode() == 0) {
                                                mTvCollectionNumber.setText(collectCount + 1 + "");
                                                mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_F57058));
                                                mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                                                ifCollect = 1;
                                                collectCount += 1;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });

                    }


                    break;
                case R.id.rl_share:
                    // Same share popup as the title bar icon, reached here only after the login
                    // check above.
                    new XPopup.Builder(this)
                            .asCustom(new SharePop(this, share_title, share_introduction, "https://h5.sample.example/h5pages/#/aiResultShare?category=2&isWx=true&id=" +
                                    getIntent().getStringExtra(ID), ContextCompat.getString(this, R.string.share_icon)))
                            .show();
                    break;
                case R.id.iv_head:
                    Bundle bundle = new Bundle();
                    // Opens the author's home page keyed by userId, which stays 0 until the page
                    // has reported its data.
                    bundle.putInt("userId", userId);
                    IntentUtils.getIntents().Intent(this, MyHomeActivity.class, bundle);

                    break;
                case R.id.tv_attention:
                    // Chooses unfollow or follow from isAttention, which is false until the status
                    // query returns, so an early tap sends a follow request. Each success flips
                    // isAttention, updates the button and shows a toast; errors are ignored.
                    if (isAttention) {
                        OkHttpUtil.cancelCreateCollectAttention(userId, new NetworkCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                isAttention = false;
                                tvAttention.setText("+关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_2855C3));
                                ToastUtils.showShort("取消关注成功");

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        OkHttpUtil.addCreateCollectAttention(userId, new NetworkCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                isAttention = true;
                                tvAttention.setText("已关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this, R.color.color_999999));
                                ToastUtils.showShort("关注成功");

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                    break;
            }
        }
    }


}
