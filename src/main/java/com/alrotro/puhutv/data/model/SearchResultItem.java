package com.alrotro.puhutv.data.model;

import android.text.TextUtils;

import com.alrotro.puhutv.data.model.containables.RetryData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResultItem extends BindableTitle implements Retryable{

    public String name;
    public List<Group> groups;
    public List<Genre> genres;
    @SerializedName("cast_names")
    public List<String> castNames;
    public String description;
    @SerializedName("slug_path")
    public String slugPath;
    public String slug;

    @SerializedName("search_images")
    public ImageData images;

    /**
     * Set only by the retry constructor; stays null for deserialized hits.
     */
    public RetryData retryData;
    /**
     * Boxed so an unset value reads as null; isLoading treats null as false.
     */
    public Boolean loading;

    /**
     * Builds a placeholder row that carries what is needed to retry a failed load; it has no id,
     * so hasData is false.
     */
    public SearchResultItem(RetryData retryData) {
        this.retryData = retryData;
    }

    /**
     * Builds a placeholder row shown while loading; passing true makes isLoading report true.
     */
    public SearchResultItem(boolean loading){
        this.loading = loading;
    }

    /**
     * Returns null when genres is null but an empty string for an empty list, for example genres
     * Drama and Comedy give "Drama, Comedy".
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

    /**
     * Unlike getGenreNames, a null genres list gives an empty list rather than null.
     */
    public List<String> getGenreStrings() {
        List<String> genreStrings = new ArrayList<>();
        if (genres == null) {
            return genreStrings;
        }
        for (Genre g : genres) {
            genreStrings.add(g.name);
        }
        return genreStrings;
    }

    /**
     * Same joining as getGenreNames, using each group's display name.
     */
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

    /**
     * Joins cast names with ", ", and gives an empty string when the list is null or empty.
     */
    @Override
    public String getInfo() {
        return castNames != null && !castNames.isEmpty() ? TextUtils.join(", ", castNames) : "";
    }

    @Override
    public String getPhotoUrl(String type) {
        return images.pickImage(type);
    }

    public String getAppUrl() {
        return "puhutv://app/" + slugPath;
    }

    @Override
    public Group getGroup() {
        // Returns the first group only, or null when there are none.
        return groups != null &&  !groups.isEmpty()? groups.get(0) : null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isLoading() {
        return loading != null && loading;
    }

    @Override
    public boolean hasData() {
        // The id comes from the parent class; placeholder rows never set it.
        return id != null;
    }

    @Override
    public RetryData getRetryData() {
        return retryData;
    }
}
