/*
 * Application class that hands its lifecycle events on to an AppBaseApplication, which it creates
 * and starts in onCreate and then gives the client id from BuildConfig.
 */
package com.belvevia.formaintence_shell;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.belvevia.formaintenance.module.common.base.AppBaseApplication;
import com.belvevia.formaintenance_shell.BuildConfig;

public class App extends MultiDexApplication {

    private AppBaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = new AppBaseApplication();
        application.onCreate(this);

        application.setClientId(BuildConfig.CLIENT_ID);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so at that point the delegate is still
        // null and the call is skipped.
        if (null != application) {
            application.attachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against callbacks arriving before onCreate has created the delegate.
        if (null != application) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (null != application) {
            application.onTerminate();
        }
    }

}
