/*
 * Runs the main screen, which pairs a fragment navigator for pages with a sliding panel that holds
 * the video player. Requests for content come from links, pushes, fragments and next-asset
 * callbacks, and go through loadAsset. That method attaches advertising-id info, then
 * loadAssetVideos fetches the videos, shows the asset and starts playback. Player changes are sent
 * to stateMachine as AdAction values, while Otto subscriptions move the panel and reset window
 * flags, drag and orientation. A link slug that arrives before the player's first layout is kept
 * in pendingSlug and played by onPlayerLaidOut. onResume handles the current intent each time, so
 * onNewIntent only swaps the intent.
 */
package com.alrotro.puhutv.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akamai.android.analytics.AkamaiMediaAnalytics;
import com.melsalix.sdk.MelsaLix;
import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.common.AdIdStore;
import com.alrotro.puhutv.common.FragmentNavigator;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.core.events.LoginEvent;
import com.alrotro.puhutv.core.events.LogoutEvent;
import com.alrotro.puhutv.core.events.PushOpenEvent;
import com.alrotro.puhutv.core.events.PushReceivedEvent;
import com.alrotro.puhutv.core.events.WatchUpdatedEvent;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.ContentService;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.api.NotificationService;
import com.alrotro.puhutv.data.api.SeasonService;
import com.alrotro.puhutv.data.api.VideoService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.PushData;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.model.VideoData;
import com.alrotro.puhutv.data.request.WatchStatusRequest;
import com.alrotro.puhutv.data.response.AssetResponse;
import com.alrotro.puhutv.helper.DeviceInfoHelper;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.config.PlayerConfig;
import com.alrotro.puhutv.playback.event.ExpandEvent;
import com.alrotro.puhutv.playback.event.HideEvent;
import com.alrotro.puhutv.playback.event.LayoutRestoreEvent;
import com.alrotro.puhutv.playback.event.MinimizeEvent;
import com.alrotro.puhutv.playback.orientation.OrientationLock;
import com.alrotro.puhutv.playback.orientation.ScreenOrientation;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.ui.ToolbarActivity;
import com.alrotro.puhutv.ui.main.category.CategoriesFragment;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.content.MainContentFragment;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.ui.main.home.HomeFragment;
import com.alrotro.puhutv.ui.main.player.PlayerView;
import com.alrotro.puhutv.ui.main.profile.ChangePasswordActivity;
import com.alrotro.puhutv.ui.main.profile.ProfileFragment;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.facebook.applinks.AppLinkData;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Receives follow results through FollowCallback and next-asset requests through
 * PlayerView.PlayerListener. authManager, userManager, eventBus, picasso, drawer, toolbar and
 * appBarLayout are not declared here, so they are inherited.
 */
public class HomeActivity extends ToolbarActivity implements FollowCallback, PlayerView.PlayerListener {
    @Inject
    FollowsService followsService;
    @Inject
    NotificationService notificationService;
    @Inject
    ContentService contentService;
    @Inject
    SeasonService seasonService;
    @Inject
    VideoService videoService;
    @Inject
    AnalyticsTracker analyticsTracker;
    /**
     * Every player transition is dispatched here as an AdAction, and its isExpanded, isVisible and
     * isPlaybackLocked answers decide back, panel and headset-key handling.
     */
    @Inject
    AdEventTracker stateMachine;
    /**
     * Set back to full height on every configuration change.
     */
    public @BindView(R.id.content)
    ViewGroup contentView;
    /**
     * Set to null in onDestroy, which is why most methods check it before use.
     */
    public @BindView(R.id.playerView)
    PlayerView playerView;
    /**
     * Panel states map to player states: collapsed or hidden means minimized, any other settled
     * state means expanded.
     */
    public @BindView(R.id.slidingLayout)
    SlidingUpPanelLayout slidingLayout;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    private MelsaLix melsaLix;
    private FragmentNavigator navigator;
    private AkamaiMediaAnalytics akamaiAnalytics;
    /**
     * Holds a slug from a link ending in "-izle" that arrived before playerReady; onPlayerLaidOut
     * plays it.
     */
    private String pendingSlug;
    /**
     * Set by the player's first global layout and never reset afterwards.
     */
    private boolean playerReady = false;
    /**
     * Time of the last back press that showed the quit warning; exitOnDoubleBack compares against
     * it with a 3000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Keeps the deferred app-link lookup to one attempt per activity instance.
     */
    private boolean deepLinkOpened = false;
    /**
     * Written in onCreate with the login flag, and read for the "isViolateAlertShow" flag that
     * controls violateDialog.
     */
    SharedPreferences defaultPreferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * A non-cancelable dialog built in onCreate and shown to logged-in users until one of its two
     * buttons sets "isViolateAlertShow".
     */
    Dialog violateDialog;
    /**
     * Used once per process by the background thread at the end of onCreate.
     */
    DeviceInfoHelper deviceInfo = new DeviceInfoHelper();



