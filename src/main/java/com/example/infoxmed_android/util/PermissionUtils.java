/*
 * Sorts one permission's state into one of three callbacks without requesting it, leaving the
 * caller to decide what to show or request next.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * info : 权限检查
 */
public class PermissionUtils {

    /**
     * 已授权 → onHasPermission；之前拒绝过 → onUserHasAlreadyTurnedDown；
     * 拒绝且不再询问或从未申请 → onUserHasAlreadyTurnedDownAndDontAsk
     */
    public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
        // checkSelfPermission and shouldShowRequestPermissionRationale on Activity exist from API
        // 23, so this method assumes that level.
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.onHasPermission();
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /**
         * The varargs receive only the single permission that was checked.
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
