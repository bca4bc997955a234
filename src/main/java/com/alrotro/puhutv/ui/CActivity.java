package com.alrotro.puhutv.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.manager.AuthService;
import com.alrotro.puhutv.data.api.FollowsService;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.data.request.FollowRequest;
import com.alrotro.puhutv.data.response.CResponse;
import com.alrotro.puhutv.ui.auth.AuthActivity;
import com.alrotro.puhutv.ui.components.LoadingDialog;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.content.MainContentFragment;
import com.alrotro.puhutv.ui.main.content.listeners.FollowCallback;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;
import com.google.android.material.snackbar.Snackbar;

import retrofit.RetrofitError;

import rx.Observable;

/**
 * Base of every screen: messages, the loading dialog, the keyboard, sign-in, web pages, following
 * titles and opening what a card or link points to.
 */
public class CActivity extends AppCompatActivity {

    /** The site whose pages and links the app opens itself. */
    private static final String WEB_HOST = "streaming.example";

    private LoadingDialog loadingDialog;

    protected void initToolbar(Toolbar toolbar) {
        applyToolbarFont(toolbar);
    }

    public void applyToolbarFont(Toolbar toolbar) {
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
    }

    public void setScreenTitle(String screenTitle) {
        setTitle(screenTitle);
    }

    // -- Sign-in

    /**
     * Opens the sign-in screen; its result comes back with request code 1000.
     */
    public void openAuth() {
        startActivityForResult(new Intent(this, AuthActivity.class), AuthService.SIGN_IN_REQUEST);
    }

    /**
     * Opens the sign-in screen for the given page ("notifications", "profile", "following"): the
     * page comes back in the result, so it can be opened once signed in.
     */
    public void openAuthPage(String page) {
        Intent intent = new Intent(this, AuthActivity.class);
        intent.putExtra("page", page);
        startActivityForResult(intent, AuthService.SIGN_IN_REQUEST);
    }

    // -- Messages

    public void showSnackbar(String message, boolean isError) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        if (isError) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.tomato));
        }
        snackbar.show();
    }

    public void showResMessage(int messageRes) {
        showSnackbar(getString(messageRes), false);
    }

    public void showNoConnectionError() {
        showSnackbar(getString(R.string.no_connection_error), true);
    }

    /**
     * Tells that a request failed for want of a connection and offers to try again; the message
     * stays until the user retries or it is dismissed.
     */
    public Snackbar showConnectionSnackbar(View.OnClickListener retryListener) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.no_connection_error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.connection_retry, retryListener);
        snackbar.show();
        return snackbar;
    }

    /**
     * A message the user confirms with OK.
     */
    public void showTextMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // -- Loading dialog: hidden between requests, dismissed when the screen goes away

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // -- Crash reports and test-build updates (HockeyApp): the service is closed and its SDK is
    // not part of this build, so there is nothing to register with.

    protected void initHockeyApp() {
    }

    protected void initCrashManager() {
    }

    // -- Following titles

    /**
     * Asks whether the member follows the title and reports it with onFollow; the server answers
     * 404 for a title that is not followed.
     */
    public void loadFollowState(final Title title, FollowsService followsService, final FollowCallback callback) {
        RxUtils.subscribe(followsService.checkFollowing(title.id), response -> callback.onFollow(true, title), throwable -> {
            if (throwable instanceof RetrofitError && ((RetrofitError) throwable).getResponse() != null
                    && ((RetrofitError) throwable).getResponse().getStatus() == 404) {
                callback.onFollow(false, title);
            } else {
                Logger.error("T", "Follow state error", throwable);
            }
        });
    }

    /**
     * Follows or unfollows the title. Success is reported with onFollowToggled and tracked; a
     * failure reports the title's old state with onFollow.
     */
    public void setFollowState(final boolean follow, final Title title, FollowsService followsService, final FollowCallback callback,
                               final AnalyticsTracker analyticsTracker) {
        FollowRequest request = new FollowRequest(title.id);
        Observable<CResponse> followRequest = follow ? followsService.follow(request) : followsService.unfollow(request);
        RxUtils.subscribe(followRequest, response -> {
            callback.onFollowToggled(follow, title);
            analyticsTracker.trackEvent("Follow", follow ? "Follow" : "Unfollow", title.name);
        }, throwable -> {
            Logger.error("T", "Follow error", throwable);
            callback.onFollow(Boolean.TRUE.equals(title.isFollowing), title);
        });
    }

    // -- Opening content and pages

    /**
     * Opens what a card, row or notification points to, by the link's type: an asset plays in the
     * main screen's player, a title opens its detail page there, and a link opens the site page it
     * names (or, for another site, the browser).
     */
    public void openContentLink(MainContentLink contentLink) {
        if (contentLink == null) {
            return;
        }
        if (MainContentLink.LINK.equals(contentLink.type)) {
            if (contentLink.url != null) {
                openLink(Uri.parse(contentLink.url));
            }
            return;
        }
        // Assets and titles open only in the main screen, which has the player and the pages.
        if (contentLink.id == null || !(this instanceof HomeActivity)) {
            return;
        }
        HomeActivity homeActivity = (HomeActivity) this;
        if (MainContentLink.CONTENT.equals(contentLink.type)) {
            homeActivity.openAsset(contentLink.id, contentLink.refData);
        } else if (MainContentLink.TITLE.equals(contentLink.type)) {
            homeActivity.showFragment(MainContentFragment.newInstanceFromId(contentLink.id, contentLink.refData));
        }
    }

    private void openLink(Uri uri) {
        boolean sitePage = uri.getHost() == null || WEB_HOST.equals(uri.getHost());
        if (sitePage && this instanceof HomeActivity) {
            ((HomeActivity) this).handleUri(uri);
        } else {
            openInBrowser(uri);
        }
    }

    /**
     * Opens a page of the site (e.g. "gizlilik-politikasi") in the browser.
     */
    public void openWebPage(String slug) {
        openInBrowser(Uri.parse("https://" + WEB_HOST + "/" + slug));
    }

    /**
     * The browser is asked for by name, since the app itself also opens the site's links.
     */
    private void openInBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setSelector(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("T", "No browser for " + uri, e);
        }
    }
}
