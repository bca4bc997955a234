/*
 * createPlayer makes one Player per activity. trackAsset then registers the asset as a program
 * under the id from programId, and trackEvent and trackAdEvent refer back to that program with the
 * same id. trackAd registers an ad under its IMA ad id, which trackAdEvent reuses together with
 * the program id. Offsets and event types are passed through as the caller gives them.
 */
package com.alrotro.puhutv.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alrotro.puhutv.data.model.Asset;
import com.gemius.sdk.stream.AdData;
import com.gemius.sdk.stream.EventAdData;
import com.gemius.sdk.stream.EventProgramData;
import com.gemius.sdk.stream.Player;
import com.gemius.sdk.stream.PlayerData;
import com.gemius.sdk.stream.ProgramData;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import java.util.Locale;

/**
 * Reports the video player to Gemius stream measurement: each asset is a program, each ad an ad,
 * and playback events are sent with their offset in seconds. A null player or item is skipped, so
 * calls made before the player exists do nothing.
 */
public final class GemiusTracker {

    /**
     * Where hits are sent and the account they count under; every Player made here gets both.
     */
    private static final String HIT_COLLECTOR_HOST = "https://gemius.example";
    private static final String GEMIUS_ID = "YOUR_GEMIUS_ID";

    private GemiusTracker() {
    }

    public static Player createPlayer(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        PlayerData playerData = new PlayerData();
        // The screen size in pixels, e.g. "1080x2340"; Locale.US keeps the digits ASCII whatever
        // the device locale.
        playerData.setResolution(String.format(Locale.US, "%dx%d", metrics.widthPixels, metrics.heightPixels));

        // The app's package name serves as the player id, so all players of this app report under
        // one name.
        Player player = new Player(activity.getPackageName(), HIT_COLLECTOR_HOST, GEMIUS_ID, playerData);
        player.setContext(activity);
        return player;
    }

    /**
     * Announces the asset as a program; its events are dropped by Gemius until this is done.
     */
    public static void trackAsset(Player player, Asset asset) {
        if (player == null || asset == null || asset.id == null) {
            return;
        }
        ProgramData data = new ProgramData();
        data.setName(asset.getFullName());
        if (asset.content != null) {
            // Milliseconds are truncated to whole seconds: 95500 ms becomes 95. Without content,
            // no duration is set.
            data.setDuration((int) (asset.content.durationInMs / 1000));
        }
        player.newProgram(programId(asset), data);
    }

    public static void trackAd(Player player, Ad ad) {
        if (player == null || ad == null || ad.getAdId() == null) {
            return;
        }
        AdData data = new AdData();
        data.setName(ad.getTitle());
        // IMA gives the duration in seconds as a double; the cast truncates, so 15.7 becomes 15.
        data.setDuration((int) ad.getDuration());
        player.newAd(ad.getAdId(), data);
    }

    public static void trackAdEvent(Player player, Asset asset, Ad ad, int offset, Player.EventType type) {
        if (player == null || asset == null || asset.id == null || ad == null || ad.getAdId() == null) {
            return;
        }
        EventAdData data = new EventAdData();
        AdPodInfo podInfo = ad.getAdPodInfo();
        // Position and break size are sent only when IMA reports a pod, e.g. position 2 and size 3
        // for the second ad of three.
        if (podInfo != null) {
            data.setAdPosition(podInfo.getAdPosition());
            data.setBreakSize(podInfo.getTotalAds());
        }
        player.adEvent(programId(asset), ad.getAdId(), offset, type, data);
    }

    public static void trackEvent(Player player, Asset asset, int offset, Player.EventType type) {
        if (player == null || asset == null || asset.id == null) {
            return;
        }
        player.programEvent(programId(asset), offset, type, new EventProgramData());
    }

    /**
     * The asset id as text, e.g. 12345 gives "12345"; events only match their program when every
     * call derives the id the same way.
     */
    private static String programId(Asset asset) {
        return String.valueOf(asset.id);
    }
}
