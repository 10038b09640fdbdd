/*
 * Holds one process-wide application Context for the storage helpers; withContext must run before
 * them, since getContext returns null until then.
 */
package cn.qqtheme.framework.utils;

import android.content.Context;

/**
 * 选择器与本地存储共用的应用上下文
 */
public class CommonConfigurator {

    private static final CommonConfigurator INSTANCE = new CommonConfigurator();

    private Context context;

    public static CommonConfigurator getInstance() {
        return INSTANCE;
    }

    public CommonConfigurator withContext(Context context) {
        // Keeps the application context rather than the one passed, so a passed Activity is not
        // held.
        this.context = context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }
}
