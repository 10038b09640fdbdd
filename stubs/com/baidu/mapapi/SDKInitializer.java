/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the SDK can't be had here).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The map view, like the SDK's, can only be made once the SDK is initialised. */
    public static void check() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize(context) was not called");
        }
    }
}
