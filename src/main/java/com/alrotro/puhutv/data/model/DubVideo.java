/*
 * Gson model naming one title id from the config's dub video list.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

public class DubVideo {
    @SerializedName("title_id")
    public int titleId;
}
