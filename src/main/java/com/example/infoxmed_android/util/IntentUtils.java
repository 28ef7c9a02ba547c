/*
 * Starts an activity from any context through one shared instance, copying optional extras.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * info : 页面跳转
 */
public class IntentUtils {

    private static final IntentUtils INTENT_UTILS = new IntentUtils();

    public static IntentUtils getIntents() {
        return INTENT_UTILS;
    }

    public void Intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android requires a new task when an activity is started from a non-activity context such
        // as the application, and throws otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
