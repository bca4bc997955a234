/*
 * Drives an expandable RecyclerView whose parents are Episode items and whose children are
 * EpisodeDetail items. Parent position 0 always gets the header holder, which is wired to
 * headerListener and kept for getHeaderHolder. Every other parent gets an EpisodeViewHolder bound
 * with the action listener and the shared watch stats, and every child gets an
 * EpisodeChildViewHolder. Binding a loader row calls onLoadMore.
 */
package com.alrotro.puhutv.ui.main.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.EpisodeDetail;
import com.alrotro.puhutv.data.model.WatchStat;
import com.alrotro.puhutv.ui.main.content.listeners.ContentActionListener;
import com.alrotro.puhutv.ui.main.content.subviews.EpisodeChildViewHolder;
import com.alrotro.puhutv.ui.main.content.subviews.EpisodeViewHolder;
import com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Phone episode list of a title page: the first parent is the page header, every other parent an
 * episode row (or the trailing loader / retry row) that expands into its buttons and description.
 */
public class EpisodeLinearAdapter extends ExpandableRecyclerAdapter<Episode, EpisodeDetail, ParentViewHolder, EpisodeChildViewHolder> {

    /**
     * This must differ from the library's own parent and child type values so that header rows can
     * be told apart.
     */
    private static final int TYPE_HEADER = 2;

    private final Context context;
    private final LayoutInflater inflater;
    private final ContentActionListener actionListener;
    private final MainContentHeaderViewHolder.HeaderListener headerListener;
    private final HashMap<Integer, WatchStat> watchStats;
    private MainContentHeaderViewHolder headerHolder;

    public EpisodeLinearAdapter(Context context, ContentActionListener actionListener, List<Episode> episodes,
                                MainContentHeaderViewHolder.HeaderListener headerListener, HashMap<Integer, WatchStat> watchStats) {
        // The given list becomes the adapter's parent list, so its first element only fills the
        // header slot and is never shown as an episode.
        super(episodes);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
        this.headerListener = headerListener;
        this.watchStats = watchStats;
    }

    /**
     * The header holder once the list has created it, null before.
     */
    public MainContentHeaderViewHolder getHeaderHolder() {
        return headerHolder;
    }

    /**
     * Rows after the header: episodes plus a trailing loader or retry row.
     */
    public int getEpisodeCount() {
        // Example: a header, five episodes and a loader give 7 - 1 = 6; an empty parent list gives
        // 0 rather than -1.
        return Math.max(getParentList().size() - 1, 0);
    }

    @Override
    public int getParentViewType(int parentPosition) {
        // Position 0 is the header whatever Episode sits there.
        return parentPosition == 0 ? TYPE_HEADER : TYPE_PARENT;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // The library uses this check to choose between parent and child creation, so without it
        // the header type would be built as a child row.
        return viewType == TYPE_HEADER || super.isParentViewType(viewType);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(MainContentHeaderViewHolder.getLayout(), parentViewGroup, false);
            // Each new header holder replaces the stored one, so getHeaderHolder returns the one
            // made last.
            headerHolder = new MainContentHeaderViewHolder(view, context);
            headerHolder.setListener(headerListener);
            return headerHolder;
        }
        return new EpisodeViewHolder(inflater.inflate(EpisodeViewHolder.getLayout(), parentViewGroup, false));
    }

    @Override
    public EpisodeChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        return new EpisodeChildViewHolder(inflater.inflate(EpisodeChildViewHolder.getLayoutId(), childViewGroup, false), context);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Episode episode) {
        // The header holder is skipped here; only the click handling below applies to it.
        if (parentViewHolder instanceof EpisodeViewHolder) {
            ((EpisodeViewHolder) parentViewHolder).bind(episode, actionListener, watchStats);
        }
        // The header, the loader and the retry row have nothing to expand.
        if (!episode.hasData()) {
            parentViewHolder.itemView.setOnClickListener(null);
            parentViewHolder.itemView.setClickable(false);
        }
        // The trailing loader coming into view asks for the next page.
        if (episode.isLoading() && headerListener != null) {
            // This runs on every bind of the loader row, including rebinds while scrolling, so
            // onLoadMore can be called more than once for the same page.
            headerListener.onLoadMore();
        }
    }

    @Override
    public void onBindChildViewHolder(EpisodeChildViewHolder childViewHolder, int parentPosition, int childPosition, EpisodeDetail episodeDetail) {
        // Children get only the action listener, not the watch stats.
        childViewHolder.bind(episodeDetail, actionListener);
    }
}
