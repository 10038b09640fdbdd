package com.belvevia.formaintenance.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed from one screen to the next, by key.
 */
public class GuiglobalService {

    /**
     * A plain HashMap shared for the life of the process. Use it from one thread. Values are
     * overwritten, never removed, and a missing key gives null.
     */
    private static final Map<String, String> VALUES = new HashMap<>();

    public static void setGlobalGuiService(String key, String value) {
        VALUES.put(key, value);
    }

    public static String getGlobalGuiService(String key) {
        return VALUES.get(key);
    }
}
