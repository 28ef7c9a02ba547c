/*
 * Reports a user action tag and an optional item id to the backend, ignoring both the success and
 * the failure.
 */
package com.example.infoxmed_android.util;

import android.content.Context;

import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;

/**
 * info : 埋点：记录用户行为
 */
public class DotUtile {

    public static void addUserUA(Context context, String ua) {
        // Sends an empty string when no item id applies.
        addUserUA(context, ua, "");
    }

    public static void addUserUA(Context context, String ua, String id) {
        OkHttpUtil.addUserUA(ua, id, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
