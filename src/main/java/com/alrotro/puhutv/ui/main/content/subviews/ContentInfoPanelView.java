/*
 * Shows the title name, asset name and formatted watch count for an asset, and can switch into a
 * blank highlighted placeholder state by clearing the texts and tinting their backgrounds.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.Title;

import java.text.NumberFormat;

public class ContentInfoPanelView extends RelativeLayout {
    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.assetName)
    TextView assetName;

    @BindView(R.id.watchCount)
    TextView watchCountText;

    public ContentInfoPanelView(final Context context, final AttributeSet attS) {
        super(context, attS);
    }

    /**
     * A null asset or a null asset.title leaves the earlier name texts unchanged, but the watch
     * count is always rewritten.
     */
    public void bindAsset(final Asset asset, final int watchCount) {
        if (asset != null) {
            if (asset.title != null) {
                titleName.setText(asset.title.name);
            }

            // An empty display name is treated like a missing one and hides the row.
            if (asset.displayName != null && !asset.displayName.isEmpty()) {
                assetName.setVisibility(View.VISIBLE);
                assetName.setText(asset.displayName);
            } else {
                assetName.setVisibility(View.GONE);
            }
        }

        // The integer formatter groups digits for the default locale, so 1234567 becomes
        // "1,234,567" under a US locale before it is placed into the string resource.
        final String watchCountFormattedText = getContext().getString(R.string.watch_count_dialog, NumberFormat.getIntegerInstance().format(watchCount));
        watchCountText.setText(watchCountFormattedText);
    }

    /**
     * Switching off only restores transparent backgrounds; the cleared texts come back only when
     * bindAsset runs again.
     */
    public void setHighlighted(final boolean isHighlighted) {
        final int color = androidx.core.content.ContextCompat.getColor(getContext(),
                isHighlighted ? R.color.primary_light : android.R.color.transparent);
        if (isHighlighted) {
            titleName.setText("");
            assetName.setText("");
            watchCountText.setText("");
        }
        titleName.setBackgroundColor(color);
        assetName.setBackgroundColor(color);
        watchCountText.setBackgroundColor(color);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
