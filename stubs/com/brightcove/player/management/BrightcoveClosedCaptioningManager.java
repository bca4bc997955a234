// Stand-in for the Brightcove Player SDK's BrightcoveClosedCaptioningManager (Brightcove's SDK is
// not served by any public registry): holds the app-wide caption style.
package com.brightcove.player.management;

import android.content.Context;
import android.graphics.Color;

import com.brightcove.player.captioning.BrightcoveCaptionStyle;

public final class BrightcoveClosedCaptioningManager {

    private static BrightcoveClosedCaptioningManager instance;

    private BrightcoveCaptionStyle style = BrightcoveCaptionStyle.createCaptionStyle("1.0", "sans-serif",
            Color.WHITE, 255, 0, Color.BLACK, Color.BLACK, 255, Color.TRANSPARENT, 0);

    private BrightcoveClosedCaptioningManager() {
    }

    public static synchronized BrightcoveClosedCaptioningManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrightcoveClosedCaptioningManager();
        }
        return instance;
    }

    public BrightcoveCaptionStyle getStyle() {
        return style;
    }

    /** The new style shows from the next caption on. */
    public void setStyle(BrightcoveCaptionStyle style) {
        this.style = style;
    }
}
