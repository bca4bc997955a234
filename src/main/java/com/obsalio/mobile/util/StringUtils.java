package com.obsalio.mobile.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /** The value without the prefix if it starts with it: ("fb_prm_id", "fb_prm_") gives "id". */
    public static String removePrefix(String value, String prefix) {
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }
}
