package com.alrotro.puhutv.ui.main.player.overlays;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brightcove.player.view.BaseVideoView;

/**
 * An overlay laid over the video view: hidden until start() and hidden again by stop(). Subclasses
 * declare their children in the layout; they are bound here once inflation has finished.
 */
public class BaseOverlayView extends FrameLayout {

    protected BaseVideoView videoView;

    public BaseOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The video view this overlay covers.
     */
    public void attachVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public void start() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
