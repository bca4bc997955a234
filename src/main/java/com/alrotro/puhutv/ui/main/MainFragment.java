/*
 * Base class for the home screen's content fragments. It caches the host as a CActivity in
 * onCreate and routes loading dialogs, follow toggling and sign-in through that activity.
 * Subclasses state whether their content is paged.
 */
package com.alrotro.puhutv.ui.main;

import android.os.Bundle;

import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.ui.CFragment;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;

public abstract class MainFragment extends CFragment {
    /**
     * activity is assigned in onCreate and is null before that, so none of the helpers below may
     * run earlier.
     */
    protected CActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (CActivity) getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any loading dialog opened through showLoading is dismissed when the fragment pauses.
        activity.dismissLoadingDialog();
    }

    protected void toggleFollow(Title title, FollowsService service, FollowCallback callback) {
        activity.loadFollowState(title, service, callback);
    }

    protected void toggleFollowTracked(boolean follow, Title title, FollowsService followsService, FollowCallback callback, AnalyticsTracker analyticsTracker) {
        activity.setFollowState(follow, title, followsService, callback, analyticsTracker);
    }

    protected void openAuth() {
        activity.openAuth();
    }

    protected void hideLoading() {
        activity.dismissLoadingDialog();
    }

    protected void showLoading() {
        activity.showLoadingDialog();
    }

    public abstract boolean isPaged();
}
