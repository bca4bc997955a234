/*
 * Renders one spotlight page: title, optional description, a thumbnail and a play button, opening
 * the spotlight's content link when tapped. onFinishInflate binds the child views, injects Picasso
 * from the app component and sets the play button's image and top margin for the current
 * orientation and screen size. bind sizes the frame, fills in the text, loads a wider image on
 * tablets or large screens and attaches one click listener to both the root and the thumbnail. The
 * constructor's context must be an Activity whose application is CApp, and it must also be a
 * CActivity for clicks to work.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.MainContentLink;
import com.alrotro.puhutv.data.model.containables.Spotlight;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.CActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import javax.inject.Inject;

public class SpotlightItemView extends RelativeLayout {

    @Inject Picasso picasso;

    @BindView(R.id.thumbnail) ImageView thumbnail;
    @BindView(R.id.spotlightTitle) TextView spotlightTitle;
    @BindView(R.id.spotlightInfo) TextView spotlightInfo;
    @BindView(R.id.spotlightButton) ImageButton spotlightButton;
    @BindView(R.id.spotlightFrame) ViewGroup spotlightFrame;

    /**
     * The constructor's context, used for the DeviceUtils checks.
     */
    private Context context;

    public SpotlightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static int getViewId() {
        return R.layout.item_view_spotlight;
    }

    private void adjustPlayButtonMargin() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) spotlightButton.getLayoutParams();
        // 150 dp applies only to a large screen in landscape; every other case uses the dimension
        // resource.
        int topMargin = DeviceUtils.isLargeScreen(context) && DeviceUtils.isLandscape(context) ? DeviceUtils.dpToPx(context, 150)
            : getResources().getDimensionPixelOffset(R.dimen.spotlight_play_button_margin); // Default top margin of play button
        // The params are changed in place without setLayoutParams; this runs from onFinishInflate,
        // before the first layout reads them.
        layoutParams.topMargin = topMargin;
    }

    private void updatePlayButtonImage() {
        // Chosen once at inflation, so a different orientation takes effect only when the view is
        // inflated again.
        if (!DeviceUtils.isLandscape(context)) {
            spotlightButton.setImageResource(R.drawable.play_button);
        } else {
            spotlightButton.setImageResource(R.drawable.ic_thumbnail_play);
        }
    }

    private void adjustFrameHeight() {
        if (spotlightFrame != null) {
            ViewGroup.LayoutParams layoutParams = spotlightFrame.getLayoutParams();
            layoutParams.height = DeviceUtils.getSpotlightHeight(getContext());
            spotlightFrame.setLayoutParams(layoutParams);
        }
    }

    public void bind(final Spotlight spotlight, final int position, final int rowIndex) {
        adjustFrameHeight();

        spotlightTitle.setText(spotlight.name);
        // A null or empty description hides the line with GONE, so it takes no space.
        if (spotlight.description != null && !spotlight.description.isEmpty()) {
            spotlightInfo.setText(spotlight.description);
            spotlightInfo.setVisibility(VISIBLE);
        } else {
            spotlightInfo.setVisibility(GONE);
        }

        String photoUrl;
        int placeholderResId;
        // Tablets and large screens load the "super_wide" photo with the tablet placeholder;
        // phones load "wide" with the player placeholder.
        if (DeviceUtils.isTablet(getContext()) || DeviceUtils.isLargeScreen(getContext())) {
            photoUrl = spotlight.getPhotoUrl("super_wide");
            placeholderResId = R.drawable.tablet_anasayfa_placeholder;
        } else {
            photoUrl = spotlight.getPhotoUrl("wide");
            placeholderResId = R.drawable.player_placeholder;
        }
        RequestCreator requestCreator = picasso.load(photoUrl);
        requestCreator.placeholder(placeholderResId);
        requestCreator.fit();
        requestCreator.into(thumbnail);
        OnClickListener clickListener = new OnClickListener() {
            @Override public void onClick(View view) {
                MainContentLink actionLink = spotlight.getAction();
                if (actionLink != null) {
                    // Without an action link a tap does nothing. Otherwise the link is tagged as
                    // coming from the home spotlight at this page position and row, then opened
                    // through the activity; the cast fails if the context is not a CActivity.
                    actionLink.refData = new MainContentLink.RefData("home", "Spotlight", position, rowIndex);
                    ((CActivity)getContext()).openContentLink(actionLink);
                }
            }
        };
        setOnClickListener(clickListener);
        // The same listener on both, so a tap on the image or anywhere else on the page opens the
        // same link.
        thumbnail.setOnClickListener(clickListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come before updatePlayButtonImage and adjustPlayButtonMargin, which use
        // spotlightButton.
        ButterKnife.bind(this);
        ((CApp) ((Activity) context).getApplication()).getAppComponent().inject(this);
        updatePlayButtonImage();
        adjustPlayButtonMargin();
    }
}
