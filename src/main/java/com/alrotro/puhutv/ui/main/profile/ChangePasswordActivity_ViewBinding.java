/*
 * Connects ChangePasswordActivity to its layout: the constructor looks up each required view by
 * id, stores it in the activity's fields and wires the update button to onClickUpdate. unbind
 * reverses this exactly once, clearing every field and the click listener.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private ChangePasswordActivity target;

  /**
   * Kept separately so unbind can remove the click listener after target.updateButton has been set
   * to null.
   */
  private View updateButtonView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type;
    // the quoted text names the field in that error.
    target.oldPasswordText = Utils.findRequiredViewAsType(source, R.id.inputOldPassword, "field 'oldPasswordText'", AppCompatEditText.class);
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'passwordText'", AppCompatEditText.class);
    target.inputRepeatPassword = Utils.findRequiredViewAsType(source, R.id.inputRepeatPassword, "field 'inputRepeatPassword'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.changePasswordButton, "field 'updateButton' and method 'onClickUpdate'");
    target.updateButton = Utils.castView(view, R.id.changePasswordButton, "field 'updateButton'", Button.class);
    updateButtonView = view;
    // The debouncing listener filters rapid repeated taps, adding to the button disabling done in
    // onClickUpdate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdate();
      }
    });
    target.pasWarningText = Utils.findRequiredViewAsType(source, R.id.pasValidation4, "field 'pasWarningText'", TextView.class);
    target.secondPasWarningText = Utils.findRequiredViewAsType(source, R.id.secondPasValidation2, "field 'secondPasWarningText'", TextView.class);
    target.thirdPasWarningText = Utils.findRequiredViewAsType(source, R.id.thirdPasValidation2, "field 'thirdPasWarningText'", TextView.class);
    target.forthPasWarningText = Utils.findRequiredViewAsType(source, R.id.forthPasValidation2, "field 'forthPasWarningText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second call fails loudly instead of silently nulling fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordText = null;
    target.passwordText = null;
    target.inputRepeatPassword = null;
    target.updateButton = null;
    target.pasWarningText = null;
    target.secondPasWarningText = null;
    target.thirdPasWarningText = null;
    target.forthPasWarningText = null;

    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
  }
}
