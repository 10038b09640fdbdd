/*
 * Every instance wraps the same private preferences file "shared_file" through the application
 * context. So getInstance may be passed any context, and each call builds a new wrapper over that
 * one file. Writes use apply, so they are visible to reads at once and saved to disk in the
 * background.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地存储
 */
public class SharedFileUtils {

    private final SharedPreferences preferences;

    private SharedFileUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("shared_file", Context.MODE_PRIVATE);
    }

    public static SharedFileUtils getInstance(Context context) {
        return new SharedFileUtils(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * 修车跟踪页的提示条，关闭前一直显示
     */
    public boolean getRepairTractNotice() {
        return preferences.getBoolean("repairTractNotice", true);
    }

    public void setRepairTractNotice(boolean show) {
        preferences.edit().putBoolean("repairTractNotice", show).apply();
    }
}
