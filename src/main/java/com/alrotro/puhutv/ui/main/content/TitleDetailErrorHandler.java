/*
 * Handles a failed title-detail fetch by logging it and showing a retry view that reloads the
 * detail for the same title id.
 */
package com.alrotro.puhutv.ui.main.content;

import com.alrotro.puhutv.logging.Logger;

class TitleDetailErrorHandler implements rx.functions.Action1<Throwable> {
    final MainContentFragment fragment;
    final Integer titleId;

    TitleDetailErrorHandler(final MainContentFragment fragment, final Integer titleId) {
        this.fragment = fragment;
        this.titleId = titleId;
    }

    @Override
    public void call(final Throwable throwable) {
        Logger.error("T", "Fetch title detail error", throwable);
        // Unlike ContentErrorHandler, no hideLoading call is made before the retry view is shown.
        fragment.showRetryView(new TitleDetailRetryClickListener(this));
    }
}
