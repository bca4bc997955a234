/*
 * Holds one season of a title and tracks paging through its episode list. A caller moves the page
 * counter with incrementPage and decrementPage, and can use isLoadingMore and hasMore to guard
 * further requests. The display name is either given at construction or built once from the
 * position and a string resource.
 */
package com.alrotro.puhutv.data.model;

import android.content.Context;

import com.alrotro.puhutv.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Season {

    public static final int EPISODE_PER_PAGE = 24;
    @SerializedName("has_more")
    public boolean hasMore;
    public int id;
    public List<Episode> episodes;
    public String type;
    public int position;
    private String name;
    private Integer page = 1;

    /**
     * Lets a caller mark that a page request is under way, so another is not started.
     */
    public boolean isLoadingMore = false;

    /**
     * A season built here has id -1 and an empty, writable episode list.
     */
    public Season(String name, String type) {
        this.name = name;
        this.type = type;
        id = -1;
        episodes = new ArrayList<>();
    }

    /**
     * Builds the name from the season string resource and position on first call, then caches it,
     * so a later change to position does not change the name.
     */
    public String getName(Context context) {
        if (name == null) {
            name = context.getString(R.string.season, String.valueOf(position));
        }
        return name;
    }

    /**
     * A null page is treated as 1 and stored, so the increment and decrement below never unbox
     * null.
     */
    public Integer getPage() {
        if (this.page == null) {
            this.page = 1;
        }

        return page;
    }

    public void incrementPage() {
        page = getPage() + 1;
    }

    public void decrementPage() {
        page = getPage() - 1;
    }
}
