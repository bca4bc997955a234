/*
 * Base for the sign-in screens hosted by AuthActivity. It keeps a typed reference to the host and
 * routes keyboard, toolbar and loading-dialog calls through it; onPause, hideKeyboardFor and
 * resetActivityView skip the call when there is no host.
 */
package com.alrotro.puhutv.ui.auth;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.CFragment;

public abstract class AuthFragment extends CFragment {

  protected AuthActivity activity;
  protected Toolbar      toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException under any other host activity.
    activity = (AuthActivity) getActivity();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismissing on pause keeps a loading dialog from outliving the screen that opened it.
    if (activity != null) {
      activity.dismissLoadingDialog();
    }
  }

  protected void hideKeyboardFor(View view) {
    if(activity != null) {
      activity.hideKeyboard(view);
    }
  }

  protected void resetActivityView() {
    if( activity != null) {
      activity.hideLoadingDialog();
    }
  }

  /**
   * Needs a view with R.id.toolbar and a host set in onCreate. The toolbar becomes the activity's
   * action bar, with an up arrow that AuthActivity treats as back.
   */
  protected void setupToolbar(View view) {
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    toolbar.setTitle(getPageTitle(activity));
    activity.setSupportActionBar(toolbar);
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    activity.applyToolbarFont(toolbar);
  }

  protected void hideProgress() {
    activity.showLoadingDialog();
  }

}
