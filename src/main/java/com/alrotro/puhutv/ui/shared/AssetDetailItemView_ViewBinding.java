/*
 * Binds AssetDetailItemView to its layout. The constructor stores the photo wrapper, photo and
 * three text views in the item's fields. It also routes debounced clicks on the wrapper, the photo
 * and the play button to the same onClickPhoto. The three clickable views are also kept here so
 * that unbind, allowed only once, can clear their listeners after nulling the item's fields.
 */
package com.alrotro.puhutv.ui.shared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AssetDetailItemView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws.
     */
    private AssetDetailItemView target;

    private View viewAssetPhoto;
    private View viewAssetPlayButton;
    /**
     * The play button is clickable but not a field of the item, so this reference is the only one
     * unbind can use to detach its listener.
     */
    private View viewAssetPhotoWrapper;

    public AssetDetailItemView_ViewBinding(final AssetDetailItemView target, View source) {
        this.target = target;

        View view;
        // The wrapper and the photo are each a field and a click target, so a single lookup per id
        // serves both roles. castView checks the type.
        view = Utils.findRequiredView(source, R.id.assetPhotoWrapper, "field 'assetPhotoWrapper' and method 'onClickPhoto'");
        target.assetPhotoWrapper = Utils.castView(view, R.id.assetPhotoWrapper, "field 'assetPhotoWrapper'", ViewGroup.class);
        viewAssetPhotoWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto();
            }
        });
        view = Utils.findRequiredView(source, R.id.assetPhoto, "field 'assetPhoto' and method 'onClickPhoto'");
        target.assetPhoto = Utils.castView(view, R.id.assetPhoto, "field 'assetPhoto'", ImageView.class);
        viewAssetPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto();
            }
        });
        // The text views have no handlers and are only looked up and assigned.
        target.assetWatchCount = Utils.findRequiredViewAsType(source, R.id.assetWatchCount, "field 'assetWatchCount'", TextView.class);
        target.assetTitleName = Utils.findRequiredViewAsType(source, R.id.assetTitleName, "field 'assetTitleName'", TextView.class);
        target.assetEpisodeInfo = Utils.findRequiredViewAsType(source, R.id.assetEpisodeInfo, "field 'assetEpisodeInfo'", TextView.class);
        // The play button only forwards clicks to onClickPhoto and is never assigned to the item.
        view = Utils.findRequiredView(source, R.id.assetPlayButton, "method 'onClickPhoto'");
        viewAssetPlayButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto();
            }
        });
    }

    /**
     * The target is read and nulled first, so a repeated call throws instead of running on cleared
     * state.
     */
    @Override public void unbind() {
        AssetDetailItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.assetPhotoWrapper = null;
        target.assetPhoto = null;
        target.assetWatchCount = null;
        target.assetTitleName = null;
        target.assetEpisodeInfo = null;

        // Listeners are removed because each one holds the item view.
        viewAssetPhotoWrapper.setOnClickListener(null);
        viewAssetPhotoWrapper = null;
        viewAssetPhoto.setOnClickListener(null);
        viewAssetPhoto = null;
        viewAssetPlayButton.setOnClickListener(null);
        viewAssetPlayButton = null;
    }
}
