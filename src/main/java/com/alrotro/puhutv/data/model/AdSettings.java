/*
 * Holds the ad targeting values that arrive with an asset and builds the VMAP ad request URL from
 * them. The two builders share one cached adUrl field. Whichever builder is called first fixes the
 * URL, and every later call to either builder returns that same string whatever arguments it is
 * given.
 */
package com.alrotro.puhutv.data.model;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

public class AdSettings implements Serializable {
    public String category;
    public String section;
    public String target;
    public String adUrl;
    public AdvertisingIdClient.Info adInfo;


    /**
     * Builds the URL only while adUrl is null. Position becomes currentTime, and isLoggedIn
     * becomes isLogin, 1 or 0.
     */
    public String getAdUrl(long duration, int position, String userId, boolean isLoggedIn, String appVersion, String contentUrl) {
        if (adUrl == null) {
            // Missing or anonymous users get a random numeric id
            if(userId == null || userId.isEmpty()){
                Random r = new Random();
                // nextInt(1000000) + 1000000 gives a seven-digit id from 1000000 to 1999999, and a
                // new one is drawn for each build.
                userId = String.valueOf(r.nextInt(1000000) + 1000000);
            }
            else if(userId.contains("anon-")){
                Random r = new Random();
                userId = String.valueOf(r.nextInt(1000000) + 1000000);
            }

            adUrl = String.format(Locale.US, "%s/services/vmap?platform=android_app&site=Puhutv&category=%s&section=%s" +
                            "&target=%s&currentTime=%d&duration=%d&userID=%s&isLogin=%d&appVersion=%s", "https://ads.streaming.example", category, section, target,
                    position, duration, userId, isLoggedIn ? 1 : 0, appVersion);
            // The same encoded content URL is appended twice, as url and as description_url. An
            // empty or null content URL adds neither parameter.
            if(contentUrl!=null && !contentUrl.isEmpty()){
                try {
                    adUrl = adUrl + "&url=" + URLEncoder.encode(contentUrl, "UTF-8");
                    adUrl = adUrl + "&description_url=" + URLEncoder.encode(contentUrl, "UTF-8");
                } catch (Exception e){
                }
            }
            if (adInfo != null) {
                // Adds the advertising id, with is_lat set to 1 when the user limits ad tracking.
                adUrl = String.format(Locale.US, "%s&rdid=%s&is_lat=%d&idtype=adid", adUrl, adInfo.getId(), adInfo.isLimitAdTrackingEnabled() ? 1 : 0);
            }
        }
        return adUrl;
    }

    /**
     * TV variant with platform=smarttv. It passes userId through unchanged, even when null, and
     * appends no content URL.
     */
    public String getTVAdUrl(long duration, int position, String userId, boolean isLoggedIn, String appVersion) {
        if (adUrl == null) {

            adUrl = String.format(Locale.US, "%s/services/vmap?platform=smarttv&site=Puhutv&category=%s&section=%s" +
                            "&target=%s&currentTime=%d&duration=%d&userID=%s&isLogin=%d&appVersion=%s", "https://ads.streaming.example", category, section, target,
                    position, duration, userId, isLoggedIn ? 1 : 0, appVersion);

            if (adInfo != null) {
                adUrl = String.format(Locale.US, "%s&rdid=%s&is_lat=%d&idtype=adid", adUrl, adInfo.getId(), adInfo.isLimitAdTrackingEnabled() ? 1 : 0);
            }
        }
        return adUrl;
    }
}
