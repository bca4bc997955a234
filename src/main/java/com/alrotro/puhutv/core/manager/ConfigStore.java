package com.alrotro.puhutv.core.manager;

import com.alrotro.puhutv.data.model.Config;

/**
 * The app settings the server sent last (dark_knight.json), for the screens that need them. Null
 * until the home screen has loaded them.
 */
public class ConfigStore {

    private volatile Config config;

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The server's rating switch; off until the settings have loaded.
     */
    public boolean isRatingEnabled() {
        return config != null && config.ratingEnabled;
    }
}
