/*
 * Connects an EpisodeViewHolder to its row views. The constructor looks up each view by id, casts
 * it into the holder's field and attaches a debounced click listener that forwards retry clicks to
 * onClickRetry. unbind reverses this by nulling the fields and detaching the listener, and it may
 * run only once.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class EpisodeViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private EpisodeViewHolder target;

    /**
     * Kept separately so unbind can still detach the click listener after the holder's field is
     * nulled.
     */
    private View episodeRetryView;

    public EpisodeViewHolder_ViewBinding(final EpisodeViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, with the quoted
        // text naming the field in the error.
        target.episodeText = Utils.findRequiredViewAsType(source, R.id.episodeTitle, "field 'episodeText'", TextView.class);
        target.watchedMarker = Utils.findRequiredViewAsType(source, R.id.watchedMarker, "field 'watchedMarker'", ImageView.class);
        target.episodeProgressHolder = Utils.findRequiredViewAsType(source, R.id.episodeProgressHolder, "field 'episodeProgressHolder'", ViewGroup.class);
        target.episodeProgress = Utils.findRequiredViewAsType(source, R.id.episodeProgress, "field 'episodeProgress'", ViewGroup.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.episodePlayButton, "field 'playButton'", ImageButton.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", ViewGroup.class);
        target.episodeLoading = Utils.findRequiredViewAsType(source, R.id.episodeLoading, "field 'episodeLoading'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.episodeRetry, "field 'episodeRetry' and method 'onClickRetry'");
        target.episodeRetry = Utils.castView(view, R.id.episodeRetry, "field 'episodeRetry'", ImageButton.class);
        episodeRetryView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so
        // rapid taps trigger a single retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry();
            }
        });
    }

    @Override
    public void unbind() {
        EpisodeViewHolder target = this.target;
        // A second unbind fails here instead of touching fields that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.episodeText = null;
        target.watchedMarker = null;
        target.episodeProgressHolder = null;
        target.episodeProgress = null;
        target.playButton = null;
        target.titleLayout = null;
        target.episodeLoading = null;
        target.episodeRetry = null;

        episodeRetryView.setOnClickListener(null);
        episodeRetryView = null;
    }
}
