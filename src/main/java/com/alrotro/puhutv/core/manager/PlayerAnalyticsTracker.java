package com.alrotro.puhutv.core.manager;

import com.alrotro.puhutv.data.api.PlayerAnalyticsService;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.util.Logger;

import rx.Observable;

/**
 * Sends player and ad events to the analytics collector. Each hit names the asset by title,
 * season, episode, asset and category ids; the collector adapter adds the user and session.
 * Hits are fire-and-forget: a failure is logged and not retried.
 */
public class PlayerAnalyticsTracker {

    private final PlayerAnalyticsService service;
    private final AppSession session;

    public PlayerAnalyticsTracker(PlayerAnalyticsService service, AppSession session) {
        this.service = service;
        this.session = session;
    }

    /**
     * A content event such as "video_start"; the event name is the collector path.
     */
    public void trackVideoEvent(String event, Asset asset) {
        if (!canSend(asset)) {
            return;
        }
        send(event, service.onVideoEvent(event, titleId(asset), asset.seasonNo, asset.episodeNo, asset.id, categoryId(asset)));
    }

    /**
     * An ad event, with the ad's place in its pod and the pod's type when known.
     */
    public void trackAdEvent(String event, Integer position, Integer adType, Asset asset) {
        if (!canSend(asset)) {
            return;
        }
        send(event, service.onAdEvent(event, position, adType, titleId(asset), asset.seasonNo, asset.episodeNo, asset.id,
                categoryId(asset)));
    }

    public void trackWatch(int percentage, Asset asset) {
        if (!canSend(asset)) {
            return;
        }
        send("watch_percent", service.onWatchEvent(percentage, titleId(asset), asset.seasonNo, asset.episodeNo, asset.id,
                categoryId(asset)));
    }

    /**
     * One ad was requested for the asset.
     */
    public void trackAdRequest(Asset asset) {
        if (!canSend(asset)) {
            return;
        }
        send("ad_request", service.onAdRequestEvent(titleId(asset), asset.seasonNo, asset.episodeNo, asset.id, categoryId(asset)));
    }

    /**
     * The ad schedule of the asset was requested.
     */
    public void trackVmapRequest(Asset asset) {
        if (!canSend(asset)) {
            return;
        }
        send("vmap_request", service.onVMapRequestEvent(titleId(asset), asset.seasonNo, asset.episodeNo, asset.id, categoryId(asset)));
    }

    /**
     * An ad break's VAST answer came back with adCount ads.
     */
    public void trackVastRequest(Asset asset, int adCount) {
        if (!canSend(asset)) {
            return;
        }
        send("vast_request", service.onVastRequestEvent(titleId(asset), asset.seasonNo, asset.episodeNo, asset.id,
                categoryId(asset), adCount));
    }

    /**
     * A user signed in, with the way they signed in ("email", "facebook").
     */
    public void trackLoggedIn(String platformName) {
        if (!hasSession()) {
            return;
        }
        send("user_loggedin", service.onLoggedIn(platformName));
    }

    /**
     * Every hit carries the user and session, so nothing goes out before the session has them.
     */
    private boolean hasSession() {
        return session.getUserId() != null && session.getSessionId() != null;
    }

    private boolean canSend(Asset asset) {
        return asset != null && asset.id != null && hasSession();
    }

    private static Integer titleId(Asset asset) {
        return asset.title != null ? asset.title.id : null;
    }

    /**
     * The id of the title's first group; 0 when there is none or it is not a number.
     */
    private static int categoryId(Asset asset) {
        Title title = asset.title;
        Group group = title != null ? title.getGroup() : null;
        if (group == null || group.id == null) {
            return 0;
        }
        try {
            return Integer.parseInt(group.id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(final String event, Observable<CResponse> request) {
        request.subscribe(response -> {
        }, error -> Logger.error("T", "Collector " + event + " error", error));
    }
}
