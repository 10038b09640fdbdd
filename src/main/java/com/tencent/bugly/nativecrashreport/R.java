package com.tencent.bugly.nativecrashreport;

/**
 * Auto-generated R class for module
 */
public final class R {

    public static final class string {
        public static final int app_name = 2131361828;

    }
}
