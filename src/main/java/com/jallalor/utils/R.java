package com.jallalor.utils;

/**
 * Auto-generated R class for library.
 */
public final class R {

    public static final class string {
        public static final int app_name = 2131361828;

    }

    public static final class xml {
        public static final int file_paths = 2131165185;
    }
    public static final class id {
        public static final int statusbarutil_fake_status_bar_view;
        public static final int statusbarutil_translucent_view;
        static {
            statusbarutil_fake_status_bar_view = 2131755057;
            statusbarutil_translucent_view = 2131755058;
        }
    }

}
