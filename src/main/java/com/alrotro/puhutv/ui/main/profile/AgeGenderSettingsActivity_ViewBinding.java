/*
 * Connects AgeGenderSettingsActivity's annotated fields and click handlers to views found under a
 * source view, and undoes that on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and attaches debouncing click listeners that call onClickAgeSelectButton
 * and onClickSave. The two clickable views are kept so that unbind can detach their listeners.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AgeGenderSettingsActivity_ViewBinding implements Unbinder {
  private AgeGenderSettingsActivity target;

  private View ageEditTextView;
  private View saveButtonView;

  public AgeGenderSettingsActivity_ViewBinding(final AgeGenderSettingsActivity target, View
      source) {
    this.target = target;

    View view;
    // Required lookups fail with a message naming the field if the view is absent or of another
    // type.
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ageEditText, "field 'ageEditText' and method 'onClickAgeSelectButton'");
    target.ageEditText = Utils.castView(view, R.id.ageEditText, "field 'ageEditText'", TextView.class);
    ageEditTextView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgeSelectButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'submitButton' and method 'onClickSave'");
    target.submitButton = Utils.castView(view, R.id.saveButton, "field 'submitButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    AgeGenderSettingsActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw. The fields are nulled and the
    // listeners removed so the views no longer hold the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderSpinner = null;
    target.ageEditText = null;
    target.submitButton = null;

    ageEditTextView.setOnClickListener(null);
    ageEditTextView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
