package com.alrotro.puhutv.util;

import java.util.Locale;

/**
 * Durations as the player shows them.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * A length in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String milisecondFormatted(Double milliseconds) {
        long totalSeconds = milliseconds == null ? 0 : (long) (milliseconds / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
