package com.alrotro.puhutv.ui.main.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.Episode;
import com.alrotro.puhutv.data.model.WatchStat;
import com.alrotro.puhutv.ui.main.content.subviews.EpisodeTabletViewHolder;
import com.alrotro.puhutv.ui.main.content.subviews.MainContentHeaderViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tablet episode grid of a title page: the first item is the page header (a full row), every other
 * item an episode tile (or the trailing loader / retry tile).
 */
public class EpisodeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_EPISODE = 0;
    static final int TYPE_HEADER = 1;

    private final Context context;
    private final LayoutInflater inflater;
    private final MainContentHeaderViewHolder.HeaderListener headerListener;
    private final HashMap<Integer, WatchStat> watchStats;
    private List<Episode> episodes = new ArrayList<>();
    private MainContentHeaderViewHolder headerHolder;

    public EpisodeGridAdapter(Context context, MainContentHeaderViewHolder.HeaderListener headerListener,
                              HashMap<Integer, WatchStat> watchStats) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.headerListener = headerListener;
        this.watchStats = watchStats;
    }

    /**
     * Shows the given list (header row first) and keeps it: callers may change it and notify.
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    /**
     * The header holder once the grid has created it, null before.
     */
    public MainContentHeaderViewHolder getHeaderHolder() {
        return headerHolder;
    }

    /**
     * 1 for the header row, 0 for an episode tile.
     */
    public int getItemType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_EPISODE;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(MainContentHeaderViewHolder.getLayout(), parent, false);
            headerHolder = new MainContentHeaderViewHolder(view, context);
            headerHolder.setListener(headerListener);
            return headerHolder;
        }
        return new EpisodeTabletViewHolder(inflater.inflate(EpisodeTabletViewHolder.getLayoutId(), parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeTabletViewHolder) {
            Episode episode = episodes.get(position);
            ((EpisodeTabletViewHolder) holder).bindEpisode(episode, watchStats);
            // The trailing loader coming into view asks for the next page.
            if (episode.isLoading() && headerListener != null) {
                headerListener.onLoadMore();
            }
        }
    }
}
