package com.alrotro.puhutv.data.model;

import com.alrotro.puhutv.dmp.model.DmpPermissionList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App configuration from the server.
 */
public class Config {

    /**
     * Name kept in snake_case so Gson maps it without an annotation.
     */
    public int watch_stat_interval;

    @SerializedName("dub_video_list")
    public List<DubVideo> dubVideos;

    @SerializedName("ddmp_permission_list")
    public DmpPermissionList dmpList;

    /**
     * Whether the app may ask for a store rating.
     */
    @SerializedName("rating_enabled")
    public boolean ratingEnabled;
}
