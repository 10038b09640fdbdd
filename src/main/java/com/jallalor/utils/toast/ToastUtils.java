/*
 * Keeps the application context that init stores, which must run before showToast, and shows short
 * toasts with it.
 */
package com.jallalor.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is stored, so the static field never refers to the caller's
        // activity.
        sContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
