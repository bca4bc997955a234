/*
 * Lays out ContentAdapter's items as poster cells. getItemViewType marks loading and retry search
 * results with type 1, yet onCreateViewHolder never reads the type and builds a
 * TitleDetailTabletItemViewHolder for every position. Each holder binds its item and then reports
 * the position through onItemBound.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.ui.components.ContentAdapter;
import com.alrotro.puhutv.ui.components.ContentPageListener;

import java.util.List;

/**
 * Grid of title posters (tablets). Loading and retry items are full-width rows (view type 1);
 * titles are single cells (view type 0).
 */
public class GridContentAdapter extends ContentAdapter {

    public GridContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener) {
        super(context, trackClicks, pageListener);
    }

    public GridContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener, List<? extends BindableTitle> items) {
        super(context, trackClicks, pageListener, items);
    }

    @Override
    public int getItemViewType(int position) {
        // The same items the view holder lays out at full width.
        BindableTitle item = getItem(position);
        // Only a SearchResultItem can be type 1, and only when it is loading or carries retry
        // data; every other BindableTitle, and a plain result, is a type 0 cell.
        if (item instanceof SearchResultItem
                && (((SearchResultItem) item).isLoading() || ((SearchResultItem) item).getRetryData() != null)) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read here: both types share this layout and this holder.
        View view = LayoutInflater.from(context).inflate(TitleDetailTabletItemViewHolder.getLayoutResource(), parent, false);
        return new TitleDetailTabletItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TitleDetailTabletItemViewHolder) holder).bind(getItem(position), trackClicks);
        // Called after bind, with the adapter position, so ContentAdapter hears of each position
        // as it is shown, reused cells included.
        onItemBound(position);
    }
}
