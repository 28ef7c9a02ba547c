/*
 * Sends one asynchronous JSON POST per instance through a shared OkHttpClient, with the stored
 * token as a header. The body text or the IO failure is handed to a callback on the main thread.
 * The request is enqueued inside postAsync before any callback exists, so setCallback must follow
 * straight after. The result arrives through a later main-thread post, which reads the field only
 * then.
 */
package com.example.infoxmed_android.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.yf.module_base.util.sp.SpzUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * info : OkHttp请求：参数以JSON提交，带上保存的token，结果回到主线程
 */
public class OkHttpUtils {

    /**
     * One client for all requests, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set after enqueue. If it is still null when the result is posted, the result is dropped.
     */
    private OkHttpCallback mCallback;

    public static OkHttpUtils build() {
        return new OkHttpUtils();
    }

    public OkHttpUtils postAsync(String url, Map<String, Object> map) {
        Request request = new Request.Builder()
                .url(url)
                .header("token", SpzUtils.getString("token"))
                .post(RequestBody.create(new Gson().toJson(map), JSON))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    if (mCallback != null) mCallback.onError(e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status arrives here as text, and the status is judged later from the
                // body. Only transport failures reach onFailure.
                String body = response.body().string();
                // Hops to the main thread so callbacks can touch views.
                MAIN.post(() -> {
                    if (mCallback != null) mCallback.onResponse(body);
                });
            }
        });
        return this;
    }

    public void setCallback(OkHttpCallback callback) {
        mCallback = callback;
    }

    public interface OkHttpCallback {
        void onResponse(String result);

        void onError(Exception e);
    }
}
