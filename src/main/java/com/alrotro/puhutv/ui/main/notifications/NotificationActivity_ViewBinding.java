/*
 * ButterKnife binding for NotificationActivity. The constructor fills the container field from the
 * source view and routes background clicks to onClickBackground. unbind undoes both.
 */
package com.alrotro.puhutv.ui.main.notifications;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    private View backgroundView;

    public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
        this.target = target;

        // A required lookup fails at bind time if the layout lacks this id, rather than leaving
        // the field null.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.background, "method 'onClickBackground'");
        backgroundView = view;
        // The debouncing listener merges rapid repeat taps into a single call to
        // onClickBackground.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackground();
            }
        });
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentContainer = null;

        // Removing the listener stops the background view from keeping a reference to the
        // activity.
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
