/*
 * Snackbar click listener that retries an asset load by handing its AssetErrorHandler's stored
 * observable and refData back to the activity.
 */
package com.alrotro.puhutv.ui.main;

import android.view.View;

class AssetRetryListener implements View.OnClickListener {
    final AssetErrorHandler errorHandler;

    AssetRetryListener(AssetErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void onClick(View v) {
        errorHandler.activity.loadAssetObservable(errorHandler.observable, errorHandler.refData);
    }
}
