/*
 * Retry click that asks the handler's fragment to load the title detail again for the stored title
 * id.
 */
package com.alrotro.puhutv.ui.main.content;

import android.view.View;

class TitleDetailRetryClickListener implements View.OnClickListener {
    final TitleDetailErrorHandler handler;

    TitleDetailRetryClickListener(final TitleDetailErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        handler.fragment.loadTitleDetail(handler.titleId);
    }

}
