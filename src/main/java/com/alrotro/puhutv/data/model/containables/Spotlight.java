/*
 * A featured item from JSON that yields an image URL and a link target. The URL prefers the single
 * Image's url and falls back to the ImageData set, and getAction picks the first present of asset,
 * title and external URL.
 */
package com.alrotro.puhutv.data.model.containables;

import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Image;
import com.alrotro.puhutv.data.model.ImageData;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Title;
import com.google.gson.annotations.SerializedName;

public class Spotlight extends Containable {
    public ImageData images;
    public Image image;
    public String name;
    public int id;
    public String info;

    @SerializedName("cta_external_url")
    public String c2aUrl;

    public Asset asset;

    public Title title;

    @SerializedName("mobile_description")
    public String description;

    public String getPhotoUrl() {
        return getPhotoUrl("wide");
    }

    /**
     * Uses image.url when image and its url are both set; otherwise it asks images for the key, so
     * images must then be non-null.
     */
    public String getPhotoUrl(String key) {
        return image != null && image.url != null ? image.url : images.pickImage(key);
    }

    /**
     * Checks in a fixed order: with both asset and title set, the link is built from asset.
     * Returns null when none of the three is set.
     */
    public MainContentLink getAction() {
        if (asset != null) {
            return new MainContentLink(asset);
        } else if (title != null) {
            return new MainContentLink(title);
        } else if (c2aUrl != null) {
            return new MainContentLink(c2aUrl);
        }
        return null;
    }
}
