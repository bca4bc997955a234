/*
 * Expandable list row for a season episode, built by Gson or from a single trailer asset, or used
 * as a loading or retry placeholder. When expanded, it shows exactly one child, an EpisodeDetail
 * that shares this episode's asset list and description. getAsset picks one asset from that list
 * by its content type.
 */
package com.alrotro.puhutv.data.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import com.alrotro.puhutv.data.model.containables.RetryData;
import com.alrotro.puhutv.util.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Episode implements Parent<EpisodeDetail>, Retryable {

    public Integer id;
    public int position;
    public Season season;
    public String name;
    public ImageData images;
    @SerializedName("loop_thumbnails")
    public List<Thumbnail> thumbnails;
    @SerializedName("short_description")
    public String description;
    public boolean isExpanded;
    public List<Asset> assets;
    public RetryData retryData;
    public Boolean loading;

    public Episode() {
    }

    public Episode(Asset trailerAsset) {
        if (trailerAsset.content != null) {
            // Changes the trailer's content type in place, so getAsset("episode") will find this
            // trailer. Other holders of the same Asset object also see the new type.
            trailerAsset.content.contentType = "episode";
            images = trailerAsset.content.images;
        }
        // The trailer becomes the only asset. Id, description and name are copied from it, and
        // images come from its content only if it has content.
        assets = new ArrayList<>();
        assets.add(trailerAsset);
        id = trailerAsset.id;
        description = trailerAsset.shortDescription;
        name = trailerAsset.displayName;
    }

    public Episode(boolean loading) {
        this.loading = loading;
    }

    public Episode(RetryData retryData) {
        this.retryData = retryData;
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
            Logger.verbose("Episode Thumbnail Fallback:", imageUrl);
        }
        return imageUrl;
    }

    @Override
    public boolean isLoading() {
        // Null counts as not loading, so only the loading constructor can make this true.
        return loading != null && loading;
    }

    @Override
    public boolean hasData() {
        // Placeholder rows built by the loading or retry constructor have no id, so they report no
        // data.
        return id != null;
    }

    @Override
    public RetryData getRetryData() {
        return retryData;
    }

    @Override
    public List<EpisodeDetail> getChildList() {
        // A new single-item list is built on each call. The detail holds the same assets list
        // object, not a copy.
        List<EpisodeDetail> children = new ArrayList<>();
        children.add(new EpisodeDetail(assets, description));
        return children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Only the initial state that the adapter reads. Later taps do not write back to this
        // field.
        return isExpanded;
    }

    public Asset getAsset(String type) {
        // Returns the first asset whose content type equals type. It returns null when assets is
        // null or nothing matches, and it skips assets without content.
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset.content != null && asset.content.contentType.equals(type)) {
                    return asset;
                }
            }
        }
        return null;
    }
}
