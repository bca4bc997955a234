// Stand-in for the Brightcove Player SDK's BrightcoveVideoView (Brightcove's SDK is not served by
// any public registry): the player view used in layouts, played by an ExoPlayerVideoDisplayComponent.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;

public class BrightcoveVideoView extends BaseVideoView {

    public BrightcoveVideoView(Context context) {
        super(context);
    }

    public BrightcoveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightcoveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected VideoDisplayComponent createVideoDisplay() {
        return new ExoPlayerVideoDisplayComponent(getContext(), eventEmitter);
    }
}
