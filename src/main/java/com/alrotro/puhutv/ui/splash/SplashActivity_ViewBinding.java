/*
 * Fills SplashActivity's five view fields from a source view and clears them again on unbind. Each
 * lookup fails with an error naming the field if its id is missing, and the typed lookups also
 * check the view's class.
 */
package com.alrotro.puhutv.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.logoContainer = Utils.findRequiredView(source, R.id.logoContainer, "field 'logoContainer'");
    target.textLogo = Utils.findRequiredViewAsType(source, R.id.textLogo, "field 'textLogo'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logoEyes = Utils.findRequiredView(source, R.id.logoEyes, "field 'logoEyes'");
    target.logoEyeView = Utils.findRequiredView(source, R.id.logoEyeView, "field 'logoEyeView'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoContainer = null;
    target.textLogo = null;
    target.logo = null;
    target.logoEyes = null;
    target.logoEyeView = null;
  }
}
