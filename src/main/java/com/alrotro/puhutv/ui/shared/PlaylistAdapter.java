package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.ui.components.ContentPageListener;

import java.util.List;

/**
 * Asset cards of one home playlist row. The list is the playlist's own, which the row extends as
 * pages arrive; its last item may be a loading or retry footer.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<AssetItemViewHolder> {

    private final Context context;
    private final List<Asset> assets;
    private final ContentPageListener pageListener;
    private final String displayName;
    private final int index;

    public PlaylistAdapter(Context context, List<Asset> assets, ContentPageListener pageListener, String displayName, int index) {
        this.context = context;
        this.assets = assets;
        this.pageListener = pageListener;
        this.displayName = displayName;
        this.index = index;
    }

    /**
     * Drops the loading or retry item at the end, if there is one; the caller refreshes the list.
     */
    public void removeFooterItem() {
        if (!assets.isEmpty() && !assets.get(assets.size() - 1).hasData()) {
            assets.remove(assets.size() - 1);
        }
    }

    @Override
    public AssetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AssetItemViewHolder.getViewId(), parent, false);
        return new AssetItemViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(AssetItemViewHolder holder, int position) {
        Asset asset = assets.get(position);
        holder.bind(asset, displayName, position, index);
        // Reaching the loading footer asks the row for its next page.
        if (asset.isLoading() && pageListener != null) {
            pageListener.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return assets.size();
    }
}
