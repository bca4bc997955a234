// Stand-in for the Google Cast framework's CastContext (the Cast framework is not on the class
// path): the app-wide Cast entry point, built from the OptionsProvider the manifest names. It
// offers one Cast receiver ("Living Room TV") to the app's MediaRouter, so a cast button
// (MediaRouteButton) lists it; picking it starts a Cast session, and the session's end (or picking
// another route) lets go of it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();
    /** Held here: the router hears only for the MediaRouter objects still in use. */
    private final MediaRouter router;
    private final ReceiverProvider receiver;
    private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (receiver.owns(route)) {
                sessionManager.startSession(new CastSession());
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (receiver.owns(route)) {
                sessionManager.endCurrentSession(false);
            }
        }
    };

    private CastContext(Context appContext, CastOptions castOptions) {
        this.appContext = appContext;
        this.castOptions = castOptions;
        router = MediaRouter.getInstance(appContext);
        receiver = new ReceiverProvider(appContext);
        router.addProvider(receiver);
        router.addCallback(new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build(), routeCallback);
        // A session ended from the app (or the receiver) lets go of the receiver's route.
        sessionManager.addSessionManagerListener(new SessionManagerListener<Session>() {
            @Override
            public void onSessionStarting(Session session) {
            }

            @Override
            public void onSessionStarted(Session session, String sessionId) {
            }

            @Override
            public void onSessionStartFailed(Session session, int error) {
            }

            @Override
            public void onSessionEnding(Session session) {
            }

            @Override
            public void onSessionEnded(Session session, int error) {
                if (receiver.owns(router.getSelectedRoute())) {
                    router.getDefaultRoute().select();
                }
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
        });
    }

    /**
     * The one CastContext of the app. The first call reads the OptionsProvider class named by the
     * manifest meta-data {@link #OPTIONS_PROVIDER_CLASS_NAME_KEY} and takes its options. Call it on
     * the main thread.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sharedInstance == null || sharedInstance.appContext != appContext) {
            if (sharedInstance != null) {
                // A new application (a test host starts one per run): the old one's receiver goes.
                sharedInstance.router.removeCallback(sharedInstance.routeCallback);
                sharedInstance.router.removeProvider(sharedInstance.receiver);
            }
            sharedInstance = new CastContext(appContext, loadOptionsProvider(appContext).getCastOptions(appContext));
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    private static OptionsProvider loadOptionsProvider(Context context) {
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                className = info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (className == null) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider"
                    + " must be provided as a metadata in the AndroidManifest.xml with key "
                    + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
        }
        try {
            return (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    /** The Cast receiver on the network: one remote-playback route. */
    private static final class ReceiverProvider extends MediaRouteProvider {

        private static final String ROUTE_ID = "living-room-tv";

        ReceiverProvider(Context context) {
            super(context);
            IntentFilter remotePlayback = new IntentFilter();
            remotePlayback.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            setDescriptor(new MediaRouteProviderDescriptor.Builder()
                    .addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, "Living Room TV")
                            .setDescription("Cast receiver")
                            .addControlFilter(remotePlayback)
                            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                            .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                            .setEnabled(true)
                            .build())
                    .build());
        }

        boolean owns(MediaRouter.RouteInfo route) {
            return route != null && route.getProvider().getProviderInstance() == this;
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            return ROUTE_ID.equals(routeId) ? new RouteController() {
            } : null;
        }
    }
}
