/*
 * Handles a failed season-episodes fetch: logs it, stores a retry callback for that season on the
 * fragment, and then updates the loading state.
 */
package com.alrotro.puhutv.ui.main.content;

import com.alrotro.puhutv.data.model.Season;
import com.alrotro.puhutv.util.Logger;

class SeasonEpisodesErrorHandler implements rx.functions.Action1<Throwable> {
    final MainContentFragment fragment;
    final Season season;

    SeasonEpisodesErrorHandler(final MainContentFragment fragment, final Season season) {
        this.fragment = fragment;
        this.season = season;
    }

    @Override
    public void call(final Throwable throwable) {
        Logger.error("T", "Fetch season episodes error", throwable);
        // retryCallback is set before setLoading, so it is already in place when the loading state
        // changes.
        fragment.retryCallback = new SeasonRetryCallback(this);
        fragment.setLoading(false, true);
    }
}
