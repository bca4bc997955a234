package com.alrotro.puhutv.core.events;

import com.alrotro.puhutv.data.model.Asset;

import java.util.List;

/**
 * The player was minimised after watching: the assets watched since it opened, whose watch state
 * the screens should reload.
 */
public class WatchUpdatedEvent {

    public final List<Asset> assets;

    public WatchUpdatedEvent(List<Asset> assets) {
        this.assets = assets;
    }
}
