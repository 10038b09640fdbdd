/*
 * Saves and reads the login guid in the private preference file jbt_shared_file, using the context
 * held by CommonConfigurator.
 */
package cn.qqtheme.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录标识的本地存储
 */
public class JBTSharedFileUtils {

    private static final String GUID = "guid";

    private static SharedPreferences preferences() {
        return CommonConfigurator.getInstance().getContext()
                .getSharedPreferences("jbt_shared_file", Context.MODE_PRIVATE);
    }

    public static void setGuid(String guid) {
        // apply writes to disk in the background, but a following getGuid already sees the new
        // value.
        preferences().edit().putString(GUID, guid).apply();
    }

    public static String getGuid() {
        // Gives an empty string, not null, when nothing was saved.
        return preferences().getString(GUID, "");
    }
}
