/*
 * A category with a display name used as its label and an optional list of genres.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Group extends BaseCategory {
    @SerializedName("display_name")
    public String displayName;

    private List<Genre> genres;

    public List<Genre> getGenres() {
        return genres;
    }
}
