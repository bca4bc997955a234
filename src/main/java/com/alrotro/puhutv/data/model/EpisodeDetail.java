/*
 * Child row of an expanded episode. It holds the episode's asset list and description and finds
 * one asset by its content type.
 */
package com.alrotro.puhutv.data.model;

import java.util.List;

public class EpisodeDetail {
    public List<Asset> assets;
    public String description;

    public EpisodeDetail(List<Asset> assets, String description) {
        this.assets = assets;
        this.description = description;
    }

    /**
     * Returns the first asset whose content type matches, or null when none does.
     */
    public Asset getAsset(String type) {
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
