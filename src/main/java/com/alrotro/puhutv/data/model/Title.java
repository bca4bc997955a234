/*
 * Models a show or title as read through Gson field names, plus placeholder rows for a retryable
 * list. Display helpers build the year range, cast, genre and group text, and a comma-joined
 * category string made from group and genre ids. Some getters write back into the object:
 * getYearRange can replace releaseEndAt, getGroups and getGenres swap null lists for empty ones,
 * and getAssets links each asset back to this title. onFollow keeps followerCount in step with
 * follow and unfollow actions.
 */
package com.alrotro.puhutv.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.RetryData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Title extends BindableTitle implements Retryable, Serializable {

    public String name;
    public String description;
    public String slug;
    public Boolean isFollowing;
    @SerializedName("follower_count")
    public int followerCount;
    @SerializedName("has_season")
    public boolean hasSeasons;
    @SerializedName("has_fragment")
    public boolean hasFragments;
    @SerializedName("has_clip")
    public boolean hasClips;
    @SerializedName("has_specials")
    public boolean hasSpecials;
    @SerializedName("adblocking_disabled")
    public boolean isAdblockingDisabled;
    @SerializedName("specials_title")
    public String specialsTitle;
    @SerializedName("released_at")
    public String releasedAt;
    @SerializedName("release_end_at")
    public String releaseEndAt;
    public String status;
    @SerializedName("web_url")
    public String webUrl;
    @SerializedName("short_description")
    public String shortDescription;
    @SerializedName("meta_description")
    public String metaDescription;
    @SerializedName("meta_title")
    public String metaTitle;
    @SerializedName("slug_path")
    public String slugPath;
    @SerializedName("to_watch_asset_id")
    public Integer watchAssetId;
    public String uuid;

    public List<Group> groups;
    public List<Genre> genres;
    public List<Person> cast;
    public Person producer;
    public Person director;
    public List<Asset> assets;
    public ImageData images;

    /**
     * Unlike SearchResultItem, these two fields are private and reachable only through the
     * Retryable methods.
     */
    private Boolean loading;
    private RetryData retryData;

    public Title(RetryData retryData) {
        this.retryData = retryData;
    }

    /**
     * A title counts as still running only when status is exactly "continued".
     */
    private boolean isNotComplete() {
        return status != null && status.equals("continued");
    }

    public String getYearRange() {
        return getYearRange(null);
    }

    /**
     * Returns releasedAt alone unless a distinct end value exists, so "2015" with end "2015", null
     * or "0" gives "2015".
     */
    public String getYearRange(Context context) {
        if (releasedAt == null) {
            return null;
        }
        // With a context, a running title whose end is null or "0" gets the localized not-ended
        // text stored into releaseEndAt; this write persists, so later calls without a context
        // still show the range.
        if ((releaseEndAt == null || releaseEndAt.equals("0")) && isNotComplete() && context != null) {
            releaseEndAt = context.getString(R.string.title_not_ended);
        }

        // For example releasedAt "2015" and releaseEndAt "2018" give "2015 - 2018".
        return ((!(releasedAt.equals(releaseEndAt)) && releaseEndAt != null && !releaseEndAt.equals("0")) ? (releasedAt + " - " + releaseEndAt) : releasedAt);
    }

    public String getPhotoUrl() {
        return getPhotoUrl("vertical_thumbnail");
    }

    /**
     * Builds a loading placeholder row; it has no id, so hasData is false.
     */
    public Title(boolean loading) {
        this.loading = loading;
    }

    /**
     * Uses each person's getName, while getInfo below builds names from name and lastName itself.
     */
    public String getCastNames() {
        if (cast == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();

        String separator = "";
        for (Person person : cast) {
            stringBuilder.append(separator).append(person.getName());
            separator = ", ";
        }

        return stringBuilder.toString();
    }

    /**
     * A null list gives null here, whereas getGenreStrings gives an empty list.
     */
    public String getGenreNames() {
        if (genres == null) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        String separator = "";
        for (Genre genre : genres) {
            stringBuilder.append(separator).append(genre.name);
            separator = ", ";
        }

        return stringBuilder.toString();
    }

    public List<String> getGenreStrings() {
        List<String> genreStrings = new ArrayList<>();
        if (genres == null)
            return genreStrings;
        for (Genre g : genres) {
            genreStrings.add(g.name);
        }
        return genreStrings;
    }

    public String getGroupNames() {
        if (groups == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String separator = "";
        for (Group group : groups) {
            stringBuilder.append(separator).append(group.displayName);
            separator = ", ";
        }
        return stringBuilder.toString();
    }

    public List<String> getGroupStrings() {
        List<String> groupStrings = new ArrayList<>();
        if (groups == null) {
            return groupStrings;
        }

        for (Group g : groups) {
            groupStrings.add(g.displayName);
        }

        return groupStrings;
    }

    @Override
    public Group getGroup() {
        return groups != null && !groups.isEmpty() ? groups.get(0) : null;
    }



    /**
     * Replaces a null list with a stored empty one, so callers can iterate or add without a null
     * check.
     */
    public List<Group> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public List<Genre> getGenres() {
        if (genres == null) {
            genres = new ArrayList<>();
        }
        return genres;
    }

    /**
     * Adds one "groupId-genreId" entry for each group and genre pair, then each group id on its
     * own, all joined by commas. For example groups g1, g2 and genre a give "g1-a,g2-a,g1,g2".
     * With no groups the result is empty even if genres exist.
     */
    public String getSeltanorCategories() {
        List<String> categories = new ArrayList<>();
        for (Group group : getGroups()) {
            for (Genre genre : getGenres()) {
                categories.add(String.format(Locale.US, "%s-%s", group.id, genre.id));
            }
        }
        for (Group group : getGroups()) {
            categories.add(group.id);
        }

        return TextUtils.join(",", categories);
    }

    @Override
    public String getPhotoUrl(String type) {
        return images.pickImage(type);
    }

    public String getAppUrl() {
        return "puhutv://app/" + slugPath;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInfo() {
        String result = "";

        // Each person becomes name and lastName joined by a space only when both exist, followed
        // by ", ". Persons ("A","B") and (null,"C") build "A B, C, ".
        for (Person person : cast) {
            result += (person.name != null ? person.name : "")
                    + (person.name != null && person.lastName != null ? " " : "")
                    + (person.lastName != null ? person.lastName : "") + ", ";
        }

        // Drops the trailing ", " left by the loop.
        if (!result.isEmpty()) {
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    @Override
    public boolean isLoading() {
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

    /**
     * Fills in a missing back-reference from each asset to this title before returning the same
     * list.
     */
    public List<Asset> getAssets() {
        for (Asset asset : assets) {
            if (asset.title == null) {
                asset.title = this;
            }
        }
        return assets;
    }

    /**
     * Adjusts only the count; it never goes below zero on unfollow, and the isFollowing field is
     * not changed here.
     */
    public void onFollow(boolean isFollowing) {
        if (isFollowing) {
            followerCount += 1;
        } else if (followerCount > 0) {
            followerCount -= 1;
        }
    }

}
