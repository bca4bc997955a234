/*
 * Binds FollowPanelView's follower text and follow button, sending debounced button clicks to
 * onClickFollow. unbind clears both fields, detaches the listener and throws if called a second
 * time.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class FollowPanelView_ViewBinding implements Unbinder {
    private FollowPanelView target;

    /**
     * Held so unbind can remove the listener after the target's field is cleared.
     */
    private View followButtonView;

    public FollowPanelView_ViewBinding(final FollowPanelView target, View source) {
        this.target = target;

        target.mainContentFollowerText = Utils.findRequiredViewAsType(source, R.id.mainContentFollowerText, "field 'mainContentFollowerText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.followButton, "field 'followButton' and method 'onClickFollow'");
        target.followButton = Utils.castView(view, R.id.followButton, "field 'followButton'", Button.class);
        followButtonView = view;
        // Debounced, so a quick double tap triggers one onClickFollow and so at most one dialog or
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFollow();
            }
        });
    }

    @Override
    public void unbind() {
        FollowPanelView target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContentFollowerText = null;
        target.followButton = null;

        followButtonView.setOnClickListener(null);
        followButtonView = null;
    }
}
