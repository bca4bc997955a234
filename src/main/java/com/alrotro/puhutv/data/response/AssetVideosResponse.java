/*
 * Response envelope whose data object pairs a list of VideoData entries with an integer count read
 * from the watch_count key.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.VideoData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetVideosResponse extends CResponse {
    public class Data {
        public List<VideoData> videos;
        @SerializedName("watch_count")
        public int watchCount;
    }

    public Data data;
}
