/*
 * Gson model of a playable video asset, also used as a list placeholder for loading and retry
 * rows. Its getters derive display text, image URLs and dates from the nested title and content,
 * and each one falls back to a default when a part is absent. The Retryable methods let a list
 * tell a real row, one with an id, from a spinner or retry row.
 */
package com.alrotro.puhutv.data.model;

import com.alrotro.puhutv.data.model.containables.RetryData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Asset implements Retryable, Serializable {

    public Integer id;

    public String uuid;
    public Title title;
    @SerializedName("short_description")
    public String shortDescription;
    public String name;
    public String description;

    public Content content;

    public String watchStatToken;

    @SerializedName("web_url")
    public String webUrl;

    public String slug;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("video_id")
    public String videoId;
    @SerializedName("video_type")
    public String videoType;

    public List<VideoData> videos;

    /**
     * Nested assets of the same type, so a response can carry a chain of follow-up and related
     * assets.
     */
    @SerializedName("next_asset")
    public Asset nextAsset;

    @SerializedName("media_analytic_settings")
    public HashMap<String,String> mediaAnalyticsSettings;

    @SerializedName("other_assets")
    public List<Asset> otherAssets;
    @SerializedName("ad_settings")
    public AdSettings adSettings;

    @SerializedName("season_number")
    public Integer seasonNo;

    @SerializedName("episode_number")
    public Integer episodeNo;
    public double percentage;

    @SerializedName("meta_description")
    public String metaDescription;

    @SerializedName("meta_title")
    public String metaTitle;

    @SerializedName("display_name")
    public String displayName;

    public ImageData images;

    @SerializedName("slug_path")
    public String slugPath;

    /**
     * Set only through the retry constructor, so Gson-built assets return null from getRetryData.
     */
    private RetryData retryData;

    private Boolean loading;

    /**
     * Each of the three constructors fills just one of id, loading or retryData. hasData,
     * isLoading and getRetryData tell the resulting rows apart by these fields.
     */
    public Asset(Integer id) {
        this.id = id;
    }

    public Asset(boolean loading) {
        this.loading = loading;
    }

    public Asset(RetryData retryData) {
        this.retryData = retryData;
    }

    @Override
    public boolean isLoading() {
        // Null counts as not loading, so only the loading constructor can make this true.
        return loading != null && loading;
    }

    @Override
    public boolean hasData() {
        return id != null;
    }

    @Override
    public RetryData getRetryData() {
        return retryData;
    }

    public String getAppUrl() {
        // Builds the app deep link from slugPath. It yields the text "null" after the prefix when
        // slugPath is absent.
        return "puhutv://app/" + slugPath;
    }

    /**
     * Parses createdAt as ISO-8601 with a zone offset and reformats it as yyyyMMdd. It returns
     * null when createdAt is null or cannot be parsed.
     */
    public String getFormattedCreationDate() {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
            Date date = in.parse(createdAt);
            SimpleDateFormat out = new SimpleDateFormat("yyyyMMdd", Locale.US);
            return out.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assets without content or a content type are treated as "main".
     */
    public String getContentType() {
        if (content != null && content.contentType != null) {
            return content.contentType;
        } else {
            return "main";
        }
    }

    public String getInfoString() {
        // A non-empty displayName wins. Otherwise it shows the content's duration as HH:MM:SS, or
        // an empty string when there is no content.
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        } else {
            return content != null ? content.getDuration() : "";
        }
    }

    public String getPhotoUrl(String size) {
        return images != null ? images.pickImage(size) : null;
    }

    public String getFullName() {
        // Joins the title name and displayName with " - " only when both are present.
        if (title != null && displayName != null && !displayName.isEmpty()) {
            return String.format(Locale.US, "%s - %s", title.name, displayName);
        } else if (title != null) {
            return title.name;
        } else {
            return "";
        }
    }

    public String getSeasonAndEpisodeName() {
        // Both numbers must be set, but only the season goes into the text. For example, seasonNo
        // 2 with name "Pilot" gives "S2-Pilot". Without both numbers it falls back to the title's
        // group names.
        if(seasonNo!=null && episodeNo!=null){
            return String.format(Locale.US,"S%d-%s", seasonNo, name);
        }
        return title!=null ? title.getGroupNames() : "";
    }
}
