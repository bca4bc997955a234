package com.alrotro.puhutv.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates one view's scale or horizontal offset and runs an optional step when it ends.
 */
public class ViewAnimator {

    private static final long DURATION_MS = 500;

    private final View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Scales the view evenly to the given factor.
     */
    public void scale(float scale, Runnable onEnd) {
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(DURATION_MS)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(onEnd)
                .start();
    }

    /**
     * Moves the view horizontally to the given offset in pixels from its laid-out place.
     */
    public void translateX(int offset) {
        translateX(offset, null);
    }

    public void translateX(int offset, Runnable onEnd) {
        view.animate()
                .translationX(offset)
                .setDuration(DURATION_MS)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(onEnd)
                .start();
    }
}
