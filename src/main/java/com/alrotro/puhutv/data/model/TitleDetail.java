/*
 * Carries a title's follow state and next asset to watch.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

public class TitleDetail {
    @SerializedName("is_following")
    public Boolean isFollowing;
    @SerializedName("to_watch_asset_id")
    public Integer toWatchAssetId;
}
