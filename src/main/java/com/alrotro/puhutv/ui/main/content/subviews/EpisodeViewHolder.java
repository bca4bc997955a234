/*
 * Renders one episode row in an expandable list. bind stores the episode and listener, then picks
 * one of three states from the episode's data and loading flags: content shown, loading spinner,
 * or retry button. In the content state it wires the row and play button clicks to either
 * expand/collapse or playMainAsset, and it sizes a progress bar from the watch statistics of the
 * episode's main asset. The episode field set by bind is read later by the click and retry
 * handlers, so bind must run before those handlers can act.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.EpisodeDetail;
import com.alrotro.puhutv.data.model.WatchStat;
import com.alrotro.puhutv.ui.main.content.listeners.ContentActionListener;

import java.util.HashMap;

/**
 * Parent row holder whose children are EpisodeDetail items; expansion is toggled through the
 * library's expandView and collapseView.
 */
public class EpisodeViewHolder extends ParentViewHolder<Episode, EpisodeDetail> {

    /**
     * Set by bind and read later by the click handlers; a rebind replaces both fields.
     */
    private ContentActionListener listener;
    private Episode episode;

    @BindView(R.id.episodeProgress)
    ViewGroup episodeProgress;
    @BindView(R.id.episodeProgressHolder)
    ViewGroup episodeProgressHolder;
    @BindView(R.id.episodeTitle)
    TextView episodeText;
    @BindView(R.id.watchedMarker)
    ImageView watchedMarker;
    @BindView(R.id.episodePlayButton)
    ImageButton playButton;
    @BindView(R.id.titleLayout)
    ViewGroup titleLayout;
    @BindView(R.id.episodeLoading)
    ProgressBar episodeLoading;
    @BindView(R.id.episodeRetry)
    ImageButton episodeRetry;

    /**
     * Layout callers inflate for this holder; it must contain every bound view id, since each
     * lookup in the binding class is required.
     */
    public static int getLayout() {
        return R.layout.item_view_episode_parent;
    }

    public EpisodeViewHolder(View view) {
        super(view);
        // Binds the annotated fields through EpisodeViewHolder_ViewBinding; the views must be in
        // place before bind touches them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onClick(View view) {
        // Clicking the holder itself expands or collapses the row.
        if (isExpanded()) collapseView(); else expandView();
    }

    // Plays the main asset, falling back to summary, fragment and finally the first asset
    private void playMainAsset() {
        // Does nothing when the episode has no assets; the later get(0) relies on this non-empty
        // check.
        if (episode != null && episode.assets != null && !episode.assets.isEmpty()) {
            Asset mainAsset = episode.getAsset("main");
            if (mainAsset == null) {
                mainAsset = episode.getAsset("summary");
            }
            if (mainAsset == null) {
                mainAsset = episode.getAsset("fragment");
            }
            // An episode whose assets have none of the three content types plays assets[0].
            if (mainAsset == null) {
                mainAsset = episode.assets.get(0);
            }
            if (mainAsset != null) {
                listener.onPlayAsset(mainAsset.id);
            }
        }
    }

    private void bindPlayButton() {
        // Hidden when the episode has no assets, matching the guard in playMainAsset.
        playButton.setVisibility(episode.assets != null && episode.assets.size() > 0 ? View.VISIBLE : View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMainAsset();
            }
        });
    }

    private void updateWatchProgress(HashMap<Integer, WatchStat> watchStats) {
        // Progress is looked up only for the "main" asset, unlike playback, which falls back to
        // other assets; an episode without one shows no marker and no bar.
        Asset mainAsset = episode.getAsset("main");
        boolean isWatched = false;
        boolean isStarted = false;
        float percent = 0;

        // Stats are keyed by asset id; a missing entry keeps the unwatched, unstarted defaults.
        if (mainAsset != null && watchStats != null && watchStats.containsKey(mainAsset.id)) {
            WatchStat watchStat = watchStats.get(mainAsset.id);
            isWatched = watchStat.isWatched();
            isStarted = watchStat.isStarted();
            // percent is on a 0 to 100 scale, so 45 becomes 0.45.
            percent = (float) watchStat.percent / 100;
        }

        watchedMarker.setVisibility(isWatched ? View.VISIBLE : View.GONE);
        episodeProgressHolder.setVisibility(!isStarted ? View.GONE : View.VISIBLE);
        // Values outside 0..1 leave the bar at its previous width. Example: 0.45 with a holder
        // width of 200 px gives a bar 90 px wide.
        if (isStarted && percent >= 0 && percent <= 1) {
            ViewGroup.LayoutParams params = episodeProgress.getLayoutParams();
            params.width = (int) (percent * episodeProgressHolder.getLayoutParams().width);
            episodeProgress.setLayoutParams(params);
        }
    }

    public void bind(final Episode episode, final ContentActionListener listener, HashMap<Integer, WatchStat> watchStats) {
        this.listener = listener;
        this.episode = episode;

        // Loaded data shows the row, a finished load without data shows only the retry button, and
        // a load in progress shows the spinner.
        if (episode.hasData()) {
            episodeText.setText(episode.name);

            // Set on every bind because the choice between expanding and playing depends on this
            // episode's season.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Episodes whose season has no type expand or collapse; all others start
                    // playback directly.
                    if (episode.season != null && episode.season.type == null) {
                        if (isExpanded()) collapseView(); else expandView();
                    } else {
                        playMainAsset();
                    }
                }
            });

            bindPlayButton();
            updateWatchProgress(watchStats);

            titleLayout.setVisibility(View.VISIBLE);
            episodeLoading.setVisibility(View.GONE);
        } else if (!episode.isLoading()) {
            titleLayout.setVisibility(View.INVISIBLE);
            episodeLoading.setVisibility(View.GONE);
            episodeRetry.setVisibility(View.VISIBLE);
            // Returns early so the retry button stays visible; the other two branches fall through
            // and hide it.
            return;
        } else {
            titleLayout.setVisibility(View.INVISIBLE);
            episodeLoading.setVisibility(View.VISIBLE);
        }
        episodeRetry.setVisibility(View.GONE);
    }

    /**
     * Delegates to the retry callback carried by the episode, if any; before the first bind
     * nothing happens.
     */
    @OnClick(R.id.episodeRetry)
    public void onClickRetry() {
        if (episode != null && episode.getRetryData() != null) {
            episode.getRetryData().retryCallback.onClickRetry();
        }
    }
}
