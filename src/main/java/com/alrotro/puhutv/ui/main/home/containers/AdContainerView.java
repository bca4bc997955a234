/*
 * Shows one publisher banner ad in a home list row, with a progress spinner until the ad loads or
 * fails. onFinishInflate binds the spinner. loadAd then builds the ad view from the banner data,
 * sends the request and reports a failed load to the adapter's listener with the row position.
 * Only the first call on a view instance does this, because adView stays set afterwards.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.containables.BannerData;
import com.alrotro.puhutv.ui.main.home.adapter.HomeAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdContainerView extends RelativeLayout {
    /**
     * Built once per view in loadAd and kept only so the request object lives as long as the ad
     * view.
     */
    private PublisherAdRequest adRequest;
    private PublisherAdView adView;

    @BindView(R.id.adLoading) ProgressBar adLoading;

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_ad;
    }

    private void createAdView(BannerData bannerData) {
        adView = new PublisherAdView(getContext());

        // adView is set to fill all available space
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // adView is positioned in center
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        adView.setLayoutParams(params);

        // Set ad sizes and unit id from the banner data
        adView.setAdSizes(bannerData.getAdSizes());
        adView.setAdUnitId(bannerData.getAdId());

        // Added after the spinner from the layout, so the ad view is drawn on top of it.
        addView(adView);
    }

    /**
     * The adView null check makes this a one-time load. A recycled row keeps its first ad,
     * listener and position even if it is called again with other banner data.
     */
    public void loadAd(BannerData bannerData, HomeAdapter.AdFailureListener listener, int position) {
        if (adView == null) {
            adLoading.setVisibility(VISIBLE);
            createAdView(bannerData);

            adRequest = new PublisherAdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (listener != null) {
                        listener.onAdFailed(position);
                    }
                    if (adLoading != null) {
                        adLoading.setVisibility(GONE);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adLoading != null) {
                        adLoading.setVisibility(GONE);
                    }
                }
            });
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen here, after the children exist; calling loadAd before inflation
        // finishes would find adLoading null.
        ButterKnife.bind(this);
    }
}
