/*
 * Handles a failed content fetch: logs the error, hides the fragment's loading state and shows a
 * retry view whose listener reloads the same content.
 */
package com.alrotro.puhutv.ui.main.content;

import l.d_2;

import com.alrotro.puhutv.logging.Logger;

class ContentErrorHandler implements rx.functions.Action1<Throwable> {
    final MainContentFragment fragment;
    final d_2 content;

    ContentErrorHandler(final MainContentFragment fragment, final d_2 content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void call(final Throwable throwable) {
        Logger.error("T", "Fetch content error", throwable);
        fragment.hideLoading();
        // Passing this lets the listener read back the fragment and content stored in the fields.
        fragment.showRetryView(new ContentRetryClickListener(this));
    }
}
