/*
 * Writes string entries to, and reads int entries from, the private preference file
 * jbt_app_profile through CommonConfigurator's context.
 */
package cn.qqtheme.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用自定义配置项
 */
public class JBTSharedPreference {

    private static SharedPreferences preferences() {
        return CommonConfigurator.getInstance().getContext()
                .getSharedPreferences("jbt_app_profile", Context.MODE_PRIVATE);
    }

    public static void addCustomAppProfile(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getCustomAppIntProfile(String key, int defValue) {
        // defValue comes back only when the key is absent; a key stored as a string by
        // addCustomAppProfile makes getInt throw ClassCastException.
        return preferences().getInt(key, defValue);
    }
}
