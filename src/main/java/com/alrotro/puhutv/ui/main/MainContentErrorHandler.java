/*
 * Error action for a main-content load. For any throwable it dispatches an ad hide request and
 * shows a connection snackbar whose retry replays the same observable and refData. It then logs
 * the error.
 */
package com.alrotro.puhutv.ui.main;

import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.playback.action.AdAction;
import com.alrotro.puhutv.util.Logger;

import rx.Observable;
import rx.functions.Action1;

class MainContentErrorHandler implements Action1<Throwable> {
    final HomeActivity activity;
    final Observable observable;
    final MainContentLink.RefData refData;


    MainContentErrorHandler(HomeActivity activity, Observable observable, MainContentLink.RefData refData) {

        this.activity = activity;
        this.observable = observable;
        this.refData = refData;
    }

    @Override
    public void call(Throwable throwable) {
        // Unlike AssetErrorHandler, this handler checks no HTTP status.
        activity.stateMachine.dispatch(AdAction.HIDE_REQUEST);
        activity.showConnectionSnackbar(new MainContentRetryListener(this));
        Logger.error("T", "Main Content Error", throwable);
    }
}
