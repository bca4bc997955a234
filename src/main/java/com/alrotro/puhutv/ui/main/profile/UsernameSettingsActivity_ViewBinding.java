/*
 * Binds UsernameSettingsActivity to its layout. The constructor fills inputUsername and saveButton
 * and makes a debounced click on the save button call onClickSave. unbind reverses this exactly
 * once, clearing both fields and the listener, and throws IllegalStateException if it is called
 * again.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class UsernameSettingsActivity_ViewBinding implements Unbinder {
    private UsernameSettingsActivity target;

    private View viewSaveButton;

    public UsernameSettingsActivity_ViewBinding(final UsernameSettingsActivity target, View source) {
        this.target = target;

        target.inputUsername = Utils.findRequiredViewAsType(source, R.id.inputUsername, "field 'inputUsername'", AppCompatEditText.class);
        View view;
        // The save button is looked up once and serves as both the typed field and the click
        // target. castView throws if the view under that id is not a Button.
        view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onClickSave'");
        target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
        viewSaveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
    }

    @Override public void unbind() {
        UsernameSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputUsername = null;
        target.saveButton = null;

        viewSaveButton.setOnClickListener(null);
        viewSaveButton = null;
    }
}
