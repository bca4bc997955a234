package com.alrotro.puhutv.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of every page: names it (layout, analytics screen name, title) and shows messages through
 * its CActivity.
 */
public abstract class CFragment extends Fragment {

    private Snackbar connectionError;

    public abstract int getLayoutId();

    /**
     * The page's name: the fragment tag and back-stack name in its activity.
     */
    public abstract String getScreenName();

    public abstract String getPageTitle(AppCompatActivity activity);

    private CActivity getCActivity() {
        return (CActivity) getActivity();
    }

    /**
     * Tells that loading failed for want of a connection; retry runs when the user asks again.
     */
    public void showConnectionError(View.OnClickListener retryListener) {
        clearState();
        connectionError = getCActivity().showConnectionSnackbar(retryListener);
    }

    /**
     * Takes away a connection error this page still shows, before the page loads anew.
     */
    public void clearState() {
        if (connectionError != null) {
            connectionError.dismiss();
            connectionError = null;
        }
    }

    /**
     * A page that goes away takes its connection error (and its retry) with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearState();
    }

    public void showMessage(String message, boolean isError) {
        getCActivity().showSnackbar(message, isError);
    }

    public void showResMessage(int messageRes) {
        getCActivity().showResMessage(messageRes);
    }

    public void openWebPage(String slug) {
        getCActivity().openWebPage(slug);
    }
}
