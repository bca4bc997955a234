/*
 * Connects the views of an inflated player layout to a VideoFragment. The constructor finds each
 * required view under the source root, casts it into the matching fragment field, and gives
 * clickable views listeners that forward to the fragment's handler methods. Views that only carry
 * a click handler are not stored on the fragment, so they are kept here for unbind to reach.
 * unbind may run only once, after construction; afterwards the fragment's view fields are null and
 * every wired view has lost its listener.
 */
package com.alrotro.puhutv.ui.main.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.player.overlays.AdProgressBar;
import com.alrotro.puhutv.ui.main.player.overlays.VideoTransitionView;

/**
 * Handed out as an Unbinder. Its only state is the bound fragment plus one reference for each view
 * that was given a click listener.
 */
public class VideoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads a null here as a second call.
     */
    private VideoFragment target;
    /**
     * These fields exist only so unbind can clear the listeners. For the play, full screen, share,
     * captions and audio tracks views, this binding sets no fragment field, so these are the only
     * handles to those views.
     */
    private View skipIntroView;
    private View geoErrorCollapseView;
    private View videoCollapseView;
    private View videoTitleView;
    private View videoSettingsView;
    private View skipBackwardView;
    private View skipForwardView;
    private View playView;
    private View fullScreenView;
    private View videoShareView;
    private View captionsView;
    private View audioTracksView;

    /**
     * Every lookup searches source, the root of the inflated layout. If an id is missing or its
     * view has the wrong class, ButterKnife throws an IllegalStateException quoting the
     * description string. The layout must therefore contain every id used here.
     */
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        // view is reused as a scratch slot for each clickable view: found once, cast into the
        // fragment field, saved in its holder field, then given its listener.
        View view;
        target.videoTransition = Utils.findRequiredViewAsType(source, R.id.videoTransition, "field 'videoTransition'", VideoTransitionView.class);
        target.adOverlay = Utils.findRequiredViewAsType(source, R.id.adOverlay, "field 'adOverlay'", ViewGroup.class);
        target.adOverlayTitle = Utils.findRequiredViewAsType(source, R.id.adOverlayTitle, "field 'adOverlayTitle'", TextView.class);
        // The description names both the field and the method, so an error for a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.skip_intro, "field 'skipIntro' and method 'onClickSkipIntro'");
        target.skipIntro = Utils.castView(view, R.id.skip_intro, "field 'skipIntro'", Button.class);
        skipIntroView = view;
        // The anonymous listener captures the final constructor parameter target, not this.target,
        // so nulling this.target in unbind does not cut the link; the listener itself has to be
        // removed there. DebouncingOnClickListener ignores a click on this or any other debounced
        // view that arrives before its posted reset has run on the main thread. A quick double tap
        // therefore calls onClickSkipIntro once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkipIntro();
            }
        });
        target.adProgressBars = Utils.findRequiredViewAsType(source, R.id.adProgressBars, "field 'adProgressBars'", LinearLayout.class);
        target.adProgress1 = Utils.findRequiredViewAsType(source, R.id.adProgress1, "field 'adProgress1'", AdProgressBar.class);
        target.adProgress2 = Utils.findRequiredViewAsType(source, R.id.adProgress2, "field 'adProgress2'", AdProgressBar.class);
        target.adProgress3 = Utils.findRequiredViewAsType(source, R.id.adProgress3, "field 'adProgress3'", AdProgressBar.class);
        target.adProgress4 = Utils.findRequiredViewAsType(source, R.id.adProgress4, "field 'adProgress4'", AdProgressBar.class);
        target.videoImageOverlay = Utils.findRequiredViewAsType(source, R.id.videoImageOverlay, "field 'videoImageOverlay'", ViewGroup.class);
        target.videoImage = Utils.findRequiredViewAsType(source, R.id.videoImage, "field 'videoImage'", ImageView.class);
        target.geoErrorViewGroup = Utils.findRequiredViewAsType(source, R.id.geoErrorViewGroup, "field 'geoErrorViewGroup'", ViewGroup.class);
        // This collapse button sits on the geo error panel and calls its own handler, separate
        // from the main collapse button below.
        view = Utils.findRequiredView(source, R.id.geoErrorvideoCollapse, "field 'geoErrorVideoCollapse' and method 'onClickGeoErrorVideoCollapse'");
        target.geoErrorVideoCollapse = Utils.castView(view, R.id.geoErrorvideoCollapse, "field 'geoErrorVideoCollapse'", ImageButton.class);
        geoErrorCollapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGeoErrorVideoCollapse();
            }
        });
        target.geoErrorView = Utils.findRequiredViewAsType(source, R.id.geoErrorView, "field 'geoErrorView'", RelativeLayout.class);
        target.geoErrorImage = Utils.findRequiredViewAsType(source, R.id.geoErrorImage, "field 'geoErrorImage'", ImageView.class);
        target.bufferProgress = Utils.findRequiredViewAsType(source, R.id.bufferProgress, "field 'bufferProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.videoCollapse, "field 'videoCollapse' and method 'onClickVideoCollapse'");
        target.videoCollapse = Utils.castView(view, R.id.videoCollapse, "field 'videoCollapse'", ImageButton.class);
        videoCollapseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoCollapse();
            }
        });
        // No listener is set here; MediaRouteButton handles its own clicks.
        target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.mediaRouteButton, "field 'mediaRouteButton'", MediaRouteButton.class);
        // Tapping the title runs the same handler as the collapse button, onClickVideoCollapse, so
        // both views reach one code path.
        view = Utils.findRequiredView(source, R.id.videoTitle, "field 'videoTitle' and method 'onClickVideoCollapse'");
        target.videoTitle = Utils.castView(view, R.id.videoTitle, "field 'videoTitle'", TextView.class);
        videoTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoCollapse();
            }
        });
        view = Utils.findRequiredView(source, R.id.videoSettings, "field 'videoSettings' and method 'onClickVideoSettings'");
        target.videoSettings = Utils.castView(view, R.id.videoSettings, "field 'videoSettings'", ImageButton.class);
        videoSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoSettings();
            }
        });
        target.mediaControllerLayout = Utils.findRequiredViewAsType(source, R.id.mediaControllerLayout, "field 'mediaControllerLayout'", ViewGroup.class);
        // The skip controls are ImageViews, not buttons; setting the listener makes them
        // clickable.
        view = Utils.findRequiredView(source, R.id.skipbackward, "field 'skipBackwardImageView' and method 'onClickSkipBackward'");
        target.skipBackwardImageView = Utils.castView(view, R.id.skipbackward, "field 'skipBackwardImageView'", ImageView.class);
        skipBackwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkipBackward();
            }
        });
        view = Utils.findRequiredView(source, R.id.skipforward, "field 'skipForwardImageView' and method 'onClickSkipForward'");
        target.skipForwardImageView = Utils.castView(view, R.id.skipforward, "field 'skipForwardImageView'", ImageView.class);
        skipForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkipForward();
            }
        });
        // The forward and backward layouts and triangles are bound without listeners; only the
        // skip image views react to taps.
        target.forwardLayout = Utils.findRequiredViewAsType(source, R.id.forwardLayout, "field 'forwardLayout'", ViewGroup.class);
        target.forwardTriangle = Utils.findRequiredViewAsType(source, R.id.forwardTriangle, "field 'forwardTriangle'", ImageView.class);
        target.backwardLayout = Utils.findRequiredViewAsType(source, R.id.backwardLayout, "field 'backwardLayout'", ViewGroup.class);
        target.backwardTriangle = Utils.findRequiredViewAsType(source, R.id.backwardTriangle, "field 'backwardTriangle'", ImageView.class);
        target.adsLabel = Utils.findRequiredViewAsType(source, R.id.adsLabel, "field 'adsLabel'", TextView.class);
        target.progressAds = Utils.findRequiredViewAsType(source, R.id.progressAds, "field 'progressAds'", ProgressBar.class);
        target.middleLayout = Utils.findRequiredViewAsType(source, R.id.middleLayout, "field 'middleLayout'", FrameLayout.class);
        // The field skipIntroLayout is found by the id skipIntroRelativeLayout. The id in the
        // layout, not the field name, is what has to match.
        target.skipIntroLayout = Utils.findRequiredViewAsType(source, R.id.skipIntroRelativeLayout, "field 'skipIntroLayout'", RelativeLayout.class);
        target.adFrame = Utils.findRequiredViewAsType(source, R.id.ad_frame, "field 'adFrame'", FrameLayout.class);
        // From here on, each view only carries a click handler. findRequiredView is used without
        // castView, and no fragment field is set.
        view = Utils.findRequiredView(source, R.id.play, "method 'onClickPlay'");
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen, "method 'onClickFullscreen'");
        fullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFullscreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.videoShare, "method 'onClickVideoShare'");
        videoShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.captions, "method 'onClickCloseCaptionButton'");
        captionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseCaptionButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_tracks, "method 'onClicktrackButton'");
        audioTracksView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicktrackButton();
            }
        });
    }

    /**
     * Undoes the constructor in two passes: fragment fields first, then listeners.
     */
    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // A second call throws, because the first call already nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so the holder drops its own reference to the fragment as soon as unbinding
        // starts.
        this.target = null;

        // Every fragment field set in the constructor is nulled here. Fragment code must not touch
        // these views after unbind, and any new binding needs a matching line.
        target.videoTransition = null;
        target.adOverlay = null;
        target.adOverlayTitle = null;
        target.skipIntro = null;
        target.adProgressBars = null;
        target.adProgress1 = null;
        target.adProgress2 = null;
        target.adProgress3 = null;
        target.adProgress4 = null;
        target.videoImageOverlay = null;
        target.videoImage = null;
        target.geoErrorViewGroup = null;
        target.geoErrorVideoCollapse = null;
        target.geoErrorView = null;
        target.geoErrorImage = null;
        target.bufferProgress = null;
        target.videoCollapse = null;
        target.mediaRouteButton = null;
        target.videoTitle = null;
        target.videoSettings = null;
        target.mediaControllerLayout = null;
        target.skipBackwardImageView = null;
        target.skipForwardImageView = null;
        target.forwardLayout = null;
        target.forwardTriangle = null;
        target.backwardLayout = null;
        target.backwardTriangle = null;
        target.adsLabel = null;
        target.progressAds = null;
        target.middleLayout = null;
        target.skipIntroLayout = null;
        target.adFrame = null;

        // Each listener holds the fragment through its captured target. A view that outlived the
        // fragment would otherwise keep it reachable and could still call its handlers. Every
        // holder field is non-null here, because the constructor either set it or threw.
        skipIntroView.setOnClickListener(null);
        skipIntroView = null;
        geoErrorCollapseView.setOnClickListener(null);
        geoErrorCollapseView = null;
        videoCollapseView.setOnClickListener(null);
        videoCollapseView = null;
        videoTitleView.setOnClickListener(null);
        videoTitleView = null;
        videoSettingsView.setOnClickListener(null);
        videoSettingsView = null;
        skipBackwardView.setOnClickListener(null);
        skipBackwardView = null;
        skipForwardView.setOnClickListener(null);
        skipForwardView = null;
        playView.setOnClickListener(null);
        playView = null;
        fullScreenView.setOnClickListener(null);
        fullScreenView = null;
        videoShareView.setOnClickListener(null);
        videoShareView = null;
        captionsView.setOnClickListener(null);
        captionsView = null;
        audioTracksView.setOnClickListener(null);
        audioTracksView = null;
    }
}
