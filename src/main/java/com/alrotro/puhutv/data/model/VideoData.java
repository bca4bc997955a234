/*
 * Describes one playable stream and picks among a list of them. Streams are ordered first by
 * stream type, then by profile name, and the lowest after sorting is chosen. pickBestVideo
 * considers every stream, while pickVideo first keeps only those whose URL contains a given codec
 * text.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoData implements Comparable<VideoData>, Serializable {

    public String url;

    @SerializedName("stream_type")
    public String streamType;

    @SerializedName("video_format")
    public String videoFormat;

    @SerializedName("quality")
    public int quality;

    public VideoProfile profile;
    public int id;

    /**
     * Sorts the caller's list in place and returns its first entry, or null for a null or empty
     * list.
     */
    public static VideoData pickBestVideo(List<VideoData> videos) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }
        Collections.sort(videos);
        return videos.get(0);
    }

    /**
     * Filters by substring match on the URL, then sorts only the filtered copy, so the input order
     * is untouched; returns null when nothing matches.
     */
    public static VideoData pickVideo(List<VideoData> videos, String videoCodec) {
        if (videos == null || videos.isEmpty()) {
            return null;
        }

        List<VideoData> filteredData = new ArrayList<>();
        for (VideoData video : videos) {
            if (video.url.contains(videoCodec)) {
                filteredData.add(video);
            }
        }

        if (!filteredData.isEmpty()) {
            Collections.sort(filteredData);
            return filteredData.get(0);
        }

        return null;
    }

    @Override
    public int compareTo(VideoData another) {
        //Sorted by stream type rank first (hls, pseudo, dash), then by profile rank
        int rank = getRank();
        int anotherRank = another.getRank();

        if (rank == anotherRank) {
            return getSecondaryRank() - another.getSecondaryRank();
        } else {
            return rank - anotherRank;
        }
    }

    /**
     * An hls stream ranks 0 and an unknown type ranks 4, so hls sorts ahead of others.
     */
    public int getRank() {
        switch (streamType) {
            case "hls":
                return 0;

            case "pseudo":
                return 1;

            case "dash":
                return 2;

            default:
                return 4;
        }
    }

    /**
     * A missing profile ranks 0; since sorting is ascending, among same-type streams 480p (1)
     * sorts before 720p (2), 1080p (3) and unknown names (4).
     */
    public int getSecondaryRank() {
        if (profile == null || profile.name == null) {
            return 0;
        }

        switch (profile.name) {
            case "1080p":
                return 3;
            case "720p":
                return 2;
            case "480p":
                return 1;
            default:
                return 4;
        }
    }


}
