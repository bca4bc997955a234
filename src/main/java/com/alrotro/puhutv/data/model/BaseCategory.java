package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Shared Gson fields for a category such as a group or genre: id, name, slug path and title count.
 */
public class BaseCategory implements Serializable {
    public String id;
    public String name;
    @SerializedName("slug_path")
    public String slugPath;

    @SerializedName("title_count")
    public Integer titleCount;
}
