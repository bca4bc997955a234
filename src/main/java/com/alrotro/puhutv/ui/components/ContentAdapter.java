package com.alrotro.puhutv.ui.components;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.Retryable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the title lists (search results, categories, following). The items are either set with
 * setItems or, for a paged list, shared with the owner, which changes the list itself and then
 * calls notifyDataSetChanged. A loading item at the end asks the page listener for the next page
 * when it is bound.
 */
public abstract class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final boolean trackClicks;
    private final ContentPageListener pageListener;
    private List<? extends BindableTitle> items;

    protected ContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener) {
        this(context, trackClicks, pageListener, new ArrayList<BindableTitle>());
    }

    protected ContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener, List<? extends BindableTitle> items) {
        this.context = context;
        this.trackClicks = trackClicks;
        this.pageListener = pageListener;
        this.items = items;
    }

    public void setItems(List<? extends BindableTitle> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public BindableTitle getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called by subclasses for every bound position: binding the loading item at the end starts
     * the next page.
     */
    protected void onItemBound(int position) {
        BindableTitle item = getItem(position);
        if (pageListener != null && position == getItemCount() - 1
                && item instanceof Retryable && ((Retryable) item).isLoading()) {
            pageListener.loadNextPage();
        }
    }
}
