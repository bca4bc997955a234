/*
 * A RecyclerView row holder for one asset tile that is in one of three states. A retry button or a
 * spinner shows in a narrow tile; the loaded state shows a full-width thumbnail, title, info and
 * watch progress. The constructor injects dependencies, binds views and sizes the tile. bind
 * stores the asset with its referenceId, position and index, then picks the state. Click handlers
 * use that stored state: the tile opens the asset, and the info button opens its title. Either way
 * a MainContentLink goes to the hosting CActivity, and RefData is attached only when referenceId
 * is set and index is not negative.
 */
package com.alrotro.puhutv.ui.shared;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.ui.CActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class AssetItemViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.titleText) public TextView titleText;
    @BindView(R.id.infoText) public TextView infoText;

    @BindView(R.id.infoButton) public ImageButton infoButton;
    @BindView(R.id.infoLayout) public RelativeLayout infoLayout;
    @BindView(R.id.thumbnail) public ImageView thumbnail;

    @BindView(R.id.segmentContainer) public RelativeLayout segmentContainer;
    @BindView(R.id.retryButton) public ImageButton retryButton;
    @BindView(R.id.progressBar) public ProgressBar progressBar;

    // episode progress bar
    @BindView(R.id.videoProgress) public FrameLayout videoProgress;
    @BindView(R.id.videoProgressPassive) public FrameLayout videoProgressPassive;

    // injected
    @Inject Picasso picasso;
    @Inject AnalyticsTracker analyticsTracker;

    private Asset asset;
    /**
     * Place of the item in its row: 0 gets a 15 dp left margin and every other position gets 10
     * dp. It is also copied into RefData.
     */
    private int position;
    private String referenceId;
    /**
     * -1 marks an item without a title link: its info button is hidden, its bar is lighter, and
     * info taps open the content itself. It also blocks RefData.
     */
    private int index;
    private Context context;
    /**
     * Always computed from the full item width, so narrow retry and loading tiles keep the same
     * height as loaded ones.
     */
    private int itemHeight;

    /**
     * context must be an Activity whose application is CApp, and a CActivity for navigation to
     * work.
     */
    public AssetItemViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        CApp app = (CApp) ((Activity) context).getApplication();
        app.getAppComponent().inject(this);
        ButterKnife.bind(this, itemView);

        applyLayoutSize(itemView, true);
        updateInfoButtonIcon();
    }

    /**
     * Height is the item width × 0.56 plus the info bar's height: a 400-pixel width with a
     * 48-pixel bar gives 224 + 48 = 272. A narrow tile changes only the width.
     */
    private void applyLayoutSize(View itemLayout, boolean fullWidth) {
        // apply sizes
        int width = DeviceUtils.getItemWidth(context);
        float ratio = 0.56f;
        itemHeight = (int) (width * ratio + context.getResources().getDimension(R.dimen.playlist_item_info_bar_height));
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        if (!fullWidth) {
            width = DeviceUtils.getNarrowItemWidth(context);
        }
        params.width = width;
        params.height = itemHeight;
        itemLayout.setLayoutParams(params);
    }

    private void updateInfoButtonIcon() {
        if (!DeviceUtils.isTablet(context)) {
            infoButton.setImageResource(R.drawable.ic_info_small);
        } else {
            infoButton.setImageResource(R.drawable.ic_info);
        }
    }

    public static int getViewId() {
        return R.layout.item_view_asset;
    }

    private void navigateToContent() {
        navigateTo(new MainContentLink(asset));
    }

    /**
     * An asset without a title id leaves link null, and navigateTo then returns without opening
     * anything.
     */
    private void navigateToTitle() {
        MainContentLink link = null;
        if (asset.title != null && asset.title.id != null) {
            link = new MainContentLink(asset.title.id, "Title");
            if (referenceId != null && index >= 0) {
                link.refData = new MainContentLink.RefData("home", referenceId, position, index);
            }
        }
        navigateTo(link);
    }

    private void navigateTo(MainContentLink link) {
        // An asset without a title has nothing to open from its info button.
        if (link == null) {
            return;
        }
        // RefData needs both a referenceId and index >= 0. For example, referenceId "r1", position
        // 2 and index 3 produce RefData("home", "r1", 2, 3), while index -1 sends the link without
        // it.
        if (referenceId != null && index >= 0) {
            link.refData = new MainContentLink.RefData("home", referenceId, position, index);
        }
        Logger.debug("NavigateToContent:", referenceId, position);

        ((CActivity)context).openContentLink(link);
    }

    @OnClick(R.id.segmentContainer)
    public void onClickContent() {
        navigateToContent();
    }

    @OnClick({R.id.infoButton, R.id.infoLayout})
    public void onClickInfo() {
        // Items marked -1 have no title to show, so the info area falls back to opening the
        // content.
        if (this.index == -1) {
            navigateToContent();
        } else {
            navigateToTitle();
        }
    }

    @OnClick(R.id.retryButton)
    public void onClickRetry() {
        // Only assets carrying retry data react; their own callback performs the retry.
        if (asset != null && asset.getRetryData() != null) {
            asset.getRetryData().retryCallback.onClickRetry();
        }
    }

    /**
     * referenceId, position and index are stored before any branch, because the click handlers
     * read them later.
     */
    public void bind(Asset asset, String referenceId, int position, int index) {
        this.asset = asset;
        this.referenceId = referenceId;
        this.position = position;
        this.index = index;

        if (index == -1) {
            infoButton.setVisibility(View.GONE);
            infoLayout.setBackgroundResource(R.color.primary_light);
        } else {
            infoButton.setVisibility(View.VISIBLE);
            infoLayout.setBackgroundResource(R.color.primary);
        }

        if (segmentContainer != null) {
            // The margin is changed on the item's existing layout params and is applied when
            // applyLayoutSize calls setLayoutParams, which every branch below does. The cast
            // requires the item to be laid out by a RecyclerView.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            if (position == 0) {
                params.leftMargin = DeviceUtils.dpToPx(context, 15);
            } else {
                params.leftMargin = DeviceUtils.dpToPx(context, 10);
            }
            // Retry data is checked before loading, so an asset that is both shows the retry
            // button.
            if (asset.getRetryData() != null) {
                segmentContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                applyLayoutSize(this.itemView, false);
            } else if (asset.isLoading()) {
                segmentContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                applyLayoutSize(this.itemView, false);
            } else {
                segmentContainer.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                applyLayoutSize(this.itemView, true);

                // The loaded state requires asset.content to be non-null.
                RequestCreator requestCreator = picasso.load(asset.content.getPhotoUrl());
                requestCreator.placeholder(R.drawable.episode_asset_placeholder);
                requestCreator.fit();
                requestCreator.into(thumbnail);

                // A missing title shows an empty string rather than keeping the recycled row's old
                // text.
                titleText.setText(asset.title != null ? asset.title.name : "");
                infoText.setText(this.asset.getInfoString());

                updateProgress();
            }
        }
    }

    private void updateProgress() {
        double w;
        final ViewGroup.LayoutParams videoProgressParams;
        // A percentage of 0 hides both bars. Otherwise both are shown and videoProgress is scaled.
        if (asset.percentage == 0) {
            videoProgress.setVisibility(View.INVISIBLE);
            videoProgressPassive.setVisibility(View.INVISIBLE);
        } else {
            // scale the progress bar to the watched percentage
            videoProgressParams = videoProgress.getLayoutParams();
            w = DeviceUtils.getItemWidth(context);
            // The bar width is the item width scaled by the percentage, so 400 pixels at 25 gives
            // 100 pixels.
            w = (w * asset.percentage) / 100;
            videoProgressParams.width = (int) w;
            videoProgress.setLayoutParams(videoProgressParams);
            videoProgress.setVisibility(View.VISIBLE);
            videoProgressPassive.setVisibility(View.VISIBLE);
        }
    }
}
