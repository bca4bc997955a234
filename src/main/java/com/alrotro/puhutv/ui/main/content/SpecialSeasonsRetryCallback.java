/*
 * Retry callback that calls the fragment's loadSeasonEpisodes with the season held by a
 * SpecialSeasonsErrorHandler.
 */
package com.alrotro.puhutv.ui.main.content;

import com.alrotro.puhutv.data.model.containables.RetryData;

class SpecialSeasonsRetryCallback implements RetryData.RetryCallback {
    final SpecialSeasonsErrorHandler handler;

    SpecialSeasonsRetryCallback(final SpecialSeasonsErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClickRetry() {
        handler.fragment.loadSeasonEpisodes(handler.season);
    }
}
