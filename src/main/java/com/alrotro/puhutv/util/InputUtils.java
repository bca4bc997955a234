package com.alrotro.puhutv.util;

import java.util.Locale;

/**
 * Text helpers for what the user reads and types.
 */
public final class InputUtils {

    private static final Locale TURKISH = new Locale("tr", "TR");

    private InputUtils() {
    }

    /**
     * Display form of a name: each word starts with a capital letter (Turkish rules, so "i" gives
     * "İ"); null gives "".
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            String letter = text.substring(i, i + 1);
            builder.append(wordStart ? letter.toUpperCase(TURKISH) : letter);
            wordStart = Character.isWhitespace(text.charAt(i));
        }
        return builder.toString();
    }
}
