/*
 * Shows a playlist as a title row followed by one AssetDetailItemView per asset, rebuilding the
 * item rows on each bind.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.containables.Playlist;
import com.alrotro.puhutv.util.InputUtils;
import com.alrotro.puhutv.ui.shared.AssetDetailItemView;

public class AssetListView extends LinearLayout {
    private final LayoutInflater inflater;

    @BindView(R.id.assetListTitle)
    TextView assetListTitle;

    public AssetListView(final Context context, final AttributeSet attS) {
        super(context, attS);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Layout resource that callers inflate to create this view.
     */
    public static int getViewId() {
        return R.layout.view_asset_list;
    }

    /**
     * The title view is bound in onFinishInflate, so this must run only after inflation finishes.
     */
    public void bindPlaylist(final Playlist playlist) {
        assetListTitle.setText(InputUtils.formatText(playlist.displayName));
        // keep the first child (the title) and drop the previously added items
        removeViewsInLayout(1, getChildCount() - 1);
        for (final Asset asset : playlist.assets) {
            // Inflating with attachToRoot false gives the item parent-specific layout params, and
            // the addView call below attaches it.
            final AssetDetailItemView itemView = (AssetDetailItemView) inflater.inflate(AssetDetailItemView.getViewId(), this, false);
            addView(itemView);
            itemView.bind(asset);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here fills assetListTitle once all children from the layout exist.
        ButterKnife.bind(this);
    }
}
