// Stand-in for the reading SDK com.linxz.readlib (not served by any registry): only its start call
// is used, and there is no reading service here to start.
package com.linxz.readlib;

import android.app.Application;

public class ReadSdkManager {

    private static final ReadSdkManager INSTANCE = new ReadSdkManager();

    public static ReadSdkManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application application) {
    }
}
