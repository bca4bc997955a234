/*
 * Gson model of a video's content: its duration, images, loop thumbnails, subtitles and type. The
 * helpers format the duration as a clock string or a minute bucket. They pick an image URL and
 * fall back to the first loop thumbnail when no sized image exists.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class Content implements Serializable {

    public Integer id;
    public String name;

    @SerializedName("duration_in_ms")
    public long durationInMs;

    public ImageData images;

    @SerializedName("watch_count")
    public int watchCount;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("skip_intro_at")
    public Object skipIntroAt;

    @SerializedName("loop_thumbnails")
    public List<Thumbnail> thumbnails;

    @SerializedName("subtitles")
    public List<PlayerSubtitle> subtitles;

    public String getDuration() {
        // Truncates to whole seconds. For example, 3725000 ms is 3725 s, which gives "01:02:05".
        // Hours are not capped at 24.
        int s = (int) (this.durationInMs / 1000);
        int hours = s / 3600;
        int mins = (s % 3600) / 60;
        int secs = s % 60;

        return String.format(Locale.US, "%02d:%02d:%02d", hours, mins, secs);
    }

    public String getDurationRangeString(int range) {
        int s = (int) (this.durationInMs / 1000);
        if (s > 0) {
            // range is in minutes and must be nonzero. For example, 2700000 ms is 2700 s, and a
            // range of 15 gives 2700 / 900 = 3, so the result is "45-60".
            int rngStart = (s / (range * 60)) * range;
            int rngEnd = rngStart + range;
            return String.format(Locale.US, "%d-%d", rngStart, rngEnd);
        } else {
            // Zero or negative durations give "0" instead of a range.
            return "0";
        }
    }

    public String getPhotoUrl() {
        return getPhotoUrl("wide");
    }

    public String getPhotoUrl(String size) {
        String imageUrl = null;
        if(images!=null){
            imageUrl = images.pickImage(size);
        }

        //FALLBACK TO THUMBNAIL
        if (imageUrl == null && thumbnails != null && thumbnails.size() > 0) {
            imageUrl = thumbnails.get(0).url;
        }
        return imageUrl;
    }
}
