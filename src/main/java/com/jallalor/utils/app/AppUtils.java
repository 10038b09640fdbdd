/*
 * getExternalCacheDir returns null when shared storage is unavailable, and only then is the
 * internal cache path used.
 */
package com.jallalor.utils.app;

import android.content.Context;

import java.io.File;

public class AppUtils {

    /**
     * 缓存目录：优先外部存储的应用缓存
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
