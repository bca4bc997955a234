/*
 * Reads the form's background, accent and accent-text colours from resources once, when load is
 * called, and hands them out unchanged afterwards. The typeface is always the platform default.
 */
package com.lorrovia.sdk.ubform.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import sdk.ubform.res.R;

/**
 * The form's colours and typeface, from the SDK's resources (an app may override the colours).
 */
public class FormTheme {

    private final int backgroundColor;
    private final int accentColor;
    private final int accentTextColor;

    private FormTheme(int backgroundColor, int accentColor, int accentTextColor) {
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.accentTextColor = accentTextColor;
    }

    /**
     * ContextCompat.getColor resolves each colour through the given context's resources, so any
     * override that context sees is picked up.
     */
    public static FormTheme load(Context context) {
        return new FormTheme(ContextCompat.getColor(context, R.color.usa_background),
                ContextCompat.getColor(context, R.color.usa_accent),
                ContextCompat.getColor(context, R.color.usa_accent_text));
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getAccentTextColor() {
        return accentTextColor;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
