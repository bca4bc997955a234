/*
 * Links the local player with Google Cast. It shows or hides a media route button as
 * remote-playback routes come and go. On Otto bus events it loads the current asset into the
 * connected cast session, plays or pauses it on the receiver, ends the session or opens the
 * expanded controls screen. The owner must hand over the asset with setAsset first: startCasting
 * returns false without one, and it also returns false until the user has connected a cast
 * session. Session start and end on the shared Cast session manager are sent to the ad event
 * tracker as CAST_START and CAST_END. The bus subscription, session listeners, remote client
 * listener and router callback stay registered until release or unregisterListeners.
 */
package com.alrotro.puhutv.ui.main.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.squareup.otto.Subscribe;
import com.squareup.otto.Bus;

import com.brightcove.player.view.BaseVideoView;
import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.VideoData;
import com.alrotro.puhutv.tracking.AdEventTracker;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.playback.event.CastEndEvent;
import com.alrotro.puhutv.playback.event.ExpandCastEvent;
import com.alrotro.puhutv.playback.event.PauseCastEvent;
import com.alrotro.puhutv.playback.event.PlayCastEvent;
import com.alrotro.puhutv.playback.event.StartCastEvent;
import com.alrotro.puhutv.util.Logger;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.images.WebImage;

import javax.inject.Inject;

public class CastController {

    /**
     * Set by the component injection in the constructor and null before that call.
     */
    @Inject
    Bus eventBus;

    @Inject
    AdEventTracker stateMachine;

    /**
     * Fetched lazily by startCasting; stopCasting and setRemotePlayback depend on it having been
     * set there.
     */
    private CastContext castContext;
    /**
     * Client of the current cast session, replaced by each startCasting that finds a session;
     * remoteClientListener is the listener this class has attached to it.
     */
    private RemoteMediaClient remoteMediaClient;
    private MediaRouteButton routeButton;

    private MediaRouter mediaRouter;
    private MediaRouteSelector routeSelector;
    private MediaRouter.Callback routerCallback;
    private BaseVideoView videoView;
    private Context context;

    /**
     * Supplied by setAsset; startCasting refuses to start while it is null.
     */
    private Asset asset;
    /**
     * Created at most once, on the first startCasting that passes the asset check, and removed by
     * unregisterListeners; it only logs session changes.
     */
    private SessionManagerListener<Session> castStateListener;
    private RemoteMediaClient.Listener remoteClientListener;

    /**
     * The route button offers the remote playback routes; it shows only while one is available.
     * Bus events reach this controller until {@link #release()}.
     */
    public CastController(Context context, BaseVideoView videoView, MediaRouteButton routeButton){
        this.context = context;
        this.videoView = videoView;
        this.routeButton = routeButton;
        ((CApp) context.getApplicationContext()).getComponent().inject(this);

        // The selector below admits only remote-playback routes, so the callbacks and the
        // availability check ignore other route kinds.
        mediaRouter = MediaRouter.getInstance(context);
        routeSelector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build();
        // Any added, removed or changed route re-runs the availability check, so the button
        // follows the current set of routes.
        routerCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                updateRouteButton();
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                updateRouteButton();
            }

