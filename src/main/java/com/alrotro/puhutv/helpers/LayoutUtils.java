package com.alrotro.puhutv.helpers;

import android.view.View;
import android.view.ViewGroup;

/**
 * Short fades of the player's seek overlays (the arrows shown over the left and right thirds).
 */
public final class LayoutUtils {

    private static final long FADE_IN_MS = 150;
    private static final long FADE_OUT_MS = 300;
    /** How long a seek flash stays fully visible. */
    private static final long SEEK_HOLD_MS = 400;
    /** How long the first-play hints stay, long enough to be read. */
    private static final long HINT_HOLD_MS = 1500;

    private LayoutUtils() {
    }

    /**
     * Shows both seek overlays together once, to tell the user that a double tap seeks.
     */
    public static void showSeekHints(ViewGroup backwardLayout, ViewGroup forwardLayout) {
        flash(backwardLayout, HINT_HOLD_MS);
        flash(forwardLayout, HINT_HOLD_MS);
    }

    /**
     * Flashes one seek overlay after a double-tap seek. A flash still running is restarted.
     */
    public static void animateSeek(ViewGroup seekLayout) {
        flash(seekLayout, SEEK_HOLD_MS);
    }

    /**
     * Fades the view in, keeps it for holdMs, fades it out and leaves it invisible.
     */
    private static void flash(final View view, final long holdMs) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setStartDelay(0)
                .setDuration(FADE_IN_MS)
                .withEndAction(() -> view.animate()
                        .alpha(0f)
                        .setStartDelay(holdMs)
                        .setDuration(FADE_OUT_MS)
                        .withEndAction(() -> {
                            view.setVisibility(View.INVISIBLE);
                            view.setAlpha(1f);
                        })
                        .start())
                .start();
    }
}
