/*
 * Retry click listener for MainContentErrorHandler; it calls loadAssetObservable with the
 * handler's observable and refData, the entry point AssetRetryListener also uses.
 */
package com.alrotro.puhutv.ui.main;

import android.view.View;

class MainContentRetryListener implements View.OnClickListener {
    final MainContentErrorHandler errorHandler;

    MainContentRetryListener(MainContentErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(View v) {
        errorHandler.activity.loadAssetObservable(errorHandler.observable, errorHandler.refData);
    }
}
