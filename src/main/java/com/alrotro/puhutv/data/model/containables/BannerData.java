/*
 * Describes one ad slot in a container list: an ad unit id and the allowed AdSize values, which
 * getAdSizes gives back as an array.
 */
package com.alrotro.puhutv.data.model.containables;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class BannerData extends Containable {
    /**
     * Ad unit ids to pass as adId; PLAYER_BANNER and HOME_BANNER hold the same value.
     */
    public static final String INTERSTITIAL = "/6499/example/interstitial";
    public static final String SAMPLE_BANNER = "/6499/example/banner";
    public static final String PLAYER_BANNER = "/00000000/AD_UNIT_PLACEHOLDER";
    public static final String HOME_BANNER = "/00000000/AD_UNIT_PLACEHOLDER";

    private List<AdSize> adSizes;
    private String adId;

    public BannerData(AdSize adSize, String adId) {
        adSizes = new ArrayList<>();
        adSizes.add(adSize);
        this.adId = adId;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show in getAdSizes; a
     * null list makes getAdSizes throw.
     */
    public BannerData(List<AdSize> adSizes, String adId) {
        this.adSizes = adSizes;
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Builds a fresh array on each call, in list order, so callers can't change the stored list
     * through it.
     */
    public AdSize[] getAdSizes() {
        return adSizes.toArray(new AdSize[adSizes.size()]);
    }
}