            @Override
            public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                updateRouteButton();
            }
        };
        // With no button the selector is not set, the router callback is still added, and
        // updateRouteButton then does nothing.
        if (routeButton != null) {
            routeButton.setRouteSelector(routeSelector);
        }
        mediaRouter.addCallback(routeSelector, routerCallback);
        // eventBus is non-null only after the inject call above, so registering must stay below
        // it.
        eventBus.register(this);
        // A session with the receiver the user picked in the route button hands the video over.
        CastContext.getSharedInstance(context).getSessionManager().addSessionManagerListener(sessionListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it. It reacts to every session start and end on the shared session
     * manager, not just sessions used by startCasting.
     */
    private final SessionManagerListener<Session> sessionListener = new SessionManagerListener<Session>() {
        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            stateMachine.dispatch(AdAction.CAST_START);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        @Override
        public void onSessionEnding(Session session) {
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            stateMachine.dispatch(AdAction.CAST_END);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
        }
    };

    /**
     * A video starts playing locally: the route button is brought up to date for it.
     */
    void onPlaybackStarted(){
        updateRouteButton();
    }

    /**
     * The player's view is gone: bus events and route changes no longer reach this controller.
     */
    void release(){
        unregisterListeners();
    }

    /**
     * Needs a non-null remoteMediaClient and an asset with title, content and videos; startCasting
     * ensures the client and the asset's presence. The stream is declared as buffered HLS, and its
     * duration is taken from the asset in milliseconds.
     */
    private void loadAssetToCast(Asset asset){

        MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metaData.putString(MediaMetadata.KEY_TITLE, asset.title.getName());
        metaData.putString(MediaMetadata.KEY_SUBTITLE, asset.displayName);
        metaData.addImage(new WebImage(Uri.parse(asset.content.getPhotoUrl("wide"))));
        // pickBestVideo chooses among the asset's renditions; only the chosen URL reaches the
        // receiver.
        String assetUrl = VideoData.pickBestVideo(asset.videos).url;

        Logger.log("Cast Url:", assetUrl);

        MediaInfo mediaInfo = new MediaInfo.Builder(assetUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/vnd.apple.mpegurl")
                .setMetadata(metaData)
                .setStreamDuration(asset.content.durationInMs)
                .build();

        // Autoplay true with position 0 starts the receiver from the beginning, not where local
        // playback stood; the pending result is only logged, never awaited.
        PendingResult<RemoteMediaClient.MediaChannelResult> result = remoteMediaClient.load(mediaInfo, true,  0);
        Logger.log("CastResult:", result.isCanceled(), result.toString());

    }

    public void unregisterListeners(){

        // Otto throws when unregistering an object that is not registered, so this should run once
        // per controller.
        eventBus.unregister(this);
        CastContext.getSharedInstance(context).getSessionManager().removeSessionManagerListener(sessionListener);
        if(castStateListener != null){
            CastContext.getSharedInstance(context).getSessionManager().removeSessionManagerListener(castStateListener);
            // Nulled so that a later startCasting would register a new one.
            castStateListener = null;
        }
        if(remoteMediaClient != null && remoteClientListener != null){
            remoteMediaClient.removeListener(remoteClientListener);
        }

        if(routerCallback != null && mediaRouter != null){
            mediaRouter.removeCallback(routerCallback);
        }
    }

    void setAsset(Asset asset){
        this.asset = asset;
    }

    void updateRouteButton(){

        if (mediaRouter != null && routeButton != null) {
            // No availability flags are passed to the check.
            if (mediaRouter.isRouteAvailable(routeSelector, 0)) {
                Logger.log("Route is Available");
                routeButton.setVisibility(View.VISIBLE);
            } else {
                Logger.log("Route is Not Available");
                // GONE takes the button out of the layout rather than leaving an empty gap.
                routeButton.setVisibility(View.GONE);
            }
        }
    }

    boolean startCasting(){

        Logger.log("StartCasting");
        // Without an asset nothing is looked up or registered.
        if(asset == null) return false;

        if(castContext == null) castContext = CastContext.getSharedInstance(context);
        // Only an already connected session is used; this method never opens one.
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();


        // The null check keeps one logging listener registered across repeated calls.
        if(castStateListener == null) castContext.getSessionManager().addSessionManagerListener(castStateListener = new SessionManagerListener<Session>() {
            @Override
            public void onSessionStarting(Session session) {
                Logger.log("CastState onSessionStarting");
            }

            @Override
            public void onSessionStarted(Session session, String sessionId) {
                Logger.log("CastState onSessionStarted");


            }

            @Override
            public void onSessionStartFailed(Session session, int error) {
                Logger.log("CastState onSessionStartFailed");
            }

            @Override
            public void onSessionEnding(Session session) {

            }

            @Override
            public void onSessionEnded(Session session, int error) {
                Logger.log("CastState onSessionEnded");
            }

            @Override
            public void onSessionResuming(Session session, String sessionId) {

            }

            @Override
            public void onSessionResumed(Session session, boolean wasSuspended) {

            }

            @Override
            public void onSessionResumeFailed(Session session, int error) {

            }

            @Override
            public void onSessionSuspended(Session session, int reason) {
                Logger.log("CastState onSessionSuspended");
            }
        });

        if(castSession != null){

            // The old listener is detached first, so a client from an earlier session stops
            // calling into this controller.
            if(remoteMediaClient != null && remoteClientListener != null){
                remoteMediaClient.removeListener(remoteClientListener);
            }
            remoteMediaClient = castSession.getRemoteMediaClient();
            if(remoteMediaClient != null){
                remoteMediaClient.addListener(remoteClientListener = new RemoteMediaClient.Listener() {
                    @Override
                    public void onStatusUpdated() {
                    }

                    @Override
                    public void onMetadataUpdated() {
                    }

                    @Override
                    public void onQueueStatusUpdated() {
                    }

                    // Once the receiver reports preload status, local playback is paused so the
                    // phone and receiver don't play at the same time.
                    @Override
                    public void onPreloadStatusUpdated() {
                        Logger.log("Preload Status Updated");

                        if(videoView != null && videoView.isPlaying()){
                            videoView.pause();
                        }
                    }

                    @Override
                    public void onSendingRemoteMediaRequest() {

                    }

                    @Override
                    public void onAdBreakStatusUpdated() {

                    }
                });

                // True means the load request was sent, not that the receiver accepted it.
                loadAssetToCast(asset);
                return true;
            } else {
                Logger.log("Remote Media Client is null");
            }
        }

        // Reached when no session is connected or the session has no media client.
        return false;
    }

    public void stopCasting(){

        Logger.log("Stop Casting");

        // Nothing ends if startCasting never ran, since castContext is still null then;
        // endCurrentSession(true) also stops playback on the receiver.
        if(castContext != null && castContext.getSessionManager() != null && castContext.getSessionManager().getCurrentSession() != null){
            castContext
                    .getSessionManager()
                    .endCurrentSession(true);
        }

    }

    /**
     * A null castContext, a missing session or a missing media client all throw inside the try and
     * end in the same log line, so a play or pause event while not casting only logs.
     */
    public void setRemotePlayback(boolean play){
        if(play){
            try {
                castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
            } catch (Exception e){
                Logger.error("T", "Not casting", e);
            }
        } else {
            try {
                castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().pause();
            } catch (Exception e){
                Logger.error("T", "Not casting", e);
            }
        }
    }

    @Subscribe
    public void onCastEnd(CastEndEvent e){
        // Ends the whole session, not just remote playback.
        stopCasting();
    }

    @Subscribe
    public void onExpandCast(ExpandCastEvent e){

        // Started from the constructor's context with no extras.
        Intent i = new Intent(context, ExpandedControlsActivity.class);
        context.startActivity(i);
    }

    @Subscribe
    public void onPauseCast(PauseCastEvent e){
        setRemotePlayback(false);
    }

    @Subscribe
    public void onPlayCast(PlayCastEvent e){
        setRemotePlayback(true);
    }

    @Subscribe
    public void onStartCast(StartCastEvent e){
        startCasting();
    }
}
