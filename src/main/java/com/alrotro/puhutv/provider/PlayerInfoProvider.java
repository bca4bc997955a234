package com.alrotro.puhutv.provider;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What the video player plays on: the screen resolution in pixels, the long side first.
 */
public class PlayerInfoProvider {

    private final Context context;

    public PlayerInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return String.format(Locale.US, "%dx%d", longSide, shortSide);
    }
}
