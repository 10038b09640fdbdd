// Stand-in for the reading SDK com.linxz.readlib (not served by any registry): onCreate keeps the
// application it is started with; nothing else of the SDK is called.
package com.linxz.readlib;

import android.app.Application;

public class ReadSdkManager {

    private static final ReadSdkManager INSTANCE = new ReadSdkManager();

    private Application application;

    public static ReadSdkManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application application) {
        this.application = application;
    }
}
