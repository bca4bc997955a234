/*
 * Wires the transition overlay's views. barTimer and nextEpisodeName are filled from the source
 * tree, and the play area and cancel button get debounced listeners that call onClickPlay and
 * onClickCancel. Each lookup throws if its id is missing. unbind nulls both fields and removes
 * both listeners.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class VideoTransitionView_ViewBinding implements Unbinder {
    private VideoTransitionView target;
    private View playLayoutView;
    private View cancelView;

    public VideoTransitionView_ViewBinding(final VideoTransitionView target, View source) {
        this.target = target;

        View view;
        target.barTimer = Utils.findRequiredViewAsType(source, R.id.transitionProgress, "field 'barTimer'", DonutProgress.class);
        target.nextEpisodeName = Utils.findRequiredViewAsType(source, R.id.nextEpisodeName, "field 'nextEpisodeName'", TextView.class);
        // The play area and cancel button have no fields on the view, so these holders are the
        // only references unbind can use.
        view = Utils.findRequiredView(source, R.id.playLayout, "method 'onClickPlay'");
        playLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.transitionCancel, "method 'onClickCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        VideoTransitionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barTimer = null;
        target.nextEpisodeName = null;

        // Each listener reaches the view through its captured target, so removing it breaks that
        // link. The holder fields are non-null here because the constructor either set them or
        // threw.
        playLayoutView.setOnClickListener(null);
        playLayoutView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
