/*
 * Retry callback that reloads episodes for the season kept by a SeasonEpisodesErrorHandler.
 */
package com.alrotro.puhutv.ui.main.content;

import com.alrotro.puhutv.data.model.containables.RetryData;

class SeasonRetryCallback implements RetryData.RetryCallback {
    final SeasonEpisodesErrorHandler handler;

    SeasonRetryCallback(final SeasonEpisodesErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClickRetry() {
        handler.fragment.loadSeasonEpisodes(handler.season);
    }
}
