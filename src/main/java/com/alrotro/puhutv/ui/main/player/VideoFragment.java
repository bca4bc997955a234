/*
 * Plays one asset at a time in a Brightcove video view, with IMA ads, saved-position resume,
 * watch-time reporting, casting and pausing for phone calls. setAsset stores the asset, its still
 * image and its subtitles. loadVideo then resets the per-video counters and sets the path, and
 * either fetches the saved position for logged-in users or starts at zero; startPlayback builds
 * the ad tag and asks the stateDispatcher to play. Player emitter events and Otto bus events write
 * back into shared counters (currentSeconds, the stat bucket, milestones and flags) and into view
 * visibility. Bus and phone-state listeners exist only between onStart and onStop, and
 * onCreateView must inject and bind before any listener runs.
 */
package com.alrotro.puhutv.ui.main.player;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brightcove.ima.GoogleIMAComponent;
import com.squareup.otto.Bus;

import com.akamai.android.analytics.AkamaiMediaAnalytics;
import com.brightcove.player.appcompat.BrightcovePlayerFragment;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.captioning.BrightcoveCaptionStyle;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.management.BrightcoveClosedCaptioningManager;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.mediacontroller.BrightcoveSeekBar;
import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.player.view.BrightcoveVideoView;
import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AppSession;
import com.alrotro.puhutv.core.manager.ConfigStore;
import com.alrotro.puhutv.core.manager.FeatureFlags;
import com.alrotro.puhutv.core.manager.HuaweiTracker;
import com.alrotro.puhutv.core.manager.SessionManager;
import com.alrotro.puhutv.core.tracking.PlayerEvent;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.VideoData;
import com.alrotro.puhutv.data.model.VideoQuality;
import com.alrotro.puhutv.data.request.WatchStatusRequest;
import com.alrotro.puhutv.helpers.GemiusTracker;
import com.alrotro.puhutv.helpers.LayoutUtils;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.event.AdBreakEndEvent;
import com.alrotro.puhutv.playback.event.AdBreakStartEvent;
import com.alrotro.puhutv.playback.event.FullscreenEvent;
import com.alrotro.puhutv.playback.event.NormalScreenEvent;
import com.alrotro.puhutv.playback.event.PauseEvent;
import com.alrotro.puhutv.playback.event.PlayEvent;
import com.alrotro.puhutv.playback.event.StopEvent;
import com.alrotro.puhutv.playback.event.VmapRequestEvent;
import com.alrotro.puhutv.playback.model.PlatformType;
import com.alrotro.puhutv.tracking.playback.PlaybackType;
import com.alrotro.puhutv.ui.main.player.overlays.AdProgressBar;
import com.alrotro.puhutv.ui.main.player.overlays.QualityAdapter;
import com.alrotro.puhutv.ui.main.player.overlays.VideoTransitionView;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.NetworkUtils;
import com.alrotro.puhutv.util.RxUtils;
import com.gemius.sdk.stream.Player;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscription;

public class VideoFragment extends BrightcovePlayerFragment {

    private com.alrotro.puhutv.ui.components.LoadingDialog progressDialog;
    /**
     * Seconds between periodic watch-stat uploads from the ProgressListener. The default of 300 is
     * replaced only by a config value of at least 30 (loadWatchStatInterval).
     */
    private int watchStatInterval = 300;
    /**
     * Number of the next stat interval. A stat is sent once currentSeconds passes watchStatBucket
     * * watchStatInterval; with an interval of 300 and bucket 1, the send happens at 301 s and the
     * bucket becomes 301 / 300 + 1 = 2, so the next send comes after 600 s.
     */
    private int watchStatBucket = 1;
    /**
     * Playhead in whole seconds. The ProgressListener assigns it on every progress event, before
     * its content-only check, and the watch stats send it multiplied by 1000.
     */
    private int currentSeconds = 0;
    /**
     * Highest progress milestone reported so far, counted in 5% steps (1 for 5%, 10 for 50%, 18
     * for 90%). A band reports only while this value is below the band's own value, so each band
     * fires at most once per video.
     */
    private int watchMilestone = 0;
    /**
     * Set to -1 by loadVideo and raised by resetPlaybackCounters, so it is 0 after every load.
     */
    private int playlistIndex = -1;
    /**
     * Wall-clock time of the last skip or double-tap seek. recordSeek compares against it to
     * decide whether a seek continues the current run.
     */
    private long lastSeekTime = 0;
    /**
     * Length of the current run of same-direction seeks: 1 after a reset, plus one for each
     * further seek made within 1300 ms in the same direction.
     */
    private int seekStep = 1;
    /**
     * Direction of the last seek (true for forward). Each seek handler compares it with its own
     * direction to tell recordSeek whether the direction changed.
     */
    private boolean seekForward = false;
    /**
     * Stops a second share chooser from opening. It is set in shareVideo and cleared in
     * onActivityResult for request code 1002.
     */
    private boolean shareInProgress = false;
    /**
     * Seconds of forward playback gathered since the last reported event that has an action.
     * reportEvent sends the value and then zeroes it.
     */
    private int watchedSeconds = 0;
    /**
     * Playhead second seen on the previous content progress tick. It is the baseline for adding to
     * watchedSeconds and is also passed to trackPlayerEvent.
     */
    private int lastPositionSeconds = 0;
    /**
     * Set once watch progress has been sent to trackWatchProgress, either by the 94–97% band or by
     * onPlaybackCompleted. This keeps that call to at most once per video until
     * resetPlaybackCounters runs.
     */
    private boolean adStartTracked = false;
    /**
     * Guards the one-time impression that is sent after 10 seconds of content.
     */
    private boolean impressionSent = false;
    /**
     * False from loadVideo until the video completes or is exited. While it is false, stopAndExit
     * reports EXIT; afterwards it does not.
     */
    private boolean readyToPlay = true;
    /**
     * IMA ads manager for the current video, or null when none has loaded. The content "completed"
     * listener finishes the session itself only when this is null. resetPlaybackCounters clears it
     * on every load.
     */
    private AdsManager adsManager;

    /**
     * Set when the 25% milestone is reported; isQuarterWatched exposes it.
     */
    private boolean quarterWatched = false;
    /**
     * Every asset passed to setAsset is appended here until drainPendingAssets hands the list out.
     */
    private List<Asset> pendingAssets = new ArrayList<>();
    private CastController castController;
    /**
     * Becomes true when buffering completes. The error listener shows the connection toast only
     * while it is true and then resets it, so one lost connection gives one toast.
     */
    private boolean connectionOk = false;

    /**
     * Injected fields are filled by the app component's inject call in onCreateView and are null
     * before it. loadWatchStatInterval, which runs right after the injection, already needs
     * configProvider.
     */
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    SessionManager sessionManager;
    @Inject
    AppSession appSession;
    @Inject
    ContentService contentService;
    @Inject
    Bus eventBus;
    @Inject
    Picasso picasso;
    /**
     * Play/pause/ad state holder. User and player actions are sent to it as AdAction values, and
     * visibility, ad and pause decisions read isPaused, isAdPlaying, isContentPlaying, isVisible
     * and isExpanded from it.
     */
    @Inject
    AdEventTracker stateDispatcher;
    @Inject
    ConfigStore configProvider;
    /**
     * Receives trackEvent for each reported PlayerEvent and trackImpression for the one-time
     * impression, both keyed by asset id and slug.
     */
    @Inject
    FeatureFlags impressionTracker;
    /**
     * Gets the same trackEvent and trackImpression calls as impressionTracker.
     */
    @Inject
    HuaweiTracker watchTracker;
    /**
     * Created once by initPlayer and passed to GemiusTracker with every content and ad event.
     */
    Player gemiusPlayer;


    public BrightcoveVideoView videoView;
    private EventEmitter eventEmitter;
    private Asset asset;
    private AkamaiMediaAnalytics analytics;
    private AkamaiTracker akamaiTracker;
    private BrightcoveMediaController mediaController;
    /**
     * Caption text scale as a string. onCreateView replaces it with the value from
     * computeCaptionScale, and the captionsLanguages listener uses it in the caption style.
     */
    String captionTextScale = "0.75";
    /**
     * Built by startPlayback and read when IMA asks for the ads request. Its value at the time of
     * that request decides which ads load.
     */
    private String adTagUrl;
    private GoogleIMAComponent adHelper;
    /**
     * Row position chosen in the quality dialog. A value equal to the track count means Auto, and
     * null means nothing was chosen. resetPlaybackCounters sets it back to null on every load.
     */
    private Integer selectedQuality;
    /**
     * Last track override given to the selector, by selectQuality (one track) or
     * applyTrackSelection (all tracks). getQualityList checks it before marking Auto as selected.
     */
    DefaultTrackSelector.SelectionOverride selectionOverride;


