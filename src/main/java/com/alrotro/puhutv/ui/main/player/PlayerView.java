/*
 * Hosts the video player: a video frame sized to the screen width, a content panel with asset
 * details and promotion, and a bottom bar shown when the player is minimized. After inflation it
 * binds its views, sizes the frame, adds a VideoFragment into it and registers on the Otto bus,
 * whose ad, expand, minimize and fullscreen events then switch overlays and layout. loadAsset
 * swaps in a fresh fragment that calls back onViewCreated, which either shows the restriction
 * notice or starts playback with what setPlaybackData and attachHost stored, so those two must run
 * before the fragment's view is created.
 */
package com.alrotro.puhutv.ui.main.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akamai.android.analytics.AkamaiMediaAnalytics;
import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.VideoData;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.playback.event.AdBreakEndEvent;
import com.alrotro.puhutv.playback.event.AdBreakStartEvent;
import com.alrotro.puhutv.playback.event.ExpandEvent;
import com.alrotro.puhutv.playback.event.FullscreenEvent;
import com.alrotro.puhutv.playback.event.MinimizeEvent;
import com.alrotro.puhutv.playback.event.NormalScreenEvent;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlayerView extends RelativeLayout implements PlayerControls {
    public interface PlayerListener {
        void onNextAsset(int assetId);
    }

    @BindView(R.id.playerVideo)
    public FrameLayout videoView;

    @BindView(R.id.playerContent)
    public PlayerContentView contentView;

    @BindView(R.id.playerContainer)
    public ViewGroup playerContainer;

    @BindView(R.id.playerBottomBar)
    public PlayerBottomBarView playerBottomBar;

    @Inject
    SessionManager sessionManager;

    @Inject
    Bus bus;

    private Asset asset;
    private VideoFragment videoFragment;
    private int videoWidth;
    private int videoHeight;
    private boolean restoring = false;
    // Set once the player is closed (stopVideo): a closed player reports no asset.
    private boolean closed;
    private HomeActivity homeActivity;

    private List<VideoData> videoPlaylist;
    private VideoData videoData;
    private AkamaiMediaAnalytics playerAnalytics;
    @Inject
    AdEventTracker adTracker;


    /**
     * Injection runs here, before inflation finishes, so the bus and session manager exist when
     * onFinishInflate registers; the context must be an AppCompatActivity whose application is
     * CApp, or the casts throw.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((CApp) ((AppCompatActivity) context).getApplication()).getAppComponent().inject(this);
    }

    /**
     * Width comes from the screen, not the parent: for a 1080 px wide screen the height is
     * (int)(0.56 * 1080) = 604. That height is kept for leaving fullscreen and for sizing the
     * restriction notice.
     */
    private void layoutVideo() {
        videoWidth = DeviceUtils.getScreenWidth((AppCompatActivity) this.getContext());
        // roughly a 16:9 frame
        videoHeight = (int) (0.56 * videoWidth);

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        videoView.setLayoutParams(layoutParams);

        ViewCompat.setElevation(videoView, DeviceUtils.dpToPx(this.getContext(), 4));
        ViewCompat.setElevation(playerBottomBar, DeviceUtils.dpToPx(this.getContext(), 4));
    }

    /**
     * Leaving fullscreen sets the width to MATCH_PARENT rather than the measured videoWidth, with
     * the stored videoHeight. When the fragment has no activity the window flag is left alone, but
     * the frame is still resized.
     */
    private void setFullscreen(boolean isFullscreen) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();

        AppCompatActivity activity = (AppCompatActivity) videoFragment.getActivity();

        if (isFullscreen) {
            if (activity != null)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;

            if (activity != null)
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        videoView.setLayoutParams(layoutParams);
    }

    /**
     * The old fragment is removed and the new one added in one transaction, so the frame never
     * holds both; the listener goes on the new fragment so its onViewCreated calls back into this
     * view.
     */
    private void addVideoFragment() {
        FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.remove(videoFragment);

        videoFragment = new VideoFragment();
        transaction.add(R.id.playerVideo, videoFragment);
        transaction.commit();

        videoFragment.setFragmentListener(this);
    }

    @Override
    public void onViewCreated() {
        // In landscape only the video area stays; the content panel is hidden.
        if (DeviceUtils.isLandscape(this.getContext()))
            contentView.setVisibility(GONE);

        // A restricted asset (markRestoring) has no playback data: the fragment shows it with the
        // restriction notice. Only a fresh start passes the asset, playback data and host to it.
        if (restoring) {
            videoFragment.setAsset(asset);
            videoFragment.resizeGeoError(videoWidth, videoHeight);
            videoFragment.showGeoError();
        } else {
            videoFragment.setAsset(asset);

            videoFragment.loadVideo(videoData, playerAnalytics, videoPlaylist);
            // The host stays set, so every later video also hands the next episode to it.
            videoFragment.setAnalyticsListener(playerAnalytics, homeActivity, videoHeight, videoWidth);
        }
    }

    /**
     * These values are read only by the next fresh-start onViewCreated; playerAnalytics is also
     * written by attachHost, and whichever runs later wins.
     */
    public void setPlaybackData(VideoData videoData,
                                AkamaiMediaAnalytics playerAnalytics,
                                List<VideoData> videoPlaylist) {
        this.videoData = videoData;
        this.playerAnalytics = playerAnalytics;
        this.videoPlaylist = videoPlaylist;
    }

    public void updateSlideAlpha(float alpha) {
        // Worked through: alpha 0.75 gives the content panel 2 * 0.25 = 0.5, and alpha 0.25 gives
        // the bottom bar 0.5; at exactly 0.5 the container shows with the panel fully transparent,
        // so the swap between views happens where both alphas are 0.
        if (alpha >= 0.5) {
            /**
             * alpha goes UP (0.5 to 1.0) -> PlayerView -> PlayerContentView
             **/
            contentView.setAlpha(2.0f * (alpha - 0.5f));
            playerContainer.setVisibility(VISIBLE);
            playerBottomBar.setVisibility(GONE);

        } else {
            /**
             * alpha goes DOWN (0.5 to 0.0) -> VideoFragment -> PlayerBottomBarView
             **/
            playerBottomBar.setAlpha(2.0f * (0.5f - alpha));
            playerContainer.setVisibility(GONE);
            playerBottomBar.setVisibility(VISIBLE);
        }
    }
    /**
     * A logged-in session hides the promotion view; otherwise the content view sets it up again.
     */
    public void updatePromotion(){
        if(sessionManager.isLoggedIn()){
            contentView.promView.setVisibility(GONE);
        }else{
            contentView.setupPromotion();
        }
    }


    public void loadAsset(Asset asset, int watchCount) {

        // The playing fragment is stopped before a new one replaces it.
        stopVideo();
        addVideoFragment();
        // The context is cast to HomeActivity, so this player only works inside that activity.
        contentView.setFollowListener((HomeActivity)getContext());

        this.asset = asset;

        // closed is cleared only after stopVideo set it, so getAsset starts reporting again for
        // the new asset.
        closed = false;
        contentView.bindAsset(asset, watchCount);

        playerBottomBar.bindAsset(asset);
    }

    public void attachHost(HomeActivity activity, AkamaiMediaAnalytics analytics) {
        this.homeActivity = activity;
        this.playerAnalytics = analytics;
    }


    /**
     * Between stopVideo and the next loadAsset this returns null; otherwise it asks the fragment,
     * not the asset stored here.
     */
    public Asset getAsset() {
        return closed ? null : videoFragment.getAsset();
    }

    public long getProgressInMilisecond() {
        return videoFragment.getWatchedMillis();
    }

    /**
     * With no fragment a fresh empty list is returned, so callers need no null check.
     */
    public List<Asset> getWatchedAssets() {
        if (videoFragment != null)
            return videoFragment.drainPendingAssets();
        return new ArrayList<>();
    }

    /**
     * True once a quarter of a video has been watched in this player; asks for the app rating.
     */
    public boolean isCompleted() {
        return videoFragment != null && videoFragment.isQuarterWatched();
    }

    /**
     * closed is set even when no fragment exists, so getAsset turns null right away.
     */
    public void stopVideo() {
        if (videoFragment != null) {
            videoFragment.stopAndExit();
        }
        closed = true;
    }

    /**
     * resumeVideo and pauseVideo hand off to the fragment's call-interruption handling and need
     * the fragment that onFinishInflate creates.
     */
    public void resumeVideo() {
        videoFragment.resumeAfterCall();
    }

    public void pauseVideo() {
        videoFragment.pauseForCall();
    }

    public void clearRestoring() {
        restoring = false;
    }

    /**
     * The player is released before unregistering; any bus error is logged and swallowed so
     * detaching still completes.
     */
    public void onDetachFromBus() {
        videoFragment.releasePlayer();
        try {
            bus.unregister(this);
        } catch (Exception ex) {
            Logger.error("T", "PlayerView Bus Unregister error", ex);
        }
    }

    /**
     * contentView is null after the binding's unbind, so ad events arriving then are ignored;
     * during an ad break the dark overlay covers the content panel.
     */
    @Subscribe
    public void onAdBreakEnd(AdBreakEndEvent event) {
        if (contentView != null)
            contentView.setOverlayVisible(false);
    }

    @Subscribe
    public void onAdBreakStart(AdBreakStartEvent event) {
        if (contentView != null)
            contentView.setOverlayVisible(true);
    }

    @Subscribe
    public void onExpandEvent(ExpandEvent expandEvent) {
        setPlayerVisible(true);
    }

    @Override
    protected void onFinishInflate() {
        // Views are bound before layoutVideo, which needs videoView, and before the fragment is
        // added into the playerVideo frame; the bus is registered last, once the views its
        // handlers touch exist.
        super.onFinishInflate();
        ButterKnife.bind(this);

        layoutVideo();

        videoFragment = new VideoFragment();

        FragmentManager fm = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.playerVideo, videoFragment);
        transaction.commit();
        try {
            bus.register(this);
        } catch (Exception ex) {
            Logger.error("T", "PlayerView Bus Register error", ex);
        }

    }

    @Subscribe
    public void onFullscreenEvent(FullscreenEvent fullscreenEvent) {
        setFullscreen(true);
    }

    @Subscribe
    public void onMinimizeEvent(MinimizeEvent minimizeEvent) {
        setPlayerVisible(false);
    }

    @Subscribe
    public void onNormalScreenEvent(NormalScreenEvent normalScreenEvent) {
        setFullscreen(false);
    }


    public void markRestoring() {
        restoring = true;
    }


    /**
     * Alphas are reset to 1 because updateSlideAlpha may have left either view half faded.
     * Minimizing rebinds the bottom bar with the current asset and resumes the fragment's
     * playback.
     */
    public void setPlayerVisible(boolean isPlayer) {
        playerContainer.setVisibility(isPlayer ? VISIBLE : GONE);
        playerBottomBar.setVisibility(isPlayer ? GONE : VISIBLE);
        playerBottomBar.setAlpha(1.f);
        playerContainer.setAlpha(1.f);

        updatePromotion();

        if (!isPlayer) {

            playerBottomBar.bindAsset(asset);
            resumeVideo();
        }
    }

    public void setFollowState(boolean followChanged) {
        contentView.setFollowState(followChanged);
    }
}
