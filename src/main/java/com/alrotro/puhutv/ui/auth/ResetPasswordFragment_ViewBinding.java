/*
 * ButterKnife binding for ResetPasswordFragment. The constructor looks up both views in the
 * inflated layout, writes them into the fragment's fields, and wires a debouncing click listener
 * on the reset button to onClickReset. unbind reverses this.
 */
package com.alrotro.puhutv.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    private ResetPasswordFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View resetButtonView;

    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
        this.target = target;

        target.emailText = Utils.findRequiredViewAsType(source, R.id.inputResetEmail, "field 'emailText'", EditText.class);
        // A required lookup, so a layout without this id fails with an exception instead of
        // leaving the field null.
        View view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'onClickReset'");
        target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", Button.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickReset();
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // target is nulled below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailText = null;
        target.resetButton = null;

        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
    }
}
