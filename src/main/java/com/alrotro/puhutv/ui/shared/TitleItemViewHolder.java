/*
 * Shows one title in a homepage category row as a thumbnail, a spinner or a retry button. The
 * constructor injects Picasso and the tracker, finds the views by id and installs the click
 * listeners once. bind then sizes the item, stores the title and its position for referral data,
 * sets the left margin and picks the visible state. A thumbnail tap builds a content link, tags it
 * with home referral data when an id was given, and opens it through the hosting CActivity.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.Title;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.CActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

/**
 * ViewHolder for title items in homepage categories.
 */
public class TitleItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Zero means the width comes from the device through applyWidth.
     */
    private final int defaultWidth;
    private Context context;
    private Title title;
    /**
     * Row id passed to bind; when null, opened links carry no referral data.
     */
    private String referrer;
    private int itemIndex;
    private int rowIndex;

    @Inject
    Picasso picasso;

    @Inject
    AnalyticsTracker contentTracker;

    private ImageView thumbnail;
    private ProgressBar progressBar;
    private ImageButton retryButton;

    public TitleItemViewHolder(final View itemView, Context context, int defaultWidth) {
        super(itemView);
        this.context = context;
        this.defaultWidth = defaultWidth;

        // inject dependencies
        ((CApp)((AppCompatActivity) context).getApplication()).getComponent().inject(this);

        // bind views
        thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        retryButton = (ImageButton)itemView.findViewById(R.id.retryButton);
        // The listeners read the title field at click time, so they follow whatever the last bind
        // set.
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTitle();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title != null && title.getRetryData() != null) {
                    title.getRetryData().retryCallback.onClickRetry();
                }
            }
        });
    }

    public static int getLayoutResource() {
        return R.layout.item_view_title;
    }

    /**
     * A width of 0 is replaced by the device's home title width. Height is width times 1.43,
     * truncated, so a width of 100 gives 143.
     */
    private void applyWidth(View itemLayout, int width) {
        // determine size
        if (width == 0) {
            width = DeviceUtils.getHomeTitleWidth(context);
        }
        int height = (int)(width * 1.43F);

        // set size
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        itemLayout.setLayoutParams(params);
    }

    /**
     * Relies on bind having set the title; the title is not null-checked here.
     */
    private void openTitle() {
        MainContentLink contentLink = new MainContentLink(title);

        // setup ref data
        if (referrer != null) {
            // The referral data records the source "home", the row id, and the item and row
            // positions.
            contentLink.refData = new MainContentLink.RefData("home", referrer, itemIndex, rowIndex);
        }

        // open title
        ((CActivity)context).openContentLink(contentLink);
    }

    public void bind(Title title, String id, int itemIndex, int rowIndex) {

        // set width
        applyWidth(itemView, defaultWidth);

        // set content
        this.title = title;
        this.referrer = id;
        this.itemIndex = itemIndex;
        this.rowIndex = rowIndex;

        // set margin
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        // The first item in a row gets a 15 dp left margin and later items get 10 dp, converted to
        // pixels for this device.
        params.leftMargin = DeviceUtils.dpToPx(context, itemIndex == 0 ? 15 : 10);

        // hide all elements but the retry button
        if (title.getRetryData() != null) {
            thumbnail.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            return;
        }

        // show loading indicator
        else if (title.isLoading()) {
            thumbnail.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // show photo
        else {
            thumbnail.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);

            // fit() scales the image to the thumbnail's measured size instead of a fixed resize.
            RequestCreator requestCreator = picasso.load(title.getPhotoUrl());
            requestCreator.placeholder(R.drawable.title_placeholder);
            requestCreator.fit();
            requestCreator.into(thumbnail);
            // Returns early so the retry button line below runs only for the loading state.
            return;
        }

        // hide retry button
        retryButton.setVisibility(View.GONE);
    }
}
