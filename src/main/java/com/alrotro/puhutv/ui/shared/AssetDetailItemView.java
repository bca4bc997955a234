/*
 * A list item view that shows one asset: a photo sized to half the screen width, a watch count, a
 * title and an episode line. The constructor injects Picasso from the application component. Views
 * are bound in onFinishInflate, so bind can only be called after inflation. bind stores the asset,
 * fills the texts, chooses an image URL and loads it with Picasso. Taps on the photo area use the
 * stored asset to ask HomeActivity to open it.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.util.DeviceUtils;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;

import javax.inject.Inject;

public class AssetDetailItemView extends LinearLayout {

    @BindView(R.id.assetPhoto) ImageView assetPhoto;
    @BindView(R.id.assetPhotoWrapper) ViewGroup assetPhotoWrapper;
    @BindView(R.id.assetWatchCount) TextView assetWatchCount;
    @BindView(R.id.assetTitleName)     TextView assetTitleName;
    @BindView(R.id.assetEpisodeInfo) TextView assetEpisodeInfo;

    @Inject Picasso picasso;

    private Asset asset;

    /**
     * context must be an AppCompatActivity whose application is CApp, because Picasso is injected
     * from that component; any other context fails the cast.
     */
    public AssetDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CApp app = (CApp) ((AppCompatActivity) context).getApplication();
        app.getAppComponent().inject(this);
    }

    public static int getViewId() {
        return R.layout.item_view_asset_detail;
    }

    public void bind(Asset asset) {
        // The photo is resized before Picasso's fit() runs, so the image is scaled to the new
        // size.
        resizePhoto(assetPhoto);

        this.asset = asset;
        // When content is null, the watch-count text is left unchanged.
        if (asset.content != null) {
            assetWatchCount.setText(getContext().getString(R.string.watch_count_dialog, NumberFormat.getIntegerInstance().format(asset.content.watchCount)));
        }
        // A videoType of "movie", in any case, shows the asset's own name and an empty episode
        // line. Every other type shows the title's name and the asset's displayName.
        if (asset.videoType.equalsIgnoreCase("movie")) {
            assetTitleName.setText( asset.name != null ? asset.name : "");
            assetEpisodeInfo.setText("");
        } else {
            assetTitleName.setText(asset.title.name != null ? asset.title.name : "");
            assetEpisodeInfo.setText(asset.displayName);
        }

        String photoUrl;
        // The content's wide image is used only when content has images; otherwise the asset is
        // asked for its own wide image.
        if (asset.content != null && asset.content.images != null) {
            photoUrl = asset.content.getPhotoUrl("wide");
        } else {
            photoUrl = asset.getPhotoUrl("wide");
        }

        RequestCreator requestCreator = picasso.load(photoUrl);
        requestCreator.placeholder(R.drawable.episode_asset_placeholder);
        requestCreator.fit();
        requestCreator.into(assetPhoto);
    }

    /**
     * Half the screen width, with height at 0.56 of that width. A 1080-pixel screen gives 540 by
     * 302, since 540 × 0.56 = 302.4 is truncated.
     */
    private void resizePhoto(View v) {
        int width = DeviceUtils.getScreenWidth(getContext());
        width = width / 2;
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        params.height = (int)(width * 0.56f);
        v.setLayoutParams(params);
    }

    /**
     * The photo, its wrapper and the play button all open the asset. Before the first bind the
     * asset is null and a tap does nothing. The context must be a HomeActivity.
     */
    @OnClick({R.id.assetPhotoWrapper, R.id.assetPhoto, R.id.assetPlayButton})
    public void onClickPhoto() {
        if (asset != null) {
            ((HomeActivity)getContext()).openAsset(asset.id, null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
