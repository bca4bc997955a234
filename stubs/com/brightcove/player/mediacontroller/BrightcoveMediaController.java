// Stand-in for the Brightcove Player SDK's BrightcoveMediaController (Brightcove's SDK is not served
// by any public registry): puts the controls layout over the video view and keeps its seek bar in
// step with the playhead; dragging the bar seeks.
package com.brightcove.player.mediacontroller;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;

/**
 * Inflates a controls layout over the video view. It listens for duration, progress, seek and
 * source events to keep the seek bar's range and position current, and when the user finishes
 * dragging the bar it seeks the video view. The controls stay as show() and hide() leave them in
 * this stub, whereas the Brightcove SDK's controller also hides them by itself after a timeout.
 */
public class BrightcoveMediaController {

    private final BaseVideoView videoView;
    private final View controlsView;
    private final BrightcoveControlBar controlBar;
    private final BrightcoveSeekBar seekBar;
    private boolean showing = true;
    private boolean dragging;

    /**
     * Inflates {@code layoutId} into the video view. Its control bar and seek bar are the first of
     * those types in the layout; a layout without them gets a bar at the bottom holding a seek bar.
     */
    public BrightcoveMediaController(BaseVideoView videoView, int layoutId) {
        this.videoView = videoView;
        controlsView = LayoutInflater.from(videoView.getContext()).inflate(layoutId, videoView, false);
        videoView.addView(controlsView);
        BrightcoveControlBar bar = find(controlsView, BrightcoveControlBar.class);
        if (bar == null) {
            bar = new BrightcoveControlBar(videoView.getContext());
            videoView.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        controlBar = bar;
        BrightcoveSeekBar found = find(controlsView, BrightcoveSeekBar.class);
        if (found == null) {
            found = new BrightcoveSeekBar(videoView.getContext());
            controlBar.addView(found, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        seekBar = found;

        final EventEmitter eventEmitter = videoView.getEventEmitter();
        eventEmitter.on(EventType.VIDEO_DURATION_CHANGED, event ->
                seekBar.setMax(Math.max(0, event.getIntegerProperty(Event.DURATION))));
        eventEmitter.on(EventType.PROGRESS, this::showPlayhead);
        eventEmitter.on(EventType.DID_SEEK_TO, this::showPlayhead);
        eventEmitter.on(EventType.DID_SET_SOURCE, event -> {
            seekBar.setMax(0);
            seekBar.setProgress(0);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                eventEmitter.emit(EventType.SEEKBAR_DRAGGING_START);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                BrightcoveMediaController.this.videoView.seekTo(bar.getProgress());
                eventEmitter.emit(EventType.SEEKBAR_DRAGGING_STOP);
            }
        });
    }

    public BrightcoveControlBar getBrightcoveControlBar() {
        return controlBar;
    }

    public BrightcoveSeekBar getBrightcoveSeekBar() {
        return seekBar;
    }

    /** Adds a listener for player events of {@code type}; returns its token. */
    public int addListener(String type, EventListener listener) {
        return videoView.getEventEmitter().on(type, listener);
    }

    public void show() {
        showing = true;
        controlsView.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        showing = false;
        controlsView.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    private void showPlayhead(Event event) {
        int duration = event.getIntegerProperty(Event.DURATION);
        if (duration > 0) {
            seekBar.setMax(duration);
        }
        if (!dragging) {
            seekBar.setProgress(event.getIntegerProperty(Event.PLAYHEAD_POSITION));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
