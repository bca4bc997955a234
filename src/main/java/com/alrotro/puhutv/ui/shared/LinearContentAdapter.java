/*
 * Shows ContentAdapter's items as a vertical list with a single view type. Every position gets a
 * TitleDetailItemViewHolder inflated from that holder's layout, is bound with the adapter's
 * trackClicks flag, and is then passed to onItemBound.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.ui.components.ContentAdapter;
import com.alrotro.puhutv.ui.components.ContentPageListener;

import java.util.List;

/**
 * Vertical list of title rows (phones): search results, a category's titles and the user's list.
 */
public class LinearContentAdapter extends ContentAdapter {

    public LinearContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener) {
        super(context, trackClicks, pageListener);
    }

    public LinearContentAdapter(Context context, boolean trackClicks, ContentPageListener pageListener, List<? extends BindableTitle> items) {
        super(context, trackClicks, pageListener, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: loading and retry items get the same holder as titles, which binds
        // whatever item it is given.
        View view = LayoutInflater.from(context).inflate(TitleDetailItemViewHolder.getLayoutId(), parent, false);
        return new TitleDetailItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TitleDetailItemViewHolder) holder).bind(getItem(position), trackClicks);
        // Runs after bind for each position the list shows, rows reused by scrolling included.
        onItemBound(position);
    }
}
