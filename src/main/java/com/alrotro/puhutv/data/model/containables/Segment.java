/*
 * A row of titles read from JSON through Gson, with the same scroll and paging fields as Playlist.
 */
package com.alrotro.puhutv.data.model.containables;

import com.alrotro.puhutv.data.model.Title;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Segment extends Containable {
    public final static int CONTAINER_PER_PAGE = 7;
    public List<Title> titles;
    @SerializedName("display_name")
    public String displayName;
    public int id;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("is_user_specific")
    public boolean isUserSpecific;

    public int firstPosition = 0;

    public int xOffset = 0;

    /**
     * Starts at 1, unlike Playlist's currentPage, which starts at 0.
     */
    public int currentPage = 1;

    public boolean startedScroll = false;

    /**
     * False only for a user-specific segment whose titles are null or empty; any other segment
     * counts as ready, even with no titles.
     */
    public boolean isReady() {
        if (isUserSpecific && (titles == null || titles.isEmpty())) {
            return false;
        }

        return true;
    }
}
