/*
 * setConfiguration reads the saved tag from SharedFileUtils under SAVE_LANGUAGE, defaulting to
 * empty, which keeps the system locale. Otherwise it builds a Locale from the tag and writes it
 * into the given context's Resources in place.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 多语言：把保存的语言（如 "en"、"zh-CN"）用到资源配置上，未保存时跟随系统
 */
public class MultiLanguageUtil {

    public static final String SAVE_LANGUAGE = "save_language";

    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    public void setConfiguration(Context context) {
        String language = SharedFileUtils.getInstance(context).getString(SAVE_LANGUAGE, "");
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (!TextUtils.isEmpty(language)) {
            // Splits on "-": "zh-CN" gives Locale("zh", "CN"), "en" gives Locale("en"), and any
            // parts after the second are ignored.
            String[] parts = language.split("-");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