    /**
     * Null until ButterKnife.bind in onCreateView, so several methods below null-check these views
     * before use.
     */
    @BindView(R.id.bufferProgress)
    public ProgressBar bufferProgress;
    @BindView(R.id.skipbackward)
    public ImageView skipBackwardImageView;

    @BindView(R.id.skipforward)
    public ImageView skipForwardImageView;

    @BindView(R.id.videoTitle)
    public TextView videoTitle;
    @BindView(R.id.videoSettings)
    public ImageButton videoSettings;
    @BindView(R.id.videoTransition)
    public VideoTransitionView videoTransition;
    @BindView(R.id.skipIntroRelativeLayout)
    public RelativeLayout skipIntroLayout;
    @BindView(R.id.skip_intro)
    public Button skipIntro;
    @BindView(R.id.mediaControllerLayout)
    public ViewGroup mediaControllerLayout;
    @BindView(R.id.backwardLayout)
    public ViewGroup backwardLayout;
    @BindView(R.id.backwardTriangle)
    public ImageView backwardTriangle;
    @BindView(R.id.forwardLayout)
    public ViewGroup forwardLayout;
    @BindView(R.id.forwardTriangle)
    public ImageView forwardTriangle;

    @BindView(R.id.ad_frame)
    public FrameLayout adFrame;
    @BindView(R.id.adOverlay)
    public ViewGroup adOverlay;
    @BindView(R.id.adOverlayTitle)
    public TextView adOverlayTitle;
    @BindView(R.id.videoImageOverlay)
    public ViewGroup videoImageOverlay;
    @BindView(R.id.videoImage)
    public ImageView videoImage;
    @BindView(R.id.videoCollapse)
    public ImageButton videoCollapse;
    @BindView(R.id.middleLayout)
    public FrameLayout middleLayout;
    @BindView(R.id.geoErrorView)
    public RelativeLayout geoErrorView;
    @BindView(R.id.geoErrorViewGroup)
    public ViewGroup geoErrorViewGroup;
    @BindView(R.id.geoErrorImage)
    public ImageView geoErrorImage;
    @BindView(R.id.geoErrorvideoCollapse)
    public ImageButton geoErrorVideoCollapse;
    @BindView(R.id.mediaRouteButton)
    public MediaRouteButton mediaRouteButton;
    @BindView(R.id.adsLabel)
    public TextView adsLabel;
    @BindView(R.id.adProgressBars)
    public LinearLayout adProgressBars;
    @BindView(R.id.adProgress1)
    public AdProgressBar adProgress1;
    @BindView(R.id.adProgress2)
    public AdProgressBar adProgress2;
    @BindView(R.id.adProgress3)
    public AdProgressBar adProgress3;
    @BindView(R.id.adProgress4)
    public AdProgressBar adProgress4;
    @BindView(R.id.progressAds)
    public ProgressBar progressAds;

    /**
     * Checked row for the quality dialog. getQualityList sets it to the row matching the playing
     * rendition, or to the Auto row; it is -1 before any match.
     */
    private int selectedTrackIndex = -1;

    /**
     * Receives onNextAsset with the next asset's id when the transition view's onPlay fires.
     */
    private PlayerView.PlayerListener viewListener;

    /**
     * Only a listener set before onCreateView finishes gets the onViewCreated callback.
     */
    public void setFragmentListener(PlayerControls listener) {
        this.fragmentListener = listener;
    }

    private PlayerControls fragmentListener;

    public void hideVideoImage() {
        setVideoImageHidden(true);
    }

    public void showGeoError() {
        geoErrorViewGroup.setVisibility(View.VISIBLE);
    }

    void updateSkipIntroVisibility() {

        // skipIntroAt doubles as a flag: false (or missing) means the content has no intro to skip.
        // Otherwise it holds a position that is compared with the current playhead in milliseconds.
        Integer skipIntroMs = getSkipIntroMs();
        // INVISIBLE keeps the button's layout space when the asset has no intro, while GONE
        // removes it once the intro has passed. With skipIntroAt 90000, the button shows at 60000
        // ms and goes at 95000 ms. The ProgressListener calls this on every content tick.
        if (skipIntroMs == null) {
            skipIntro.setVisibility(View.INVISIBLE);
        } else if (videoView.getCurrentPosition() <= skipIntroMs) {
            skipIntro.setVisibility(View.VISIBLE);
        } else {
            skipIntro.setVisibility(View.GONE);
        }
    }

    /**
     * skipIntroAt in milliseconds, or null when there is no intro. Gson reads a JSON number into
     * the Object field as a Double, and false as a Boolean.
     */
    private Integer getSkipIntroMs() {
        // Requires asset.content to be non-null. Any Number counts, and intValue truncates, so a
        // value of 90000.0 gives 90000.
        Object skipIntroAt = asset.content.skipIntroAt;
        return skipIntroAt instanceof Number ? ((Number) skipIntroAt).intValue() : null;
    }

    /**
     * Stops the view only; the counters, the dispatcher state and the ads manager are left as they
     * are.
     */
    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Needs setAsset to have run first, because asset.videoId is read. A null video or URL returns
     * before anything changes. Otherwise it swaps analytics, resets all per-video counters, sets
     * the path, and hands the start to fetchWatchStat or startPlayback.
     */
    public void loadVideo(VideoData currentVideoData, AkamaiMediaAnalytics analytics, List<VideoData> videoStream) {
        if (currentVideoData == null || currentVideoData.url == null) {
            return;
        }
        this.hideGeoError();
        setAnalytics(analytics);
        playlistIndex = -1;
        resetPlaybackCounters();
        // The path is set only when the current asset has a videoId; otherwise the view keeps
        // whatever source it had.
        if (asset.videoId != null) {
            videoView.setVideoPath(currentVideoData.url);
        }
        // Marks a playback session as open, so stopAndExit reports EXIT until completion closes
        // it.
        readyToPlay = false;
        // Logged-in users resume from the server-side position. fetchWatchStat ends in
        // seekAndStart or startPlayback(0), including on error, so playback is always requested.
        if (sessionManager.isLoggedIn() && asset != null) {
            fetchWatchStat();
        } else {
            startPlayback(0);
        }

    }


