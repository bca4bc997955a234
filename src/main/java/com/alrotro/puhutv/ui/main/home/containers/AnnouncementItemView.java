/*
 * Displays one announcement image in a home row, at a height chosen for the device. The
 * constructor gets Picasso from the app's component, so the context must be an Activity whose
 * application is CApp. onFinishInflate binds the thumbnail and sets the height. loadThumbnail then
 * loads the container's photo URL into it with a placeholder.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.AnnouncementContainer;
import com.alrotro.puhutv.util.DeviceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class AnnouncementItemView extends FrameLayout {

    @Inject Picasso picasso;

    @BindView(R.id.thumbnail) ImageView thumbnail;

    public AnnouncementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((CApp) ((Activity) context).getApplication()).getAppComponent().inject(this);
    }

    public static int getViewId() {
        return R.layout.item_view_announcement;
    }

    /**
     * Changes only the height of the existing params; setLayoutParams is called so the new height
     * is applied on the next layout.
     */
    private void adjustHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = DeviceUtils.getAnnouncementHeight(getContext());
        setLayoutParams(layoutParams);
    }

    public void loadThumbnail(AnnouncementContainer announcementContainer) {
        // Null when the view was not bound, in which case nothing is loaded.
        if (thumbnail != null) {
            RequestCreator requestCreator = picasso.load(announcementContainer.getPhotoUrl());
            requestCreator.placeholder(R.drawable.player_placeholder);
            // fit() scales the image to the ImageView's measured size, so the request waits until
            // the view has been laid out.
            requestCreator.fit();
            requestCreator.into(thumbnail);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        adjustHeight();
    }
}
