/*
 * Binds ChangeEmailActivity's three input fields and its update button to views found under a
 * source view, wires a debouncing click listener to onClickUpdate, and releases everything on
 * unbind. Only the button's view is kept, because it is the only one with a listener to detach.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View updateButtonView;

  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'emailText'", AppCompatEditText.class);
    target.currentEmailText = Utils.findRequiredViewAsType(source, R.id.inputCurrentEmail, "field 'currentEmailText'", AppCompatEditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'passwordText'", AppCompatEditText.class);
    // The button is looked up first as a plain view so that the same reference can receive both
    // the cast field and the click listener.
    view = Utils.findRequiredView(source, R.id.updateEmailButton, "field 'updateButton' and method 'onClickUpdate'");
    target.updateButton = Utils.castView(view, R.id.updateEmailButton, "field 'updateButton'", Button.class);
    updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeEmailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.currentEmailText = null;
    target.passwordText = null;
    target.updateButton = null;

    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
