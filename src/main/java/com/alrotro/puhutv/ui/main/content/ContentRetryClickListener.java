/*
 * Retry click that reloads the content held by the error handler into the handler's fragment.
 */
package com.alrotro.puhutv.ui.main.content;

import android.view.View;

class ContentRetryClickListener implements View.OnClickListener {
    final ContentErrorHandler handler;

    ContentRetryClickListener(final ContentErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        handler.fragment.loadContent(handler.content);
    }
}