    /**
     * Resumes only when the dispatcher is not in a paused state, so a user who paused before the
     * call is not restarted when the call ends. The dispatcher starts the video (onPlayEvent) only
     * once the content is ready, so a source still waiting for its ad tag is not played early.
     */
    void resumeAfterCall() {
        if (stateDispatcher != null && !stateDispatcher.isPaused()) {
            if (videoView != null) {
                stateDispatcher.dispatch(AdAction.RESUME_REQUEST);
            }

        }
        // The IMA ads manager keeps its own pause state, so an ad paused by pauseForCall is
        // resumed here separately from the content.
        if (adsManager != null)
            adsManager.resume();

    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * Whole-second precision only: 12 seconds played gives 12000 even if the playhead is at 12.9
     * s.
     */
    public long getWatchedMillis() {
        return currentSeconds * 1000;
    }

    /**
     * The copy is made before clearing, so the returned list stays intact while later setAsset
     * calls fill pendingAssets again.
     */
    public List<Asset> drainPendingAssets() {
        ArrayList<Asset> drained = new ArrayList<>(pendingAssets);
        pendingAssets.clear();
        return drained;
    }

    /**
     * Cancels the adDialog subscription if it is still active and then hides the overlay. Nulling
     * the field makes repeated calls skip the unsubscribe.
     */
    public void dismissAdOverlay() {
        if (adDialog != null && !adDialog.isUnsubscribed()) {
            adDialog.unsubscribe();
            adDialog = null;
        }
        if (adOverlay != null) {
            adOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the asset current for every later method and passes it to the cast controller. It also
     * queues the asset for drainPendingAssets, fills the title and still image, tags the Gemius
     * player and adds subtitles. loadSubtitles uses videoView and eventEmitter, which exist only
     * after onCreateView.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
        if (castController != null)
            castController.setAsset(asset);
        pendingAssets.add(asset);
        if (videoTitle != null)
            videoTitle.setText(asset.getFullName());

        if (videoImage != null) {
            String photoUrl;
            // The content's wide image is preferred when the content carries images; otherwise the
            // asset's own wide image is used.
            if (asset.content != null && asset.content.images != null) {
                photoUrl = asset.content.getPhotoUrl("wide");
            } else {
                photoUrl = asset.getPhotoUrl("wide");
            }
            RequestCreator builder = picasso.load(photoUrl);
            builder.placeholder(R.drawable.episode_asset_placeholder);
            builder.fit();
            builder.centerCrop();
            builder.into(videoImage);
            // The still image is shown until playback or an ad hides it.
            setVideoImageHidden(false);
        }
        GemiusTracker.trackAsset(gemiusPlayer, asset);
        loadSubtitles();
    }

    /**
     * Stores the analytics instance and the listener for next-episode playback. The progress and
     * bufferMax arguments are not read.
     */
    public void setAnalyticsListener(AkamaiMediaAnalytics analytics, PlayerView.PlayerListener listener, int progress, int bufferMax) {
        this.analytics = analytics;
        this.viewListener = listener;


    }

    /**
     * Creates the tracker once, and only when both the view and an analytics instance are known.
     * setupVideoTransition and setAnalytics both call it, so whichever has analytics first creates
     * it.
     */
    public void ensureAkamaiTracker() {
        if (akamaiTracker == null && analytics != null) {
            akamaiTracker = new AkamaiTracker(videoView, analytics);
        }
    }

    /**
     * EXIT is reported at most once per session, because readyToPlay goes true here and in
     * onPlaybackCompleted. The view is stopped either way; onStop calls this.
     */
    public void stopAndExit() {
        if (!readyToPlay) {
            readyToPlay = true;
            reportEvent(PlayerEvent.EXIT);
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * The view is paused directly and the dispatcher is told with PAUSE_REQUEST so its state
     * follows. A running ad is paused through its own manager.
     */
    void pauseForCall() {
        if (videoView != null) {
            videoView.pause();
            stateDispatcher.dispatch(AdAction.PAUSE_REQUEST);

        }
        if (adsManager != null)
            adsManager.pause();

    }

    /**
     * Only touches the view when it is bound and visible, so it is safe to call from loadVideo
     * before the first error.
     */
    public void hideGeoError() {
        if (geoErrorViewGroup != null && geoErrorViewGroup.getVisibility() == View.VISIBLE) {
            geoErrorViewGroup.setVisibility(View.GONE);
        }
    }


    /**
     * 1002 is the request code shareVideo uses for its chooser. The result clears the share lock,
     * hides the progress dialog and tells the dispatcher the dialog closed, whatever the result
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            shareInProgress = false;
            hideProgress();
            stateDispatcher.dispatch(AdAction.DIALOG_CLOSE);
        }
    }

    /**
     * Undoes onAdBreakStart: the overlay is dismissed and the controls come back.
     */
    @com.squareup.otto.Subscribe
    public void onAdBreakEnd(AdBreakEndEvent event) {
        dismissAdOverlay();
        mediaController.show();
        mediaControllerLayout.setVisibility(View.VISIBLE);
        stateDispatcher.isContentPlaying();
    }

    /**
     * The still image and the controls go away and the content is paused (or the next-episode
     * countdown, if it is running) while the break plays.
     */
    @com.squareup.otto.Subscribe
    public void onAdBreakStart(AdBreakStartEvent event) {
        hideVideoImage();
        mediaController.hide();
        mediaControllerLayout.setVisibility(View.GONE);
        pausePlayback();

    }

    /**
     * Opens the Brightcove captions dialog of the view.
     */
    @OnClick(R.id.closeCaptionButton)
    public void onClickCloseCaptionButton() {
        videoView.getClosedCaptioningController().showCaptionsDialog();
    }

    @OnClick(R.id.fullscreenButton)
    public void onClickFullscreen() {
        stateDispatcher.dispatch(AdAction.FULLSCREEN_CLICK);
    }

    @OnClick(R.id.geoErrorvideoCollapse)
    public void onClickGeoErrorVideoCollapse() {
        stateDispatcher.dispatch(AdAction.MINIMIZE_REQUEST);
    }

    /**
     * The action is chosen from the view's current state; the dispatcher does the actual start or
     * pause. The matching PLAY or PAUSE event is then reported, which reportEvent suppresses
     * during an ad.
     */
    @OnClick(R.id.playerPlay)
    public void onClickPlay() {
        if (videoView != null) {
            PlayerEvent event;
            if (videoView.isPlaying()) {
                stateDispatcher.dispatch(AdAction.PAUSE_CLICK);
                event = PlayerEvent.PAUSE;
            } else {
                stateDispatcher.dispatch(AdAction.PLAY_CLICK);
                event = PlayerEvent.PLAY;
            }
            reportEvent(event);
        }

    }

    /**
     * Going back after a forward seek starts a new run (recordSeek(true)), while a repeated
     * backward tap within 1300 ms lengthens it. Skips back 15 seconds.
     */
    @OnClick(R.id.skipbackward)
    public void onClickSkipBackward() {
        if (seekForward) {
            recordSeek(true);
        } else {
            recordSeek(false);
        }
        lastSeekTime = System.currentTimeMillis();
        seekForward = false;
        videoView.seekTo(videoView.getCurrentPosition() - 15000);
    }


    /**
     * Skips forward 15 seconds, clamped to the duration: at 590000 ms of 600000, the target of
     * 605000 is over the end, so it seeks to 600000.
     */
    @OnClick(R.id.skipforward)
    public void onClickSkipForward() {
        if (seekForward) {
            recordSeek(false);
        } else {
            recordSeek(true);
        }
        lastSeekTime = System.currentTimeMillis();
        seekForward = true;
        int delta = videoView.getCurrentPosition() + 15000;
        if (delta > videoView.getDuration()) {
            videoView.seekTo(videoView.getDuration());
        } else {
            videoView.seekTo(delta);
        }
    }

    /**
     * Acts only while playing and when the asset has an intro position. The button is hidden right
     * away instead of waiting for the next progress tick.
     */
    @OnClick(R.id.skip_intro)
    public void onClickSkipIntro() {
        if (videoView != null) {
            Integer skipIntroMs = getSkipIntroMs();
            if (videoView.isPlaying() && skipIntroMs != null) {
                videoView.seekTo(skipIntroMs);
                skipIntro.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound to videoCollapse and to one more view given by its raw resource id; both ask the
     * dispatcher to minimize.
     */
    @OnClick({R.id.videoCollapse, 2131428493})
    public void onClickVideoCollapse() {
        stateDispatcher.dispatch(AdAction.MINIMIZE_REQUEST);
    }

    @OnClick(R.id.videoSettings)
    public void onClickVideoSettings() {
        showQualityDialog();
    }

    @OnClick(R.id.videoShare)
    public void onClickVideoShare() {
        shareVideo();
    }

    /**
     * The view with this raw resource id opens the player's audio tracks dialog.
     */
    @OnClick(2131427455)
    public void onClicktrackButton() {
        videoView.getAudioTracksController().showAudioTracksDialog();
    }


    /**
     * Steps run in a fixed order: the video view is found, then injection, then the controller,
     * view binding, cast, ad and player listeners, and finally the fragmentListener callback.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // baseVideoView, the field inherited from BrightcovePlayerFragment, is set before
        // super.onCreateView runs, so the base class works with this layout's video view.
        videoView = (BrightcoveVideoView) (baseVideoView = rootView.findViewById(R.id.brightcoveVideoView));
        super.onCreateView(inflater, container, savedInstanceState);
        ((CApp) getActivity().getApplication()).getAppComponent().inject(VideoFragment.this);
        captionTextScale = computeCaptionScale(getActivity());
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        eventEmitter = videoView.getEventEmitter();
        // Captions stay off until the captionsLanguages event of a loaded subtitle source turns
        // them on.
        videoView.setClosedCaptioningEnabled(false);
        loadWatchStatInterval();
        setupMediaController();
        // Binding comes before CastController, which takes mediaRouteButton, and before the ad and
        // transition setup, which use bound views.
        ButterKnife.bind(this, rootView);
        castController = new CastController(getActivity(), videoView, mediaRouteButton);
        setupAdListeners();
        setupVideoTransition();
        initPlayer();
        registerPlayerListeners();
        ensureExoDisplay();
        setupGestures();
        // The listener hears about the view only after every player and ad listener is registered.
        if (fragmentListener != null) {
            fragmentListener.onViewCreated();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adDialog subscription is cancelled and the cast controller released, so neither
        // outlives the view.
        if (adDialog != null && !adDialog.isUnsubscribed()) {
            adDialog.unsubscribe();
            adDialog = null;
        }
        if (castController != null)
            castController.release();

    }


    /**
     * Full screen shows the title bar; normal screen hides it again.
     */
    @com.squareup.otto.Subscribe
    public void onFullscreenEvent(FullscreenEvent event) {
        setFullScreen(true);
    }

    @com.squareup.otto.Subscribe
    public void onNormalScreenEvent(NormalScreenEvent event) {
        setFullScreen(false);
    }

    /**
     * The current position is sent first, even when the next-episode transition is running. An
     * active transition takes the pause instead of the video, and a mobile pause only acts when
     * the video is playing.
     */
    @com.squareup.otto.Subscribe
    public void onPauseEvent(PauseEvent event) {
        sendWatchStat(currentSeconds * 1000);
        if (isTransitionActive()) {
            pauseTransition();
            return;
        }

        if (event.origin.platform == PlatformType.MOBILE &&
                isVideoPlaying()) {
            pausePlayback();
        } else if (event.origin.platform == PlatformType.AD) {

        }
    }

    @com.squareup.otto.Subscribe
    public void onPlayEvent(PlayEvent event) {
        // A play on the cast receiver leaves this player as it is.
        if (event.playbackInfo.playbackType == PlaybackType.CAST) {
            return;
        }
        if (event.origin.platform == PlatformType.MOBILE) {
            resumePlayback();
        } else if (event.origin.platform == PlatformType.AD) {
            // The ad break paused the content (onAdBreakStart); the dispatcher resumes it unless
            // the user paused or the player is not expanded.
            stateDispatcher.dispatch(AdAction.RESUME_REQUEST);
        }
    }


    /**
     * The bus is registered before the RESUME_REQUEST, so any bus event the dispatcher posts in
     * reply reaches this fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
        // A play the dispatcher asked for while the view was being made, before this fragment
        // listened to the bus, starts now.
        stateDispatcher.dispatch(AdAction.RESUME_REQUEST);
        // From API 23 the call state comes from TelephonyManager.listen. Older devices get the
        // PHONE_STATE broadcast, which needs the registerReceiver call here and the matching
        // unregisterReceiver in onStop.
        Context context = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getContext() : getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null)
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            context.registerReceiver(phoneStateReceiver, filter);
        }

    }

    /**
     * Mirrors onStart. The dialog is dismissed, EXIT reported and a final watch stat sent before
     * the bus is unregistered, then phone listening stops the same way it started.
     */
    @Override
    public void onStop() {
        Logger.log("VideoFragment OnStop");
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        stopAndExit();
        sendWatchStat(currentSeconds * 1000);
        eventBus.unregister(this);
        Context context = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getContext() : getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null)
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } else {
            context.unregisterReceiver(phoneStateReceiver);
        }
    }

    /**
     * A stop event pauses, stops the view and clears the geo error; the counters and the
     * dispatcher stay as they are.
     */
    @com.squareup.otto.Subscribe
    public void onStopEvent(StopEvent event) {
        pausePlayback();
        stopPlayback();
        hideGeoError();
    }

    /**
     * Sends a VMAP-request analytics event for the current asset when both the tracker and the
     * asset exist.
     */
    @com.squareup.otto.Subscribe
    public void onVmapRequestEvent(VmapRequestEvent event) {
        if (analyticsTracker != null && asset != null) {
            analyticsTracker.trackVmapRequest(asset);
        }
    }

    /**
     * Pause, stop, then clear the view, and also stop any next-episode countdown.
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.clear();
        }
        resetTransition();
    }

    public boolean isQuarterWatched() {
        return quarterWatched;
    }

    /**
     * Tablets stretch the geo error view to its parent and center the image, ignoring width and
     * height. Phones size the error group to the given values.
     */
    public void resizeGeoError(int width, int height) {
        if (DeviceUtils.isTablet(getActivity())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) geoErrorView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((RelativeLayout.LayoutParams) geoErrorImage.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            ViewGroup.LayoutParams layoutParams = geoErrorViewGroup.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    /**
     * One dialog is created lazily and reused on later shares; hideProgress hides it and onStop
     * dismisses it.
     */
    private void showShareProgress() {
        if (progressDialog == null) {
            progressDialog = new com.alrotro.puhutv.ui.components.LoadingDialog(getActivity());
        }
        progressDialog.show();
    }

    /**
     * The resume position goes into the ad URL with the duration, user id, login state and web
     * URL. If the asset lacks adSettings or content, adTagUrl is left unchanged. START is reported
     * before PLAY_REQUEST is dispatched.
     */
    private void startPlayback(int seekTime) {
        if (castController != null)
            castController.onPlaybackStarted();
        if (asset != null && asset.adSettings != null && asset.content != null) {
            adTagUrl = asset.adSettings.getAdUrl(asset.content.durationInMs,
                    seekTime, appSession.getUserId(), sessionManager.isLoggedIn(), "1.3.31", asset.webUrl);
        }
        mediaControllerLayout.setVisibility(View.VISIBLE);
        reportEvent(PlayerEvent.START);
        stateDispatcher.dispatch(AdAction.PLAY_REQUEST);

    }

    /**
     * Only the image view changes; videoImageOverlay is checked but not hidden here.
     */
    private void setVideoImageHidden(boolean hidden) {
        if (videoImageOverlay != null && videoImage != null) {
            int visibility = hidden ? View.GONE : View.VISIBLE;
            videoImage.setVisibility(visibility);
        }
    }

    private void reportEvent(PlayerEvent event) {
        if (asset != null) {
            // Events are reported only while no ad plays, unless the event is forced.
            if (!stateDispatcher.isAdPlaying() || event.isForced()) {
                analyticsTracker.trackPlayerEvent(asset.title, asset, watchedSeconds, event, lastPositionSeconds);
                // An event with an action closes a watched segment: after 40 seconds of forward
                // play, such an event sends 40 and the next one counts from 0.
                if (event.getAction() != null) {
                    watchedSeconds = 0;
                }
                impressionTracker.trackEvent(asset.id, asset.slug, event.getLabel());
                watchTracker.trackEvent(asset.id, asset.slug, event.getLabel());


            }
        }
    }

    /**
     * Looks only at renderer 0, group 0. Seamless adaptive switching is what adds the Auto row to
     * the quality list.
     */
    private boolean hasAdaptiveTracks() {
        return getVideoDisplay().getTrackSelector().getCurrentMappedTrackInfo().
                getAdaptiveSupport(0, 0, true) == RendererCapabilities.ADAPTIVE_SEAMLESS;
    }


    /**
     * Splits the screen width into thirds. With a width of 1080, x below 360 gives -1 (left), x
     * above 720 gives 1 (right) and anything else gives 0.
     */
    private int getTapZone(int x) {
        int w = DeviceUtils.getScreenWidth(getActivity());
        if (w / 3 > x) {
            return -1;
        }
        if (w * 2 / 3 < x) {
            return 1;
        }
        return 0;
    }

    /**
     * An existing tracker is moved to the new analytics for the current asset. Otherwise one is
     * created, if possible, and started.
     */
    private void setAnalytics(AkamaiMediaAnalytics analytics) {
        this.analytics = analytics;
        if (akamaiTracker != null) {
            akamaiTracker.updateAnalytics(analytics, asset, DeviceUtils.isTablet(getActivity()));
        } else {
            ensureAkamaiTracker();
            if (akamaiTracker != null) {
                akamaiTracker.start(asset, DeviceUtils.isTablet(getActivity()));
            }
        }
    }

    /**
     * A direction change, or more than 1300 ms since the last seek, resets the run to step 1.
     * Otherwise the step grows: three forward taps 500 ms apart give steps 1, 2 and 3.
     */
    private void recordSeek(boolean directionChanged) {
        if (directionChanged || System.currentTimeMillis() - lastSeekTime > 1300) {
            resetSeekTimer();
            return;
        }
        seekStep = seekStep + 1;
    }

    /**
     * Sends nothing before the first second, without a logged-in session, or without asset
     * content. The duration is in milliseconds and is paired with the token that fetchWatchStat
     * stored. The call is asynchronous, and its result and errors are only logged.
     */
    private void sendWatchStat(long watchDuration) {
        if (currentSeconds <= 0 || sessionManager == null || asset == null || asset.content == null || !sessionManager.isLoggedIn())
            return;
        RxUtils.subscribe(contentService.updateWatched(asset.id, new WatchStatusRequest(watchDuration, asset.watchStatToken)),
                response -> Logger.info("T", "Watch stat data sent at " + Calendar.getInstance().getTime()),
                error -> Logger.error("T", "Update Watch Error", error));

    }

    /**
     * The settings button shows only when the first video group has more than one rendition.
     */
    private void updateSettingsVisibility() {
        TrackGroup trackGroup = getTrackGroup();
        videoSettings.setVisibility(trackGroup.length > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens only when the ExoPlayer display exists and the video is playing or paused by the
     * dispatcher. Rows come from getQualityList, with selectedTrackIndex as the checked row.
     */
    private void showQualityDialog() {
        if (getVideoDisplay() != null && (videoView.isPlaying() || stateDispatcher.isPaused())) {
            final List<VideoQuality> videoQualities = getQualityList();
            final QualityAdapter adapter = new QualityAdapter(getActivity(), videoQualities);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            builder.setSingleChoiceItems(adapter, selectedTrackIndex, (dialog, which) -> {
                dialog.dismiss();
                VideoQuality quality = videoQualities.get(which);
                // selectedQuality is stored before it is applied, so the didSetSource and didPlay
                // listeners respect the choice later.
                selectedQuality = quality.trackPosition;

                // The Auto row is recognised by its display name; every other row pins its own
                // track position.
                if (quality.name.equals(getString(R.string.quality_auto))) {
                    forceHighestBitrate();
                } else {
                    selectQuality(quality.trackPosition);
                }

                stateDispatcher.dispatch(AdAction.DIALOG_CLOSE);
            });

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.log("Quality Dialog dismissed");
                    stateDispatcher.dispatch(AdAction.DIALOG_CLOSE);
                }
            });

            AlertDialog alertDialog = builder.create();
            // Styles the list with a one-dp divider, an always-visible inset scrollbar and a
            // transparent overscroll footer.
            ListView view = alertDialog.getListView();
            if (view != null) {
                view.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.age_gender_spinner_divider)));
                view.setDividerHeight(DeviceUtils.dpToPx(getActivity(), 1));
                view.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                view.setScrollbarFadingEnabled(false);
                view.setOverscrollFooter(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            }

            alertDialog.show();
            return;
        }
        Logger.log("Exoplayer is null");
    }


    /**
     * Turns per-ad IMA events into pod-level reports: AD_START and the pod start for the first ad,
     * and AD_SKIP or AD_END for the last. Every started or completed ad also goes to Gemius, and
     * ALL_ADS_COMPLETED closes the session.
     */
    private AdEvent.AdEventListener createAdEventListener() {
        return event -> {
            switch (event.getType()) {
                case STARTED:
                    if (isFirstAdInPod(event.getAd())) {
                        reportEvent(PlayerEvent.AD_START.withAdPodInfo(event.getAd().getAdPodInfo()));
                        analyticsTracker.trackAdPodStart(asset, event.getAd().getAdPodInfo().getTotalAds());

                    }
                    GemiusTracker.trackAd(gemiusPlayer, event.getAd());
                    GemiusTracker.trackAdEvent(gemiusPlayer, asset, event.getAd(), currentSeconds, Player.EventType.PLAY);
                    analyticsTracker.trackAdStart(asset);
                    break;
                case SKIPPED:
                    if (isLastAdInPod(event.getAd())) {
                        reportEvent(PlayerEvent.AD_SKIP.withAdPodInfo(event.getAd().getAdPodInfo()));
                    }
                    break;
                case COMPLETED:
                    if (isLastAdInPod(event.getAd())) {
                        reportEvent(PlayerEvent.AD_END.withAdPodInfo(event.getAd().getAdPodInfo()));
                    }
                    GemiusTracker.trackAdEvent(gemiusPlayer, asset, event.getAd(), currentSeconds, Player.EventType.COMPLETE);

                    break;
                case ALL_ADS_COMPLETED:
                    onPlaybackCompleted();

                    break;
            }
        };
    }

    /**
     * Lists every track position of the group; a group of 4 gives {0, 1, 2, 3}.
     */
    private int[] getTrackIndices(TrackGroup trackGroup) {
        int[] indices = new int[trackGroup.length];
        for (int i = 0; i < trackGroup.length; i++) {
            indices[i] = i;
        }
        return indices;
    }

    /**
     * Assumes the view uses the ExoPlayer display; any other display makes this cast fail.
     */
    private ExoPlayerVideoDisplayComponent getVideoDisplay() {
        return (ExoPlayerVideoDisplayComponent) videoView.getVideoDisplay();
    }


    /**
     * Returns null instead of failing when the view has no ExoPlayer display.
     */
    private ExoPlayer getExoPlayer() {
        if (videoView != null && videoView.getVideoDisplay() instanceof ExoPlayerVideoDisplayComponent) {
            return ((ExoPlayerVideoDisplayComponent) videoView.getVideoDisplay()).getExoPlayer();
        } else {
            return null;
        }
    }

    /**
     * Chooses the caption scale from the screen width in dp. At 1080 px and density 3.0 the width
     * is 360 dp; that is not below 360 but is below 400, so the result is "0.75".
     */
    private static String computeCaptionScale(Context context) {
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        if (widthDp <= 320) {
            return "0.5";
        } else if (widthDp < 360) {
            return "0.6";
        } else if (widthDp < 400) {
            return "0.75";
        } else if (widthDp < 500) {
            return "0.8";
        } else if (widthDp < 600) {
            return "0.9";
        } else {
            return "1.0";
        }
    }

    /**
     * One row per format of the first video group, titled by its height, with the row position as
     * the track position. A row is marked selected when its height equals the current selection's
     * format height, and if several renditions share a height, the last one sets
     * selectedTrackIndex. Renditions 360/720/1080 give positions 0, 1 and 2, and Auto 3.
     */
    private List<VideoQuality> getQualityList() {
        VideoQuality videoQuality;
        final List<VideoQuality> videoQualities = new ArrayList<>();
        for (int i = 0; i < getTrackGroup().length; i++) {
            Format currentFormat = getTrackGroup().getFormat(i);
            String title = String.valueOf(currentFormat.height);
            boolean selected = false;

            if (getExoPlayer() != null &&
                    getExoPlayer().getCurrentTrackSelections() != null &&
                    ((ExoTrackSelection) getExoPlayer().getCurrentTrackSelections().get(0)).getSelectedFormat().height == currentFormat.height) {
                selected = true;
                selectedTrackIndex = i;
            }
            videoQuality = new VideoQuality(title, selected, i);
            videoQualities.add(videoQuality);
        }

        // add Auto option
        if (hasAdaptiveTracks()) {
            String title = getString(R.string.quality_auto);
            boolean selected = false;
            // Auto counts as selected only when an override exists and the selector forces the
            // highest supported bitrate.
            if (selectionOverride != null && getVideoDisplay().getTrackSelector().getParameters().forceHighestSupportedBitrate) {
                selected = true;
                selectedTrackIndex = getTrackGroup().length;
            }
            videoQuality = new VideoQuality(title, selected, getTrackGroup().length);
            videoQualities.add(videoQuality);
        }

        return videoQualities;
    }

    /**
     * Needs mapped track info to exist, so it only works once the tracks are known; every quality
     * method goes through it.
     */
    private TrackGroup getTrackGroup() {
        return getVideoDisplay().getTrackSelector().getCurrentMappedTrackInfo().getTrackGroups(0).get(0);
    }

    private void resetTransition() {
        if (videoTransition != null) {
            videoTransition.stop();
        }
    }

    private void ensureExoDisplay() {
        if (videoView != null) {
            boolean isExoDisplay = videoView.getVideoDisplay() instanceof ExoPlayerVideoDisplayComponent;
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void onPlayingResumed() {
    }

    /**
     * Uses the first subtitle file only, as Turkish WebVTT. The once listener enables captions
     * when the next captionsLanguages event arrives.
     */
    private void loadSubtitles() {

        if (asset != null && asset.content != null) {
            if (asset != null && asset.content != null && asset.content.subtitles != null && asset.content.subtitles.size() > 0) {
                String url = asset.content.subtitles.get(0).file;
                BrightcoveCaptionFormat captionFormat = BrightcoveCaptionFormat.createCaptionFormat("text/vtt", "tr");
                videoView.addSubtitleSource(Uri.parse(url), captionFormat);
                eventEmitter.once("captionsLanguages", event -> {
                    videoView.setClosedCaptioningEnabled(true);
                    videoView.setSubtitleLocale("tr");
                });
            }
        }
    }

    /**
     * The title bar is shown only in full screen.
     */
    private void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            videoTitle.setVisibility(View.VISIBLE);
            enterFullScreen();
        } else {
            videoTitle.setVisibility(View.GONE);
            exitFullScreen();
        }
    }


    /**
     * Config values below 30 are ignored: 20 keeps 300, while 60 becomes the interval.
     */
    private void loadWatchStatInterval() {
        if (configProvider.getConfig() != null && configProvider.getConfig().watch_stat_interval >= 30) {
            watchStatInterval = configProvider.getConfig().watch_stat_interval;
        }
    }

    /**
     * Sends a final stat with the full duration and offers the next episode, if there is one.
     * Watch progress is tracked if the 94–97% band was missed, then WATCH100 is reported. Setting
     * readyToPlay makes a later stopAndExit skip EXIT.
     */
    private void onPlaybackCompleted() {
        if (asset != null) {
            sendWatchStat(asset.content.durationInMs);
            Logger.log("OnCompleted: Asset.NextAsset:", asset.nextAsset != null ? asset.nextAsset.id : "Null");
            if (asset.nextAsset != null) {
                videoTransition.showNextEpisode(asset.nextAsset);
            }
            if (!adStartTracked) {
                adStartTracked = true;
                analyticsTracker.trackWatchProgress(asset, 1, currentSeconds);
            }
            reportEvent(PlayerEvent.WATCH100);
            readyToPlay = true;

        }
    }

    /**
     * Wires every content-player event to the UI, the dispatcher, the watch stats and Gemius. Some
     * listeners read asset.content without a null check, so these events expect a loaded asset.
     */
    private void registerPlayerListeners() {

        eventEmitter.on("didPlay", event -> {
            if (mediaController != null) {
                mediaController.hide();
            }
            // Show the seek hints only once
            if(!appSession.isSeekHintShown()){
                LayoutUtils.showSeekHints(backwardLayout,forwardLayout);
                appSession.setSeekHintShown();
            }
            // The all-tracks override is reapplied on each play while Auto (or no quality) is
            // chosen; a rendition chosen in the quality dialog stays locked.
            if (selectedQuality == null || selectedQuality == getTrackGroup().length) {
                applyTrackSelection();
            }
            updateSettingsVisibility();
            bufferProgress.setVisibility(View.GONE);
            if (!stateDispatcher.isAdPlaying()) {
                dismissAdOverlay();
            }
            onPlayingResumed();
            // A play that starts while the player is hidden or not expanded is turned straight
            // into a pause request.
            if (!stateDispatcher.isVisible() || !stateDispatcher.isExpanded()) {
                stateDispatcher.dispatch(AdAction.PAUSE_REQUEST);
            }
            GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.PLAY);

        });

        // Only a lost connection after a successful buffer raises the toast; other errors are just
        // logged.
        eventEmitter.on("error", event -> {
            Logger.log("Player ERROR", event.toString());
            if (!NetworkUtils.isConnected(getActivity().getApplicationContext()) && connectionOk) {
                Toast.makeText(getActivity().getApplicationContext(),
                        getString(R.string.login_connection_error),
                        Toast.LENGTH_LONG).show();
                connectionOk = false;
            }
        });

        eventEmitter.on("adError", event -> {
            Logger.log("Player AD_ERROR", event.toString());

        });

        // When a new source is set outside an ad, the stored quality choice is applied again.
        // setupAdListeners registers a second didSetSource listener for cue points, and both run.
        eventEmitter.on("didSetSource", (event) -> {
            if (stateDispatcher != null &&
                    !stateDispatcher.isAdPlaying() &&
                    selectedQuality != null) {
                applySelectedQuality(selectedQuality);
            }
        });

        eventEmitter.on("progress", new ProgressListener());

        eventEmitter.on("completed", event -> {

            stateDispatcher.isContentPlaying();
            GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.COMPLETE);
            // Without an ads manager, ALL_ADS_COMPLETED never arrives, so the content end closes
            // the session here.
            if (adsManager == null) {
                onPlaybackCompleted();
            }
        });

        eventEmitter.on("pause", event -> {
            isVideoPlaying();
        });

        // Sends a stat only for a pause mid-content and outside an ad; a pause at 0 or at the end
        // is skipped, since onPlaybackCompleted sends the end.
        eventEmitter.on("didPause", event -> {
            long duration = asset.content.durationInMs;
            if (currentSeconds != 0 && (currentSeconds < (int) (duration / 1000)) && !stateDispatcher.isAdPlaying()) {
                sendWatchStat((long) (currentSeconds * 1000));
            }
            bufferProgress.setVisibility(View.GONE);

        });

        // The spinner shown here stays until didPlay or didPause hides it.
        eventEmitter.on("play", event -> {
            bufferProgress.setVisibility(View.VISIBLE);
            if (currentSeconds != 0) {
                sendWatchStat(currentSeconds * 1000);
            }
        });
        eventEmitter.on("videoSizeKnown", event -> {
            stateDispatcher.isContentPlaying();
        });


        eventEmitter.on("bufferingStarted", event -> {
            bufferProgress.setVisibility(View.VISIBLE);
            GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.BUFFER);

        });

        eventEmitter.on("bufferingCompleted", event -> {
            bufferProgress.setVisibility(View.GONE);
            GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.PLAY);
            connectionOk = true;
        });
        // Sends a pause request and then a resume request, leaving the dispatcher to settle the
        // resulting state.
        eventEmitter.on("fragmentPaused", e -> {
            stateDispatcher.dispatch(AdAction.PAUSE_REQUEST);
            stateDispatcher.dispatch(AdAction.RESUME_REQUEST);
        });

        // Every finished seek sends the new position. If the video keeps playing, a PLAY follows
        // the SEEK for Gemius.
        eventEmitter.on("didSeekTo", event -> {
            GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.SEEK);
            if (asset != null && asset.content != null) {
                long duration = asset.content.durationInMs;
            }
            if (currentSeconds != 0) {
                sendWatchStat(currentSeconds * 1000);
            }
            if (isVideoPlaying()) {
                GemiusTracker.trackEvent(gemiusPlayer, asset, currentSeconds, Player.EventType.PLAY);
            }

        });