    /**
     * When the asset has no display name (null or empty), the subtitle is removed and the title is
     * aligned to the bottom of the companionId view, with a 5 dp margin. Otherwise both views keep
     * their layout.
     */
    private void adjustTitleMargin(Asset asset, TextView title, TextView subTitle, int companionId) {
        if (asset.displayName == null || asset.displayName.length() == 0 || asset.displayName.equals("")) {
            subTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, companionId);
            titleParams.bottomMargin = DeviceUtils.dpToPx(this, 5);
        }
    }

    /**
     * Applies the window state carried by a LayoutRestoreEvent. This covers the system bar flags,
     * the player's top margin, panel dragging and the requested orientation.
     */
    private void adjustWindow(boolean fullScreen, boolean disableDrag, boolean enableSensor, OrientationLock lock) {
        Logger.debug("PSM", "Adjust Window:  F:" + fullScreen + " D:" + disableDrag + " E:" + enableSensor + " Lock:" + lock);
        int flags;
        View rootView = getWindow().getDecorView();
        if (fullScreen) {
            // Full screen hides both the status bar and the navigation bar; from KitKat on, the
            // immersive flag is added so the bars stay hidden until the user swipes.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        } else {
            // Windowed mode keeps only the layout flags, so the bars show while content is still
            // laid out as if they were absent.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        rootView.setSystemUiVisibility(flags);

        if (playerView != null) {
            SlidingUpPanelLayout.LayoutParams params = (SlidingUpPanelLayout.LayoutParams) playerView.getLayoutParams();
            // Because of the layout flags, windowed content reaches under the status bar, so the
            // player is pushed down 24 dp; full screen uses 0.
            params.topMargin = fullScreen ? 0 : DeviceUtils.dpToPx(this, 24);
            playerView.setLayoutParams(params);
        }

        if (slidingLayout != null) {
            // While the player asks for drag to be disabled, the panel ignores touches, so the
            // user cannot slide it.
            slidingLayout.setTouchEnabled(!disableDrag);
        }

        // Example: with lock NONE, enableSensor false and a device that cannot rotate, the result
        // is sensor portrait; with enableSensor true it is unspecified. PORTRAIT locks to sensor
        // portrait, and any other lock to sensor landscape.
        if (lock == OrientationLock.NONE) {
            if (!enableSensor && !DeviceUtils.canRotate(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            if (lock == OrientationLock.PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }


    /**
     * Nothing plays when pickBestVideo finds no video or the player is already destroyed. Each
     * playback gets a new media analytics object, tagged with the user id only for a logged-in
     * user who has one.
     */
    private void playVideos(List<VideoData> videos) {
        List<VideoData> videoList = new ArrayList<>();
        videoList.addAll(videos);
        // The choice comes from the original list, while the copy in videoList is handed to the
        // player along with it.
        VideoData videoData = VideoData.pickBestVideo(videos);
        if (videoData != null && playerView != null) {
            akamaiAnalytics = new AkamaiMediaAnalytics(getApplicationContext(), "http://beacon.example/config/beacon.xml");
            if (authManager != null) {
                String viewerId = authManager.getUserId();
                if (authManager.isLoggedIn() && viewerId != null) {
                    try {
                        akamaiAnalytics.setViewerId(viewerId);
                    } catch (Exception e) {
                        // A failure to set the viewer id is only logged, and playback goes ahead
                        // without it.
                        Log.d("Akamai bug", "SetviewerId bug");
                    }

                }
            }
            playerView.setPlaybackData(videoData, akamaiAnalytics, videoList);
        }
    }






    /**
     * A push extra wins over a uri extra when both are present. The handled extra is removed
     * because onResume calls this on every resume, and keeping it would replay the same push or
     * link.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("push")) {
            PushData pushData = (PushData) intent.getSerializableExtra("push");
            handlePush(pushData);
            intent.removeExtra("push");
        } else if (intent != null && intent.hasExtra("uri")) {
            Uri uri = intent.getParcelableExtra("uri");
            handleUri(uri);
            intent.removeExtra("uri");
        }
    }

    /**
     * Runs only for a logged-in user. The count goes to the badge, and a failure is only logged,
     * which leaves the badge unchanged.
     */
    private void fetchNotificationCount() {
        if (authManager.isLoggedIn()) {
            RxUtils.subscribe(notificationService.getNotificationCount(), response -> updateNotificationBadge(response.data.count), throwable -> Logger.logError("T", "Get Notification Count Error"));
        }
    }

    /**
     * Second step of loading content: it fetches the videos for the asset's videoId. On success it
     * clears the player's restoring state, stores the videos on the asset, shows the asset with
     * its watch count and starts playback. A content click is recorded only when ref came from
     * "home". Errors go to AssetErrorHandler, which gets the asset response, ref and the original
     * observable.
     */
    private void loadAssetVideos(AssetResponse a, Observable<AssetResponse> single, MainContentLink.RefData ref) {
        RxUtils.subscribe(videoService.getAssetVideos(a.data.videoId, 29, "YOUR_API_SECRET"), assetVideosResponse -> {
            if (assetVideosResponse != null && a.data != null && a.data.content != null) {
                playerView.clearRestoring();
                a.data.videos = assetVideosResponse.data.videos;
                showAsset(a.data, assetVideosResponse.data.watchCount);
                playVideos(assetVideosResponse.data.videos);
                if (ref != null && ref.from.equals("home")) {
                    analyticsTracker.trackContentClick(ref.containerName, ref.position, ref.verticalPosition, a.data, a.data.title);
                }
            }
        }, new AssetErrorHandler(this, a, ref, single));
    }


    /**
     * Fills the continue-watching card with the title name and display name, and loads the content
     * photo through Picasso with a placeholder.
     */
    private void bindContinueCard(ImageView image, TextView title, TextView subtitle, Asset a) {
        title.setText(a.title.name);
        subtitle.setText(a.displayName);

        RequestCreator picture = picasso
                .load(a.content.getPhotoUrl());
        picture.placeholder(R.drawable.asset_placeholder);
        picture.into(image);
    }

    /**
     * Loads by numeric id and keeps the caller's ref for click tracking.
     */
    private void loadAssetById(int assetId, MainContentLink.RefData ref) {
        loadAsset(contentService.getAsset(assetId), ref);
    }

    /**
     * Links have no ref, so slug loads never record a home content click.
     */
    private void loadAssetBySlug(String slug) {
        loadAsset(contentService.getAsset(slug), null);
    }

    /**
     * First step of loading content. The map step attaches advertising info to the response before
     * the subscriber hands it to loadAssetVideos. Errors from either step go to
     * MainContentErrorHandler with the same observable and ref.
     */
    private void loadAsset(Observable<AssetResponse> single, MainContentLink.RefData ref) {

        RxUtils.subscribe(single.map(new Func1<AssetResponse, AssetResponse>() {
            @Override
            public AssetResponse call(AssetResponse assetResponse) {
                // Uses the info cached on authManager when it exists. If the lookup fails, null is
                // cached, so the next asset load tries again.
                AdvertisingIdClient.Info info = authManager.getAdInfo();
                if (info == null) {
                    try {
                        info = AdvertisingIdClient.getAdvertisingIdInfo(HomeActivity.this);
                    } catch (Exception e) {
                        Logger.logException("T", "Can't get ad info", e);
                    }
                    authManager.setAdInfo(info);
                }
                // Only responses that carry ad settings get the info; other responses pass through
                // unchanged.
                if (assetResponse != null && assetResponse.data != null && assetResponse.data.adSettings != null) {
                    assetResponse.data.adSettings.adInfo = info;

                }
                if (authManager.getAdInfo() != null && authManager.getAdInfo().getId() != null)
                {
                    // Copies the id into the static AdIdStore, where code outside this activity
                    // can read it without authManager.
                    AdIdStore.advertisingId = authManager.getAdInfo().getId();
                }

                return assetResponse;
            }
        }), new Action1<AssetResponse>() {
            @Override
            public void call(AssetResponse assetResponse) {
                // A null response ends the chain silently, so no videos are requested.
                if (assetResponse != null) {
                    loadAssetVideos(assetResponse, single, ref);
                }
            }
        }, new MainContentErrorHandler(this, single, ref));
    }


    /**
     * Chooses the site id by tablet or phone. The Handler is created on the main thread because
     * this runs from onCreate. Opt-in is turned on right after the instance is obtained.
     */
    private void initMelsaLix() {
        final String siteId = DeviceUtils.isTablet(this) ? "YOUR_MELSALIX_SITE_ID_1" : "YOUR_MELSALIX_SITE_ID_2";
        melsaLix = MelsaLix.getInstance(
                this,
                getApplicationContext(),
                false,
                false,
                siteId,
                "1.3.31",
                null,
                new Handler(),
                false);

        melsaLix.setOptInPreference(true);
    }

    private void checkFacebookAppLink() {
        // The flag is set before the fetch, so a second call does nothing even when the first
        // lookup finds no link.
        if (!deepLinkOpened) {
            deepLinkOpened = true;

            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // The SDK calls back on a background thread; the link is opened on the main one.
                    if (appLinkData != null && appLinkData.getTargetUri() != null) {
                        runOnUiThread(() -> handleUri(appLinkData.getTargetUri()));
                    }
                }
            });
        }
    }

    /**
     * Must run after ButterKnife binding and injection, since it uses playerView, slidingLayout
     * and stateMachine. It configures stateMachine with screen width, rotation ability and the
     * current orientation, then hooks the player's first layout and the panel's state changes.
     */
    private void setupPlayer() {
        stateMachine.setup(new PlayerConfig(DeviceUtils.getScreenWidth(this), DeviceUtils.canRotate(this)),
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT);

        akamaiAnalytics = new AkamaiMediaAnalytics(getApplicationContext(), "http://beacon.example/config/beacon.xml");
        if (authManager != null) {
            String viewerId = authManager.getUserId();
            if (authManager.isLoggedIn() && viewerId != null) {
                try {
                    akamaiAnalytics.setViewerId(viewerId);
                } catch (Exception e) {
                    Log.d("Akamai bug", "SetviewerId bug");
                }

            }
        }
        playerView.attachHost(this, akamaiAnalytics);
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so onPlayerLaidOut and its pending-slug
                // playback run only once.
                playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onPlayerLaidOut();
            }
        });
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (null != playerView) {
                    // A collapsed or hidden panel counts as minimized, which pauses the video and
                    // may prompt a logged-out viewer. DRAGGING is ignored, so only settled states
                    // reach stateMachine.
                    if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                        stateMachine.dispatch(AdAction.MINIMIZED);
                        onPlayerMinimized();
                    } else if (newState != SlidingUpPanelLayout.PanelState.DRAGGING && !stateMachine.isVisible()) {
                        // The player was hidden while the panel still slid open (the panel takes no
                        // new state while it moves): hide it now.
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    } else if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                        // Any other settled state, such as EXPANDED or ANCHORED, with a visible
                        // player counts as expanded and resumes the video.
                        stateMachine.dispatch(AdAction.EXPANDED);
                        onPlayerExpanded();
                    }
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Fades the player by slide offset as the panel moves.
                playerView.updateSlideAlpha(slideOffset);
            }
        });
        // Raises the player 4 dp so it draws above the page content.
        ViewCompat.setElevation(playerView,DeviceUtils.dpToPx(this, 4));
    }




    /**
     * Loads the asset into the player even when it is null. Screen tracking and the follow-state
     * lookup happen only for an asset that has a title, and the lookup also requires login.
     */
    final void showAsset(Asset asset, int watchCount) {
        if (playerView != null) {
            playerView.loadAsset(asset, watchCount);

            if (asset != null && asset.title != null) {
                AnalyticsScreen screen = AnalyticsScreen.CONTENT;
                // The shared CONTENT screen value gets this asset's full name before it is
                // tracked.
                screen.setName(asset.getFullName());
                analyticsTracker.trackScreen(screen, asset.title, asset);
                if (authManager.isLoggedIn()) {
                    loadFollowState(asset.title, followsService, this);
                }
            }
        }
    }



    private void onPlayerExpanded() {
        if (playerView != null) {
            playerView.resumeVideo();
        }
    }

    private void onPlayerMinimized() {
        if (playerView != null) {
            handlePlayerState(playerView);
            // Posts the player's watched assets so that other subscribers can refresh their watch
            // state.
            eventBus.post(new WatchUpdatedEvent(playerView.getWatchedAssets()));

            // Prompts only a logged-out viewer with prompts enabled and allowed, on "main"
            // content, when progress is strictly between 5 and 95. For example, 50 prompts, while
            // 5 or 95 does not.
            if (playerView.getAsset() != null && !authManager.isLoggedIn() && userManager.isContinuePromptEnabled() && playerView.getAsset().percentage > 5 && playerView.getAsset().percentage < 95 && userManager.canPromptLogin()
                    && playerView.getAsset().content.contentType.equals("main")) {
                // Progress is saved so syncWatchStatus can send it after the user logs in.
                userManager.saveWatchProgress(playerView.getAsset().id, playerView.getProgressInMilisecond(), System.currentTimeMillis(), "-1");
                showContinueDialog(playerView.getAsset());
            }

            // Pauses on every minimize, whether or not the dialog was shown.
            playerView.pauseVideo();
        }
    }

    /**
     * Marks the player ready, and plays a link slug that arrived early.
     */
    private void onPlayerLaidOut() {
        playerReady = true;
        if (pendingSlug != null) {
            playContent(pendingSlug);
        }
    }

    /**
     * Tells stateMachine that a new content choice is starting; openAsset, playContent and
     * loadAssetObservable send it before loading.
     */
    private void requestContentSelect() {
        stateMachine.dispatch(AdAction.CONTENT_SELECT);
    }

    /**
     * A push with an object opens that content link; a push without one, or a null push, opens the
     * profile page.
     */
    private void handlePush(PushData pushData) {
        if (pushData != null && pushData.object != null) {
            openContentLink(pushData.object);
        } else {
            showFragment(new ProfileFragment());
        }
    }

    /**
     * Routing depends only on the first path segment, and an empty path does nothing. For example,
     * "/x-izle" plays or waits for the player, "/x-detay" opens the detail page, and
     * "/sifre-yenile/t" opens password change with token "t". "/sifre-yenile" alone does nothing.
     * Unknown segments open CategoryFragment with that segment.
     */
    public void handleUri(Uri uri) {
        if (null == uri) {
            return;
        }

        List<String> segments = uri.getPathSegments();
        MainFragment destinationFragment;

        if (segments.size() > 0) {
            String firstSegment = segments.get(0);
            if (firstSegment.endsWith("-izle")) {
                if (playerReady) {
                    Logger.info("PlayerReady: auto-play");
                    playContent(firstSegment);
                } else {
                    Logger.info("Player Not Ready:", firstSegment);
                    // Kept until the player's first layout, when onPlayerLaidOut plays it.
                    pendingSlug = firstSegment;
                }
            } else {
                if (firstSegment.endsWith("-detay")) {
                    destinationFragment = MainContentFragment.newInstanceFromSlug(firstSegment);
                } else {
                    switch (firstSegment) {
                        case "profil":
                            // Cases that open another screen or page themselves return here, so
                            // showFragment is skipped.
                            openProfile();
                            return;
                        case "listemdekiler":
                            openFollowing();
                            return;
                        case "bildirimler":
                            openNotifications();
                            return;
                        case "kategoriler":
                            destinationFragment = new CategoriesFragment();
                            break;
                        case "sifre-yenile":
                            if (segments.size() > 1) {
                                openChangePassword(segments.get(1));
                            }
                            return;
                        case "kullanim-kosullari":
                            openWebPage("kullanim-kosullari");
                            return;
                        case "uyelik-sozlesmesi":
                            openWebPage("uyelik-sozlesmesi");
                            return;
                        case "gizlilik-politikasi":
                            openWebPage("gizlilik-politikasi");
                            return;
                        case "yardim-merkezi":
                            openWebPage("yardim-merkezi");
                            return;
                        default:
                            destinationFragment = CategoryFragment.newInstance(firstSegment);
                            break;
                    }
                }

                showFragment(destinationFragment);
            }
        }
    }

    /**
     * Sends progress that was saved while the user was logged out, and only after login. It runs
     * when both the saved progress and the saved asset id differ from -1. It first gets a
     * watch-stat token, then posts the progress with that token. Saved progress is cleared only on
     * success, so a failure retries on the next onResume.
     */
    private void syncWatchStatus(){
        if(authManager.isLoggedIn() && userManager.getSavedProgress() != -1 && userManager.getSavedAssetId() != -1) {
            int assetId = userManager.getSavedAssetId();
            long progress = userManager.getSavedProgress();
            RxUtils.subscribe(contentService.getWatchStat(userManager.getSavedAssetId()), watchCodeResponse ->
                            RxUtils.subscribe(contentService.updateWatched(assetId, new WatchStatusRequest(progress, watchCodeResponse.data.ws_token)), updatedWatchResponse ->
                                            userManager.clearSavedProgress(),
                                    throwable -> Logger.logException("T", "Update Watch Error", throwable)),
                    throwable -> Logger.logException("T", "Watch Stats error", throwable));
        }
    }

    /**
     * Builds the continue-watching prompt from a custom layout. Register opens authentication,
     * "not now" only closes, and "never ask" disables future prompts. Each choice is tracked.
     */
    private void showContinueDialog(Asset asset) {
        ImageView image;
        TextView title, subtitle;
        FrameLayout progressLine;
        Button registerButton, cancelButton, dontShowAgainButton;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewInflated = getLayoutInflater().inflate(R.layout.continue_to_watch, null);

        image = (ImageView) viewInflated.findViewById(R.id.continueToWatchImage);
        title = (TextView) viewInflated.findViewById(R.id.continueTitleText);
        subtitle = (TextView) viewInflated.findViewById(R.id.continueDescriptionText);
        progressLine = (FrameLayout) viewInflated.findViewById(R.id.continueToWatchLine);
        registerButton = (Button) viewInflated.findViewById(R.id.continueToWatchRegisterButton);
        cancelButton = (Button) viewInflated.findViewById(R.id.continueToWatchNotNow);
        dontShowAgainButton = (Button) viewInflated.findViewById(R.id.continueToWatchNeverAsk);

        builder.setView(viewInflated);
        final AlertDialog dialog = builder.create();

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openAuth();
                analyticsTracker.trackEvent("Login Video Percentage", "Sign Up");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                analyticsTracker.trackEvent("Login Video Percentage", "Exit");
            }
        });

        dontShowAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                userManager.disableContinuePrompt();
                analyticsTracker.trackEvent("Login Video Percentage", "Never Show");
            }
        });

        // Back dismisses and is tracked as Exit. The listener returns true for every key, so the
        // dialog consumes all key events.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    analyticsTracker.trackEvent("Login Video Percentage", "Exit");
                }
                return true;
            }
        });

        // Touches outside do not close the dialog, so only the buttons or back key end it.
        dialog.setCanceledOnTouchOutside(false);

        bindContinueCard(image, title, subtitle, asset);
        // The width comes from the dialog before it is shown and sets the length of the progress
        // line.
        setProgressWidth(asset, progressLine, DeviceUtils.getDialogWidth(dialog));
        adjustTitleMargin(asset, title, subtitle, image.getId());

        dialog.show();
    }

    /**
     * Starts the password change screen with the link's token as the "token" extra.
     */
    private void openChangePassword(String token){
        Intent i = new Intent(this, ChangePasswordActivity.class);
        i.putExtra("token", token);
        startActivity(i);
    }

    /**
     * Example: a press at t=10000 stores the time and shows the warning. A press at 12500 (2500 ms
     * later) exits. A press at 14000 instead (4000 ms later) stores 14000 and warns again.
     */
    private void exitOnDoubleBack(){
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastBackPressTime <= 3000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = thisTime;
            Toast.makeText(this, R.string.back_quit_warning, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A percentage of 0 hides the line but keeps its space. Otherwise the width is containerWidth
     * × percentage / 100; for example, 600 px at 40 gives 240 px.
     */
    private void setProgressWidth(Asset asset, View progressLine, int containerWidth){
        int visibility;
        if (asset.percentage == 0) {
            visibility = View.INVISIBLE;
        } else {
            ViewGroup.LayoutParams params = progressLine.getLayoutParams();
            params.width = (int) (containerWidth * asset.percentage / 100);
            progressLine.setLayoutParams(params);
            visibility = View.VISIBLE;
        }
        progressLine.setVisibility(visibility);
    }

    /**
     * Called by the player for the next asset. It loads by id without a ref, and unlike openAsset
     * it sends no CONTENT_SELECT first.
     */
    @Override
    public void onNextAsset(int assetId) {
        Logger.info("OnNextVideo");
        loadAssetById(assetId, null);
    }

    /**
     * Both follow callbacks store the state on the title. They differ only in the flag passed to
     * playerView.setFollowState: false here, true in onFollowToggled.
     */
    @Override
    public void onFollow(boolean isFollowing, Title title) {
        if (title != null) {
            title.isFollowing = isFollowing;
            playerView.setFollowState(false);
        }
    }

    @Override
    public void onFollowToggled(boolean isFollowing, Title title) {
        if (title != null) {
            title.isFollowing = isFollowing;
            playerView.setFollowState(true);
        }
    }

    /**
     * Search focus is cleared before the navigator switches pages.
     */
    @Override
    public void showFragment(MainFragment fragment) {
        clearSearchFocus();
        navigator.show(fragment);
    }

    /**
     * Returns true only when the user is logged in and the title is non-null. A logged-out user is
     * sent to authentication, and the result is false.
     */
    @Override
    public boolean requestFollow(boolean follow, Title title) {
        if (authManager.isLoggedIn()) {
            if (title != null) {
                setFollowState(follow, title, followsService, this, analyticsTracker);
                return true;
            }
        } else {
            openAuth();
        }

        return false;
    }

    /**
     * An open drawer pauses the player and a closed drawer resumes it, both through stateMachine.
     */
    @Override
    protected void onDrawerClosedHook() {
        stateMachine.dispatch(AdAction.RESUME_REQUEST);
    }

    @Override
    protected void onDrawerOpenedHook() {
        stateMachine.dispatch(AdAction.PAUSE_REQUEST);
    }

    /**
     * If the requested id matches the asset already in the player, the panel is only expanded;
     * otherwise a new selection is loaded with ref kept for tracking.
     */
    public void openAsset(int assetId, MainContentLink.RefData ref) {
        if (playerView != null && playerView.getAsset() != null && playerView.getAsset().id != null &&
                assetId == playerView.getAsset().id) {
            stateMachine.dispatch(AdAction.EXPAND_CLICK);
        } else {
            requestContentSelect();
            loadAssetById(assetId, ref);
        }
    }


    @Override
    public void onBackPressed() {
        // An expanded player takes the first back press and is minimized.
        if (stateMachine.isExpanded()) {
            stateMachine.dispatch(AdAction.MINIMIZE_REQUEST);
        } else {
            if (navigator != null && navigator.isAtRoot()) {
                exitOnDoubleBack();
            } else {
                // Back from a page returns to the page below it.
                super.onBackPressed();
            }
        }
    }

    /**
     * Display metrics are refreshed first, so that DeviceUtils reads made after this point see the
     * new configuration. The new orientation is then sent to stateMachine.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DeviceUtils.refreshDisplayMetrics();
        super.onConfigurationChanged(newConfig);
        stateMachine.dispatch(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? AdAction.ORIENTATION_PORTRAIT :
                AdAction.ORIENTATION_LANDSCAPE);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * requestWindowFeature must come before setContentView. Binding and injection come before
     * setupPlayer and the navigator, which use views and services; the navigator needs the toolbar
     * setup for drawer, toolbar and appBarLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        ((CApp) getApplication()).getAppComponent().inject(this);
        eventBus.register(this);
        setupToolbar();
        navigator = new FragmentNavigator(this, new HomeFragment(), drawer, toolbar, appBarLayout);

        if (!CApp.isDebug()) {
            initHockeyApp();
            initCrashManager();
        }

        setupPlayer();

        analyticsTracker.start();

        authManager.isLoggedIn();

        initMelsaLix();

        checkFacebookAppLink();

        // The player starts hidden until content is chosen.
        stateMachine.dispatch(AdAction.HIDE_REQUEST);

        LayoutInflater inflaterViolate = getLayoutInflater();
        View alertLayoutViolate = inflaterViolate.inflate(R.layout.view_custom_alert, null);
        violateDialog = new Dialog(this, R.style.Theme_AppCompat_NoActionBar);
        violateDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        violateDialog.setContentView(alertLayoutViolate);
        violateDialog.setCancelable(false);
        Button dialogCancelBtn = (Button) violateDialog.findViewById(R.id.dialogCancelButton);
        Button changePasswordBtn = (Button) violateDialog.findViewById(R.id.passwordChangeBtn);

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = defaultPreferences.edit();
        // Stores the current login state under "isUserLoggeddIn" in the default preferences.
        preferencesEditor.putBoolean("isUserLoggeddIn", authManager.isLoggedIn());
        preferencesEditor.apply();
        Boolean isViolateAlertShow = defaultPreferences.getBoolean("isViolateAlertShow", false);
        dialogCancelBtn.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                preferencesEditor.putBoolean("isViolateAlertShow", true);
                // Either button writes the flag, so the dialog is not shown again on later
                // launches.
                preferencesEditor.commit();
                violateDialog.dismiss();
            }
        });

        changePasswordBtn.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View view) {
                preferencesEditor.putBoolean("isViolateAlertShow", true);
                preferencesEditor.commit();
                Intent i = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                // The password screen opens first, and the dialog is dismissed 500 ms later.
                startActivityForResult(i, 1007);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        violateDialog.dismiss();
                    }
                },500L);
            }
        });

        if(authManager.isLoggedIn() && !isViolateAlertShow){
            violateDialog.show();
        }

        // Device info is collected off the main thread once per process; the CApp flag is set only
        // after a successful collect, so a failure retries on a later onCreate.
        new Thread(() -> {
            try {
                if (!CApp.getInstance().deviceInfoSent) {
                    deviceInfo.collect(this);
                    CApp.getInstance().deviceInfoSent = true;
                }
            } catch (Exception e) {
                Log.e("DeviceInfo", e.getMessage() != null ? e.getMessage() : "Device Info error");
            }
        }, "DeviceInfo-Thread").start();

    }

    /**
     * Started again (single top) for a push or a link: onResume handles the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets handleIntent and the referrer registration in onResume read
        // the new extras and data.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus callbacks, and the analytics session is closed as for
        // background. The player is detached from the bus and nulled, so callbacks that still
        // arrive skip it.
        super.onDestroy();
        eventBus.unregister(this);

        if (akamaiAnalytics != null) {
            akamaiAnalytics.handleExitBackground();
        }

        if (playerView != null) {
            playerView.onDetachFromBus();
            playerView = null;
        }
    }

    @com.squareup.otto.Subscribe
    public void onExpandEvent(ExpandEvent e) {
        if (slidingLayout != null) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        clearSearchFocus();
    }

    @com.squareup.otto.Subscribe
    public void onHideEvent(HideEvent e) {
        // A hide event hides the panel; the video is stopped only when the event asks for it,
        // otherwise it stays loaded.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        if (e.stopPlayback) {
            playerView.stopVideo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The headset key is always consumed; it toggles play only while playback is not locked.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (!stateMachine.isPlaybackLocked()) {
                stateMachine.dispatch(AdAction.PLAY_TOGGLE_CLICK);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @com.squareup.otto.Subscribe
    public void onLayoutRestore(LayoutRestoreEvent layout) {
        // Applies the window state carried by the event through adjustWindow.
        adjustWindow(layout.fullScreen, layout.dragDisabled, layout.sensorEnabled, layout.orientationLock);
    }

    @com.squareup.otto.Subscribe
    public void onLogin(LoginEvent e) {
        analyticsTracker.trackLogin();
    }

    @com.squareup.otto.Subscribe
    public void onLogout(LogoutEvent e) {
        updateAccountHeader(null);
        CApp.get(this).clearUserData();
        // The member's pages (profile, list, notifications) go with the session: back to the feed
        // (a stopped screen keeps its pages).
        if (!getSupportFragmentManager().isStateSaved()) {
            showFragment(null);
        }
    }

    @com.squareup.otto.Subscribe
    public void onMinimizeEvent(MinimizeEvent e) {
        if (slidingLayout != null) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @com.squareup.otto.Subscribe
    public void onPushOpen(PushOpenEvent e) {
        Logger.info("OnPushOpen");
        handlePush(e.pushData);
    }

    @com.squareup.otto.Subscribe
    public void onPushReceived(PushReceivedEvent e) {
        // Each received push refreshes the notification badge count for a logged-in user.
        fetchNotificationCount();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After restore, the player is hidden again, as on first creation.
        stateMachine.dispatch(AdAction.HIDE_REQUEST);
    }

    /**
     * Runs on every resume: it resumes the melsaLix instance, registers the referrer from the
     * intent data and handles any push or link extra. It then refreshes the badge and sends saved
     * watch progress.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (melsaLix != null) {
            melsaLix.resume();
        }

        AdWordsConversionReporter.registerReferrer(getApplicationContext(), getIntent().getData());
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID");

        handleIntent();

        fetchNotificationCount();
        syncWatchStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the analytics session as for background whenever the screen stops.
        if (akamaiAnalytics != null) {
            akamaiAnalytics.handleExitBackground();
        }
    }



    /**
     * Loads by slug, as used for links and for the slug that was kept pending.
     */
    public void playContent(String contentId) {
        requestContentSelect();
        loadAssetBySlug(contentId);
    }

    /**
     * Lets a caller supply its own asset request, which then goes through the same ad-info and
     * video steps.
     */
    public void loadAssetObservable(Observable<AssetResponse> single, MainContentLink.RefData refData) {
        requestContentSelect();
        loadAsset(single, refData);
    }

    /**
     * Does nothing before onCreate creates the navigator.
     */
    public void setNavigationEnabled(boolean enabled) {
        if (navigator != null) {
            navigator.setEnabled(enabled);
        }
    }
}
