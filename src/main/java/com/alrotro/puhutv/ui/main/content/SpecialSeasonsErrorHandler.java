/*
 * Handles a failed special-seasons fetch: logs the season type with the error, stores a retry
 * callback on the fragment and then updates the loading state.
 */
package com.alrotro.puhutv.ui.main.content;

import com.alrotro.puhutv.data.model.Season;
import com.alrotro.puhutv.util.Logger;

class SpecialSeasonsErrorHandler implements rx.functions.Action1<Throwable> {
    final MainContentFragment fragment;
    final Season season;

    SpecialSeasonsErrorHandler(final MainContentFragment fragment, final Season season) {
        this.fragment = fragment;
        this.season = season;
    }

    @Override
    public void call(final Throwable throwable) {
        // season.type is read here, so a null season fails inside this handler.
        Logger.error("T", "Fetch special seasons error " + season.type, throwable);
        fragment.retryCallback = new SpecialSeasonsRetryCallback(this);
        fragment.setLoading(false, true);
    }
}
