/*
 * Handles a failed asset load on the home screen. A Retrofit error whose HTTP response has status
 * 403 still shows the asset from the earlier response and marks the player as restoring. For
 * entries opened from "home" it also tracks a content click. Every other failure dispatches an ad
 * hide request and shows a connection snackbar whose retry replays the same observable. Every
 * error is logged at the end.
 */
package com.alrotro.puhutv.ui.main;

import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.response.AssetResponse;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.util.Logger;

import rx.Observable;
import rx.functions.Action1;

import retrofit.RetrofitError;

class AssetErrorHandler implements Action1<Throwable> {
    /**
     * The activity, observable and refData are read back by AssetRetryListener when the user taps
     * retry.
     */
    final HomeActivity activity;
    final AssetResponse response;
    final MainContentLink.RefData refData;
    final Observable observable;

    AssetErrorHandler(final HomeActivity activity, final AssetResponse response, final MainContentLink.RefData refData, final Observable observable) {
        this.activity = activity;
        this.response = response;
        this.refData = refData;
        this.observable = observable;
    }

    @Override
    public void call(final Throwable throwable) {
        // In Retrofit 1, getResponse is null when no HTTP response arrived, such as a network
        // failure, so that case falls to the generic retry path.
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            // check if it's a 403 error
            if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
                // The 403 path reuses response.data and passes the fixed value -100 to showAsset
                // as is.
                activity.showAsset(response.data, -100);
                activity.playerView.markRestoring();
                // refData may be null, but when it is set its from field is dereferenced, so it
                // must not be null.
                if (refData != null && refData.from.equals("home")) {
                    activity.analyticsTracker.trackContentClick(
                            refData.containerName,
                            refData.position,
                            refData.verticalPosition,
                            response.data,
                            response.data.title);
                }
            } else {
                // A Retrofit error with any status other than 403, or with no response at all,
                // gets the same treatment as a non-Retrofit throwable.
                activity.stateMachine.dispatch(AdAction.HIDE_REQUEST);
                activity.showConnectionSnackbar(new AssetRetryListener(this));
            }
        } else {
            activity.stateMachine.dispatch(AdAction.HIDE_REQUEST);
            activity.showConnectionSnackbar(new AssetRetryListener(this));
        }
        // This runs after either branch, so every failure is logged.
        Logger.error("T", "Asset Videos Error", throwable);
    }
}