        eventEmitter.on("seekTo", event -> {
            Log.d(TAG, "SEEK_TO");
        });

        // Content pauses while the seek bar is dragged and resumes when it is released; an active
        // transition takes these calls instead.
        eventEmitter.on("seekbarDraggingStart", event -> {
            pausePlayback();
        });

        eventEmitter.on("seekbarDraggingStop", event -> {
            resumePlayback();
        });

        eventEmitter.on("audioTracks", new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });


        // On each caption language list, captions are enabled and a sans-serif style at
        // captionTextScale is set on the manager for the caption view's context.
        eventEmitter.on("captionsLanguages", new EventListener() {
            @Override
            public void processEvent(Event event) {

                videoView.setClosedCaptioningEnabled(true);
                BrightcoveClosedCaptioningManager manager
                        = BrightcoveClosedCaptioningManager.getInstance(getActivity());

                BrightcoveCaptionStyle defaultCaptionStyle = manager.getStyle();

                BrightcoveCaptionStyle captionStyle = BrightcoveCaptionStyle.createCaptionStyle(captionTextScale, "sans-serif",
                        Color.WHITE, Color.WHITE, 0, Color.BLACK, Color.argb(0, 0, 0, 0), 0, 0, 0);


                BrightcoveClosedCaptioningManager.getInstance(videoView.getClosedCaptioningView().getContext()).setStyle(captionStyle);
            }
        });
    }

    /**
     * Turns each progress event into watch stats, watched-time accounting, the impression, the
     * percentage milestones and the skip-intro button state.
     */
    private class ProgressListener implements EventListener {


        @Override
        public void processEvent(Event e) {
            // Milliseconds are truncated to whole seconds: a playhead of 12345 ms gives 12.
            currentSeconds = (int) (e.getIntegerProperty("playheadPosition") / 1000.0);
            // Everything below this line runs only while the content (not an ad) plays, so
            // buckets, milestones and impressions advance only in that state.
            if (!stateDispatcher.isContentPlaying())
                return;

            double duration = e.getIntegerProperty("duration") / 1000.0;
            // With an interval of 300 and bucket 2, a tick at 601 s sends a stat and moves the
            // bucket to 601 / 300 + 1 = 3.
            if (currentSeconds > watchStatBucket * watchStatInterval) {
                watchStatBucket = currentSeconds / watchStatInterval + 1;
                sendWatchStat(currentSeconds * 1000);
            }
            // Only forward movement is counted; after a backward seek nothing is added, but the
            // baseline moves to the new position.
            if (currentSeconds >= lastPositionSeconds) {
                watchedSeconds += currentSeconds - lastPositionSeconds;
            }
            lastPositionSeconds = currentSeconds;

            // At 450 s of a 600 s video the progress is 0.75; the percentage stored on the asset
            // is 75, and the 75% band reports WATCH75 if watchMilestone is below 15.
            double progress = currentSeconds / duration;
            asset.percentage = 100 * progress;
            // The impression is sent once, on the first content tick past 10 seconds.
            if (!impressionSent && currentSeconds > 10) {
                impressionSent = true;
                reportEvent(PlayerEvent.IMPRESSION);
                impressionTracker.trackImpression(asset.id, asset.slug);
                watchTracker.trackImpression(asset.id, asset.slug);
            }
            // Bands are tried from highest to lowest and at most one fires per tick. Since a band
            // needs watchMilestone below its value, once the 50% band has fired (10), the 40% band
            // and every lower band stay silent.
            if (progress <= 0.97 && progress >= 0.94 && !adStartTracked) {
                adStartTracked = true;
                analyticsTracker.trackWatchProgress(asset, progress, currentSeconds);
                sendWatchStat(currentSeconds * 1000);
                reportEvent(PlayerEvent.WATCH95);
            } else if (progress <= 0.91 && progress >= 0.90 && watchMilestone < 18) {
                watchMilestone = 18;
                reportEvent(PlayerEvent.WATCH90);
            } else if (progress <= 0.81 && progress >= 0.80 && watchMilestone < 16) {
                watchMilestone = 16;
                reportEvent(PlayerEvent.WATCH80);
            } else if (progress <= 0.76 && progress >= 0.75 && watchMilestone < 15) {
                watchMilestone = 15;
                reportEvent(PlayerEvent.WATCH75);
            } else if (progress <= 0.71 && progress >= 0.70 && watchMilestone < 14) {
                watchMilestone = 14;
                reportEvent(PlayerEvent.WATCH70);
            } else if (progress <= 0.61 && progress >= 0.60 && watchMilestone < 12) {
                watchMilestone = 12;
                reportEvent(PlayerEvent.WATCH60);
            } else if (progress <= 0.51 && progress >= 0.50 && watchMilestone < 10) {
                watchMilestone = 10;
                reportEvent(PlayerEvent.WATCH50);
            } else if (progress <= 0.41 && progress >= 0.40 && watchMilestone < 8) {
                watchMilestone = 8;
                reportEvent(PlayerEvent.WATCH40);
            } else if (progress <= 0.31 && progress >= 0.30 && watchMilestone < 6) {
                watchMilestone = 6;
                reportEvent(PlayerEvent.WATCH30);
            } else if (progress <= 0.26 && progress >= 0.25 && watchMilestone < 5) {
                watchMilestone = 5;
                reportEvent(PlayerEvent.WATCH25);
                quarterWatched = true;
            } else if (progress <= 0.21 && progress >= 0.20 && watchMilestone < 4) {
                watchMilestone = 4;
                reportEvent(PlayerEvent.WATCH20);
            } else if (progress <= 0.16 && progress >= 0.15 && watchMilestone < 3) {
                watchMilestone = 3;
                reportEvent(PlayerEvent.WATCH15);
            } else if (progress <= 0.11 && progress >= 0.10 && watchMilestone < 2) {
                watchMilestone = 2;
                reportEvent(PlayerEvent.WATCH10);
            } else if (progress <= 0.06 && progress >= 0.05 && watchMilestone < 1) {
                watchMilestone = 1;
                reportEvent(PlayerEvent.WATCH05);
            }
            updateSkipIntroVisibility();
        }
    }

    /**
     * Each ad cue point from IMA is marked on the seek bar in milliseconds: 30.5 s becomes 30500.
     * A negative cue point is placed at the seek bar's maximum.
     */
    private void attachMediaController(BaseVideoView videoView, BrightcoveMediaController mediaController) {
        mediaController.addListener("adsManagerLoaded", new EventListener() {
            @Override
            public void processEvent(Event e) {
                AdsManager adsManager = (AdsManager) e.properties.get("adsManager");
                List<Float> cuePointsList = adsManager.getAdCuePoints();
                for (int i = 0; i < cuePointsList.size(); i++) {
                    Float cuePointTime = cuePointsList.get(i);
                    BrightcoveSeekBar brightcoveSeekBar = mediaController.getBrightcoveSeekBar();
                    int cuePointProgressTime = (cuePointTime < 0) ? brightcoveSeekBar.getMax() : (int) (cuePointTime * 1000);
                    brightcoveSeekBar.addMarker(cuePointProgressTime);
                    brightcoveSeekBar.setMarkerHeight(1);
                    brightcoveSeekBar.setMarkerColor(0);
                }
            }
        });
        videoView.setMediaController(mediaController);
    }


    /**
     * Emits a pre-roll and a post-roll ad cue point, and a 10-second one only for sources that are
     * not HLS. The same properties map is reused, with its cue point replaced before each emit.
     */
    private void setAdCuePoints(Source source) {
        Map<String, Object> cuePoint_properties = new HashMap<>();
        Map<String, Object> event_properties = new HashMap<>();
        CuePoint cuePoint = new CuePoint(com.brightcove.player.model.CuePoint.PositionType.BEFORE, "ad", cuePoint_properties);
        event_properties.put("cue_point", cuePoint);
        eventEmitter.emit("setCuePoint", event_properties);

        if (!source.getDeliveryType().equals(DeliveryType.HLS)) {
            cuePoint = new CuePoint(10000, "ad", cuePoint_properties);
            event_properties.put("cue_point", cuePoint);
            eventEmitter.emit("setCuePoint", event_properties);
        }

        cuePoint = new CuePoint(com.brightcove.player.model.CuePoint.PositionType.AFTER, "ad", cuePoint_properties);
        event_properties.put("cue_point", cuePoint);
        eventEmitter.emit("setCuePoint", event_properties);
    }

    // Advertising event listeners
    private void setupAdListeners() {
        // If creating the settings or the IMA component throws, the exception is swallowed and
        // adHelper stays null.
        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        try {
            ImaSdkSettings imaSdkSettings = sdkFactory.createImaSdkSettings();
            imaSdkSettings.setLanguage("tr");
            adHelper = new GoogleIMAComponent(videoView, eventEmitter, true);
        } catch (Exception ex) {
        }

        // Add listener for cue points
        eventEmitter.on("didSetSource", (event) -> {
            Source source = (Source) event.properties.get("source");
            setAdCuePoints(source);
        });

        eventEmitter.on("cuePoint", event -> Logger.debug("CUE_POINT"));

        // Between ads of a break, the ad label and the ad progress come back into view.
        eventEmitter.on("adCompleted", event -> {
            Logger.debug("AD_COMPLETED");
            adsLabel.setVisibility(View.VISIBLE);
            progressAds.setVisibility(View.VISIBLE);
        });

        // When an ad starts, the dispatcher is told and every overlay that would cover it is
        // hidden.
        eventEmitter.on("adStarted", event -> {
            Logger.debug("AD_STARTED");
            stateDispatcher.dispatch(AdAction.AD_START);
            videoTransition.setVisibility(View.GONE);
            videoImageOverlay.setVisibility(View.GONE);
            adOverlay.setVisibility(View.GONE);
            geoErrorViewGroup.setVisibility(View.GONE);
            adsLabel.setVisibility(View.GONE);
            progressAds.setVisibility(View.GONE);
        });


        eventEmitter.on("adsRequests", event -> Logger.debug("GoogleIMAComponent.ADS_REQUESTS"));

        // Supplies the ad request for the video.
        eventEmitter.on("adsRequestForVideo", (event) -> {
            Logger.debug("ADS_REQUEST_FOR_VIDEO");
            // The container plays ads through the IMA component's ad player on top of videoView.
            // Responding with the filled event hands the single request, built from the current
            // adTagUrl, back to the component.
            AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
            container.setPlayer(adHelper.getVideoAdPlayer());
            container.setAdContainer(videoView);

            AdsRequest adsRequest = sdkFactory.createAdsRequest();
            adsRequest.setAdTagUrl(adTagUrl);
            adsRequest.setAdDisplayContainer(container);

            List<AdsRequest> adsRequests = new ArrayList<>(1);
            adsRequests.add(adsRequest);
            event.properties.put("adsRequests", adsRequests);
            eventEmitter.respond(event);
        });

        // Keeps the ads manager so the pod listener, the call pause/resume and the "completed"
        // check can use it. The VMAP request is dispatched even when the event carries no manager.
        eventEmitter.on("adsManagerLoaded", event -> {
            Logger.debug("ADS_MANAGER_LOADED");
            if (event.properties.keySet().contains("adsManager")) {
                adsManager = (AdsManager) event.properties.get("adsManager");

                AdEvent.AdEventListener adEventListener = createAdEventListener();
                if (adsManager != null) {
                    if (adEventListener != null) {
                        adsManager.addAdEventListener(adEventListener);
                    }

                }
            }
            stateDispatcher.dispatch(AdAction.AD_VMAP_REQUEST);
        });

        // The break's end is sent to the dispatcher and the ad label, progress and overlay are
        // hidden.
        eventEmitter.on("adBreakCompleted", event -> {
            Logger.debug("AD_BREAK_COMPLETED");
            Logger.debug("AD_BREAK_COMPLETED -> " + event.getClass().getName());
            stateDispatcher.dispatch(AdAction.AD_END);
            adsLabel.setVisibility(View.GONE);
            progressAds.setVisibility(View.GONE);
            adOverlay.setVisibility(View.GONE);
            Logger.debug("AD_BREAK_COMPLETED + event pro size -> " + event.properties.size());


        });

        eventEmitter.on("adBreakStarted", event -> {
            Logger.debug("AD_BREAK_STARTED");
            adsLabel.setVisibility(View.VISIBLE);
            progressAds.setVisibility(View.VISIBLE);
            adOverlay.setVisibility(View.VISIBLE);

        });

        eventEmitter.on("didFailToPlayAd", e -> Logger.debug("DID_FAIL_TO_PLAY_AD"));


    }

    /**
     * Returns early while a share is pending or when the asset has no URL or title. Otherwise it
     * locks, shows progress and opens the chooser with request code 1002, which onActivityResult
     * uses to unlock.
     */
    private void shareVideo() {
        if (shareInProgress || asset == null || asset.webUrl == null || asset.title == null) {
            return;
        }

        shareInProgress = true;
        showShareProgress();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, asset.title.name);
        String shareMessage = getString(R.string.share_message, asset.getFullName(), asset.webUrl);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_title)), 1002);
    }

    /**
     * Used below API 23
     **/
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extraState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // Ringing pauses playback. Only idle resumes it, so playback stays paused while the
            // call is answered.
            if (extraState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                pauseForCall();
            } else if (extraState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                resumeAfterCall();
            }
        }
    };

    /**
     * Used on API 23 and above
     **/
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pauseForCall();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                resumeAfterCall();
            }
            // The parent's callback still runs after the pause or resume.
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Ad positions within a pod start at 1, so position 1 is the first ad; without pod info the
     * result is false.
     */
    private boolean isFirstAdInPod(Ad ad) {
        if (ad != null) {
            AdPodInfo adPodInfo = ad.getAdPodInfo();
            if (adPodInfo != null) {
                return adPodInfo.getAdPosition() == 1;
            }
        }
        return false;
    }

    /**
     * True for a single-ad pod, or when the position equals the total: the third ad of three.
     */
    private boolean isLastAdInPod(Ad ad) {
        if (ad != null) {
            AdPodInfo adPodInfo = ad.getAdPodInfo();
            if (adPodInfo != null) {
                return adPodInfo.getTotalAds() == 1 ||
                        adPodInfo.getAdPosition() == adPodInfo.getTotalAds();
            }
        }
        return false;
    }

    private boolean isTransitionActive() {
        return videoTransition != null && videoTransition.isActive();
    }

    /**
     * Clears everything tracked for one video, so milestones, impressions, stat buckets, the ads
     * manager and the quality choice start fresh. playlistIndex is raised instead of cleared.
     */
    private void resetPlaybackCounters() {
        playlistIndex++;
        currentSeconds = 0;
        adsManager = null;
        watchStatBucket = 1;
        watchMilestone = 0;
        watchedSeconds = 0;
        lastPositionSeconds = 0;
        adStartTracked = false;
        impressionSent = false;
        selectedQuality = null;
    }

    /**
     * Creates the Gemius player once; later calls keep the existing one.
     */
    private void initPlayer() {
        if (gemiusPlayer == null) {
            gemiusPlayer = GemiusTracker.createPlayer(getActivity());
        }
    }

    // Pause/resume video
    private void pausePlayback() {
        if (isTransitionActive()) {
            pauseTransition();
        } else if (videoView != null) {
            videoView.pause();
        }
    }

    private void resumePlayback() {
        if (isTransitionActive()) {
            resumeTransition();
        } else if (videoView != null) {
            videoView.start();
        }
    }

    private boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }


    private void resetSeekTimer() {
        lastSeekTime = 0;
        seekStep = 1;
    }

    private void pauseTransition() {
        if (videoTransition != null) {
            videoTransition.pause();
        }
    }

    private void resumeTransition() {
        if (videoTransition != null) {
            videoTransition.resume();
        }
    }

    /**
     * Seeks before startPlayback so the resume position is also used in the ad URL.
     */
    private void seekAndStart(int positionMs) {
        if (videoView != null) {
            videoView.seekTo(positionMs);
            startPlayback(positionMs);
        }
    }


    /**
     * The token is stored for every later sendWatchStat. When resuming, the platform value is
     * appended to the ad target before startPlayback builds the ad URL: "a" and "b" become "a,b".
     * Any error still starts from 0.
     */
    private void fetchWatchStat() {
        RxUtils.subscribe(contentService.getWatchStat(asset.id), result -> {
            asset.watchStatToken = result.data.ws_token;
            if (result.data.shouldResumeVideo()) {
                if (!TextUtils.isEmpty(result.data.platform) && asset.adSettings != null) {
                    asset.adSettings.target = asset.adSettings.target + "," + result.data.platform;
                }
                seekAndStart(result.data.ms);
            } else {
                startPlayback(0);
            }

        }, error -> {
            Logger.error("T", "Watch Stats error", error);
            startPlayback(0);
        });

    }

    /**
     * Switches on forcing the highest supported bitrate; any existing selection override is left
     * in place.
     */
    private void forceHighestBitrate() {
        DefaultTrackSelector trackSelector = getVideoDisplay().getTrackSelector();
        if (trackSelector != null) {
            trackSelector.setParameters(
                    trackSelector.buildUponParameters()
                            .setForceHighestSupportedBitrate(true));
        }
    }

    /**
     * Pins renderer 0 to a single track: position 2 gives an override of group 0, track 2. The
     * forced highest bitrate is switched off so the pin takes effect.
     */
    private void selectQuality(int qualityPosition) {
        int[] indices = getTrackIndices(getTrackGroup());
        DefaultTrackSelector trackSelector = getVideoDisplay().getTrackSelector();
        if (trackSelector != null && indices.length > 0) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            TrackGroupArray trackGroupArray = mappedTrackInfo == null ? null : mappedTrackInfo.getTrackGroups(0);
            selectionOverride = new DefaultTrackSelector.SelectionOverride(0, qualityPosition);
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setForceHighestSupportedBitrate(false)
                    .setSelectionOverride(0, trackGroupArray, selectionOverride));
        }

    }

    private void applySelectedQuality(Integer quality) {
        // Auto's position is the track count (getQualityList).
        if (quality == getTrackGroup().length) {
            forceHighestBitrate();
        } else {
            selectQuality(quality);
        }
    }

    /**
     * Sets an override on group 0 that covers every track, e.g. {0, 1, 2, 3} for four renditions,
     * so the selector may choose among all of them.
     */
    private void applyTrackSelection() {
        int[] indices = getTrackIndices(getTrackGroup());

        new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = getVideoDisplay().getTrackSelector();
        if (trackSelector != null && indices.length > 0) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            TrackGroupArray trackGroupArray = mappedTrackInfo == null ? null : mappedTrackInfo.getTrackGroups(0);
            selectionOverride = new DefaultTrackSelector.SelectionOverride(0, indices);
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setSelectionOverride(0, trackGroupArray, selectionOverride));
        }


    }

    /**
     * Seek-bar markers are styled here; the ad cue-point listener later sets its own marker height
     * and color.
     */
    private void setupMediaController() {
        mediaController = new BrightcoveMediaController(videoView, R.layout.media_controller);
        mediaController.getBrightcoveControlBar().setAlign(false);
        mediaController.getBrightcoveSeekBar().setMarkerColor(ContextCompat.getColor(getActivity(), R.color.rating_yellow));
        mediaController.getBrightcoveSeekBar().setMarkerWidth(DeviceUtils.dpToPx(getActivity(), 6));
        mediaController.getBrightcoveSeekBar().setMarkerHeight(DeviceUtils.dpToPx(getActivity(), 4));
        mediaController.getBrightcoveSeekBar().setShouldMarkerOverdrawThumb(true);
        this.attachMediaController(videoView, mediaController);
    }

    /**
     * Only onPlay acts: it passes the next asset's id to viewListener, which must be set
     * beforehand. A cancelled transition is just logged.
     */
    private void setupVideoTransition() {
        videoTransition.attachPlayer(videoView, new VideoTransitionView.TransitionListener() {
            @Override
            public void onCancel() {
                Logger.log("Transition cancelled");
            }

            @Override
            public void onPlay() {
                if (asset != null && asset.nextAsset != null && viewListener != null) {
                    viewListener.onNextAsset(asset.nextAsset.id);
                }
            }


        });
        ensureAkamaiTracker();
    }

    private Subscription adDialog;

    /**
     * A single tap toggles the controls. A double tap in the right third seeks forward 10 s,
     * clamped to the duration, and one in the left third seeks back 10 s; the middle third does
     * nothing. Seek runs are tracked the same way as with the skip buttons.
     */
    private void setupGestures() {
        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }


            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int tapZone = getTapZone((int) e.getX());

                if (tapZone == 1) {
                    if (seekForward) {
                        recordSeek(false);
                    } else {
                        recordSeek(true);
                    }
                    lastSeekTime = System.currentTimeMillis();
                    seekForward = true;
                    int delta = videoView.getCurrentPosition() + 10000;
                    if (delta > videoView.getDuration()) {
                        videoView.seekTo(videoView.getDuration());
                    } else {
                        videoView.seekTo(delta);
                    }
                    LayoutUtils.animateSeek(forwardLayout);
                    return true;
                } else if (tapZone == -1) {
                    if (seekForward) {
                        recordSeek(true);
                    } else {
                        recordSeek(false);
                    }
                    lastSeekTime = System.currentTimeMillis();
                    seekForward = false;
                    videoView.seekTo(videoView.getCurrentPosition() - 10000);
                    LayoutUtils.animateSeek(backwardLayout);
                    return true;
                }

                return true;
            }
        });

        // The listener consumes every touch and gives it to the detector; performClick keeps click
        // handling and accessibility informed.
        videoView.setOnTouchListener((v, event) -> {
            v.performClick();
            detector.onTouchEvent(event);
            return true;
        });
    }

}
