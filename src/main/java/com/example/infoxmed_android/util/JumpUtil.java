/*
 * Opens a route in an external viewer only when it is an http or https link. Null and other routes
 * do nothing.
 */
package com.example.infoxmed_android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * info : 按路由跳转，http(s)链接用浏览器打开
 */
public class JumpUtil {

    public static void mNewJump(Context context, String route) {
        if (route != null && (route.startsWith("http://") || route.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
            // Lets a non-activity context start the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
