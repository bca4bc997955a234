/*
 * A row of assets read from JSON through Gson, plus plain fields that remember scroll position and
 * the loaded page. isReady tells whether the row has something to show.
 */
package com.alrotro.puhutv.data.model.containables;

import com.alrotro.puhutv.data.model.Asset;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Playlist extends Containable {
    public final static int CONTAINER_PER_PAGE = 7;
    public int id;
    /**
     * Scroll state stored on the model; it starts at position 0, offset 0 and not scrolled.
     */
    public int firstPosition = 0;
    public int xOffset = 0;
    public boolean startedScroll = false;

    @SerializedName("assets")
    public List<Asset> assets;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("is_user_specific")
    public boolean isUserSpecific;

    public Playlist(List<Asset> assets, String displayName){
        this.assets = assets;
        this.displayName = displayName;
    }

    /**
     * Starts at 0 here, while Segment's currentPage starts at 1.
     */
    public int currentPage;

    /**
     * False only when the playlist is user-specific and its assets are null or empty; a general
     * playlist counts as ready even with no assets.
     */
    public boolean isReady() {
        if(isUserSpecific && (assets == null || assets.isEmpty())) {
            return false;
        }
        return true;
    }
}
