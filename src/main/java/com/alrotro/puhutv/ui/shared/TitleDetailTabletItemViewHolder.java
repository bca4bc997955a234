/*
 * Shows one title in the tablet detail list as a poster, a loading spinner or a retry button,
 * chosen on each bind from the item's state. The constructor injects Picasso and the analytics
 * tracker through the application component, so the context must be an AppCompatActivity whose
 * application is CApp. bind stores the title, sizes the wrapper, and then either stops in a
 * placeholder state or loads the photo. Photo taps open the title through the hosting activity and
 * may record a search click. Retry taps hand off to the item's retry callback.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.ToolbarActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

/**
 * ViewHolder for title items on details list for tablet.
 */
public class TitleDetailTabletItemViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private BindableTitle title;
    /**
     * Set on every bind; when true, photo taps on search results are reported to contentTracker.
     */
    private boolean trackClicks;
    /**
     * Set by applyLayoutSize and read by bindPhoto for the Picasso resize, so applyLayoutSize must
     * run before bindPhoto.
     */
    private int photoWidth, photoHeight;

    @Inject
    Picasso picasso;

    @Inject
    AnalyticsTracker contentTracker;

    @BindView(R.id.titleWrapper)
    RelativeLayout titleWrapper;
    @BindView(R.id.titlePhoto)
    ImageView titlePhoto;
    @BindView(R.id.titleLoading)
    ProgressBar titleLoading;
    @BindView(R.id.titleRetry)
    ImageButton titleRetry;

    public TitleDetailTabletItemViewHolder(final View itemView, Context context) {
        super(itemView);
        this.context = context;

        // inject dependencies
        ((CApp)((AppCompatActivity) context).getApplication()).getComponent().inject(this);

        // bind views
        ButterKnife.bind(this, itemView);
    }

    public static int getLayoutResource() {
        return R.layout.item_view_tablet_title_detail;
    }

    /**
     * Height is width times 1.43, truncated; a width of 200 gives 286. In full-width mode the item
     * spans its parent and takes half that height, 143 here. The photo size fields are updated in
     * both modes.
     */
    private void applyLayoutSize(View itemLayout, boolean fullWidth) {
        // determine size
        photoWidth = DeviceUtils.getTabletDetailTitleWidth(context);
        photoHeight = (int)(photoWidth * 1.43F);

        // set size
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : photoWidth;
        params.height = fullWidth ? (photoHeight / 2) : photoHeight;
        itemLayout.setLayoutParams(params);
    }

    /**
     * Visibility is reset to photo only, because a recycled holder may still show the spinner or
     * retry button from an earlier bind.
     */
    private void bindPhoto() {
        // load photo
        titlePhoto.setVisibility(View.VISIBLE);
        titleLoading.setVisibility(View.INVISIBLE);
        titleRetry.setVisibility(View.INVISIBLE);
        // The vertical_thumbnail variant is requested; a null result falls back to a local
        // drawable.
        String photoUrl = title.getPhotoUrl("vertical_thumbnail");
        if (photoUrl != null) {
            RequestCreator requestCreator = picasso.load(photoUrl);
            // The same placeholder is shown while loading and when the load fails.
            requestCreator.placeholder(R.drawable.title_placeholder);
            requestCreator.error(R.drawable.title_placeholder);
            requestCreator.resize(photoWidth, photoHeight);
            requestCreator.into(titlePhoto);
        } else {
            // The pending request for this view is cancelled first, so a late image from a
            // previous bind cannot replace the fallback drawable.
            picasso.cancelRequest(titlePhoto);
            Drawable defaultImage = ContextCompat.getDrawable(context, R.drawable.notifications_placeholder);
            titlePhoto.setImageDrawable(defaultImage);
        }
    }

    /**
     * Only SearchResultItem titles can reach the loading or retry states. Loading is checked
     * first, so an item that is loading and also has retry data shows the spinner.
     */
    public void bind(BindableTitle title, boolean trackClicks) {
        this.title = title;
        this.trackClicks = trackClicks;

        if (this.title instanceof SearchResultItem) {
            // get properties
            SearchResultItem searchResultItemTitle = (SearchResultItem)title;

            // show loading indicator
            if (searchResultItemTitle.isLoading()) {
                titlePhoto.setVisibility(View.INVISIBLE);
                titleRetry.setVisibility(View.INVISIBLE);
                titleLoading.setVisibility(View.VISIBLE);
                // set layout sizes
                applyLayoutSize(titleWrapper, true);
                // Returns before bindPhoto, so no image request is started for a loading row.
                return;
            }

            // show retry button
            else if (searchResultItemTitle.getRetryData() != null) {
                titlePhoto.setVisibility(View.INVISIBLE);
                titleRetry.setVisibility(View.VISIBLE);
                titleLoading.setVisibility(View.INVISIBLE);
                // set layout sizes
                applyLayoutSize(titleWrapper, true);
                return;
            }
        }

        // set layout sizes
        applyLayoutSize(titleWrapper, false);

        // bind photo
        bindPhoto();
    }

    @OnClick(R.id.titlePhoto)
    public void onClickPhoto() {
        // Ignores taps that arrive before the first bind.
        if (title != null) {
            ToolbarActivity activity = (HomeActivity) context;
            // The search action is collapsed before navigating to the link built from the title id
            // with type "Title".
            activity.collapseSearchAction();
            activity.openContentLink(new MainContentLink(title.id, "Title"));
            // Only search results are tracked, and only when the last bind asked for it.
            if (trackClicks && title instanceof SearchResultItem) {
                contentTracker.trackSearchResultClick((SearchResultItem)title);
            }
        }
    }

    @OnClick(R.id.titleRetry)
    public void onClickRetry() {
        // Retry data is checked again at click time, because the item may have changed since it
        // was bound.
        if (title != null && title instanceof SearchResultItem && ((SearchResultItem)title).getRetryData() != null) {
            ((SearchResultItem)title).getRetryData().retryCallback.onClickRetry();
        }
    }
}
