/*
 * Image URLs keyed first by size name, then by pixel dimensions such as "640x360", with the stored
 * values lacking a scheme. The static sizeMap picks one dimension string per size name for the
 * current screen width. init must run before pickImage: until it does, sizeMap is null, the lookup
 * throws, and pickImage returns null for every key.
 */
package com.alrotro.puhutv.data.model;

import android.content.Context;

import com.alrotro.puhutv.util.Logger;

import java.util.HashMap;

public class ImageData extends HashMap<String, HashMap<String, String>> {
    public final static String SIZE_WIDE = "wide";
    public final static String SIZE_SUPER_WIDE = "super_wide";
    public final static String SIZE_SUPER_WIDE_DARKEN = "super_wide_darken";
    public final static String SIZE_VERTICAL = "vertical_thumbnail";
    public final static String SIZE_HORIZONTAL = "horizontal_thumbnail";
    public static HashMap<String, String> sizeMap;

    public static void init(Context context) {
        // Buckets are inclusive upper bounds on width. For example, 720 px falls in the 960
        // bucket, so wide resolves to "960x540".
        int px = context.getResources().getDisplayMetrics().widthPixels;
        sizeMap = new HashMap<>();
        String horizontal;
        String superWide;
        if (px <= 320) {
            sizeMap.put(SIZE_WIDE, "320x180");
            sizeMap.put(SIZE_SUPER_WIDE, "320x123");
            sizeMap.put(SIZE_VERTICAL, "107x152");
            horizontal = "160x112";
            superWide = "320x123";
        } else if (px <= 640) {
            sizeMap.put(SIZE_WIDE, "640x360");
            sizeMap.put(SIZE_SUPER_WIDE, "640x246");
            sizeMap.put(SIZE_VERTICAL, "213x305");
            horizontal = "320x224";
            superWide = "640x246";
        } else if (px <= 960) {
            sizeMap.put(SIZE_WIDE, "960x540");
            sizeMap.put(SIZE_SUPER_WIDE, "960x369");
            sizeMap.put(SIZE_VERTICAL, "320x457");
            horizontal = "480x336";
            superWide = "960x369";
        } else {
            sizeMap.put(SIZE_WIDE, "1080x608");
            sizeMap.put(SIZE_SUPER_WIDE, "1170x450");
            sizeMap.put(SIZE_VERTICAL, "360x514");
            horizontal = "540x378";
            superWide = "1170x450";
        }
        // Both of these are set after the branches. The darkened super-wide size always matches
        // the plain super-wide dimensions.
        sizeMap.put(SIZE_HORIZONTAL, horizontal);
        sizeMap.put(SIZE_SUPER_WIDE_DARKEN, superWide);

    }

    public String pickImage(String key) {
        String  val = null;
        try {
            val = "https://" + get(key).get(sizeMap.get(key)).toString();
        } catch (Exception e) {
            Logger.debug("T",  "Image Not Found: " + key);
        }
        return val;
    }
}
