/*
 * Shows long toasts from string resource ids with the application context, cancelling the previous
 * toast first so that at most one from here is on screen.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.widget.Toast;

import com.mobile.trsh.power.boost.main.EcApplication;

/**
 * @description Toast工具类，单例Toast
 */
public final class ToastUtil {
    static Toast toast;

    /**
     * 显示toast的长version
     * 
     * @param text
     */
    public static void showToast(int text) {
        if (null != toast) {
            toast.cancel();
        }
        toast = Toast.makeText(EcApplication.context, text,
                Toast.LENGTH_LONG);
        toast.show();
    }
}
