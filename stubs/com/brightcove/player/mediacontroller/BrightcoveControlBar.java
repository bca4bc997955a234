// Stand-in for the Brightcove Player SDK's BrightcoveControlBar (Brightcove's SDK is not served by
// any public registry): the row of player controls.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BrightcoveControlBar extends LinearLayout {

    public BrightcoveControlBar(Context context) {
        super(context);
    }

    public BrightcoveControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightcoveControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the controls line up on their text baselines. */
    public void setAlign(boolean align) {
        setBaselineAligned(align);
    }
}
