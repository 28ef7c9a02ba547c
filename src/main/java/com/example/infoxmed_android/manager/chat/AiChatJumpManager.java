/*
 * Opens the navigation activity with an agent's function id in its extras, under a public key so
 * readers use the same string.
 */
package com.example.infoxmed_android.manager.chat;

import android.content.Context;
import android.os.Bundle;

import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.util.IntentUtils;

/**
 * info : 打开某个智能体：首页AI页显示该智能体（functionId）
 */
public class AiChatJumpManager {

    /**
     * Extras key shared with whoever reads this bundle.
     */
    public static final String FUNCTION_ID = "functionId";

    public static void handleFunctionClick(Context context, int functionId) {
        Bundle bundle = new Bundle();
        bundle.putInt(FUNCTION_ID, functionId);
        IntentUtils.getIntents().Intent(context, NavigationActivity.class, bundle);
    }
}
