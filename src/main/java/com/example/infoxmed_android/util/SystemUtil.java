/*
 * Answers login state from local storage only.
 */
package com.example.infoxmed_android.util;

import com.blankj.utilcode.util.StringUtils;
import com.yf.module_base.util.sp.SpzUtils;

/**
 * info : 系统状态
 */
public class SystemUtil {

    /**
     * 已登录 = 保存了token
     */
    public static boolean isLogin() {
        // Null and empty both count as logged out. Any saved token counts as logged in, since
        // nothing is checked with the server.
        return !StringUtils.isEmpty(SpzUtils.getString("token"));
    }
}
