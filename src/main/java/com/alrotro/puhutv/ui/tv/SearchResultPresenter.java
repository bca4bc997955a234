/*
 * Builds and fills leanback image cards. onCreateViewHolder makes one focusable card sized from
 * the TV card dimensions. onBindViewHolder picks the name, the second line and the picture URL by
 * the item's type and loads the picture with Picasso. onUnbindViewHolder cancels that load and
 * clears the picture, so a recycled card starts empty.
 */
package com.alrotro.puhutv.ui.tv;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.model.Asset;
import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.containables.Spotlight;
import com.alrotro.puhutv.ui.tv.rows.LoginRow;
import com.squareup.picasso.Picasso;

/**
 * The card of every TV row: a wide picture with a name and a line under it. It shows titles and
 * search results (name and content type), assets (title name and episode), spotlight items (name
 * and info) and the account row's card.
 */
public class SearchResultPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        // Focusable so D-pad focus can land on the card.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // The image size comes from tv_card_width and tv_card_height; the Picasso request below
        // resizes to the same two values, so the picture fills the image area exactly.
        cardView.setMainImageDimensions(parent.getResources().getDimensionPixelSize(R.dimen.tv_card_width),
                parent.getResources().getDimensionPixelSize(R.dimen.tv_card_height));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Context context = cardView.getContext();
        String photoUrl = null;
        // The branches are tried in order, so an item that matches more than one takes the first.
        // An item that matches none keeps a null URL and gets the placeholder.
        if (item instanceof BindableTitle) {
            BindableTitle title = (BindableTitle) item;
            cardView.setTitleText(title.getName());
            cardView.setContentText(title.getContentTypeName(context));
            photoUrl = title.getPhotoUrl("wide");
        } else if (item instanceof Asset) {
            Asset asset = (Asset) item;
            cardView.setTitleText(asset.title != null ? asset.title.name : asset.name);
            cardView.setContentText(asset.getInfoString());
            // An asset with content takes its content's wide picture, otherwise its own.
            photoUrl = asset.content != null ? asset.content.getPhotoUrl("wide") : asset.getPhotoUrl("wide");
        } else if (item instanceof Spotlight) {
            Spotlight spotlight = (Spotlight) item;
            cardView.setTitleText(spotlight.name);
            cardView.setContentText(spotlight.info);
            photoUrl = spotlight.getPhotoUrl("wide");
        } else if (item instanceof LoginRow) {
            LoginRow loginRow = (LoginRow) item;
            cardView.setTitleText(loginRow.getTitle(context));
            cardView.setContentText(loginRow.getCardText(context));
            cardView.setMainImage(context.getResources().getDrawable(R.mipmap.ic_launcher_app));
            // Returns before the picture step: the account card shows the app icon and starts no
            // Picasso load.
            return;
        }
        if (photoUrl != null) {
            // centerCrop fills the card after resizing. The same placeholder shows while loading
            // and again if the load fails.
            Picasso.get().load(photoUrl)
                    .resize(context.getResources().getDimensionPixelSize(R.dimen.tv_card_width),
                            context.getResources().getDimensionPixelSize(R.dimen.tv_card_height))
                    .centerCrop()
                    .placeholder(R.drawable.asset_placeholder)
                    .error(R.drawable.asset_placeholder)
                    .into(cardView.getMainImageView());
        } else {
            cardView.setMainImage(context.getResources().getDrawable(R.drawable.asset_placeholder));
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Cancelling stops a late load from filling a card that now shows another item.
        Picasso.get().cancelRequest(cardView.getMainImageView());
        cardView.setMainImage(null);
    }
}
