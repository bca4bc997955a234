/*
 * Card holder for a title in a list, also used for search results. bind() sizes the photo, then
 * chooses among a loading spinner, a retry button and the full content. Only SearchResultItem
 * instances can be in the loading or retry state; any other title always shows its content.
 * Tapping the photo or card opens the title's content page through HomeActivity and records a
 * click event. The retry button runs the item's retry callback.
 */
package com.alrotro.puhutv.ui.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class TitleDetailItemViewHolder extends RecyclerView.ViewHolder {
  @Inject
  Picasso picasso;
  @Inject
  AnalyticsTracker analytics;
  @BindView(R.id.titleLayout)
  ViewGroup titleLayout;
  @BindView(R.id.titlePhoto)
  ImageView titlePhoto;
  @BindView(R.id.titleLoading)
  ProgressBar titleLoading;
  @BindView(R.id.titleRetry)
  ImageButton titleRetry;
  @BindView(R.id.titleName)
  TextView titleName;
  @BindView(R.id.titleInfo)
  TextView titleInfo;
  @BindView(R.id.titleType)
  TextView titleType;
  /**
   * Used for sizing, drawables and navigation; onClickPhoto() requires it to be a HomeActivity.
   */
  private final Context context;
  private BindableTitle bindableTitle;
  /**
   * Chooses which analytics event a click records.
   */
  private boolean searchSource;

  public TitleDetailItemViewHolder(View view, Context context) {
    super(view);
    this.context = context;
    CApp app = (CApp) (((AppCompatActivity) context).getApplication());
    app.getComponent().inject(this);
    ButterKnife.bind(this, view);
  }

  /**
   * Height is the larger of 120dp and the screen width minus the side menu, divided by 3 on
   * tablets or 5 otherwise; width is 70% of that. For example, if 1920px minus a 320px menu gives
   * 1600, a phone gets 320 against 120dp = 240px, so the photo is 224 by 320.
   */
  private void resizePhoto(View view) {
    boolean tablet = DeviceUtils.isTablet(context);

    int maxRatio = 120;
    int photoWidth = DeviceUtils.dpToPx(context, maxRatio);
    int calcWidth = (DeviceUtils.getScreenWidth(context) - DeviceUtils.getSideMenuWidth(context)) / (tablet ? 3 : 5);
    photoWidth = Math.max(photoWidth, calcWidth);
    int photoHeight = photoWidth;

    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.width = (int) (photoWidth * 0.7f);
    params.height = photoHeight;
    view.setLayoutParams(params);
  }

  /**
   * Hides the spinner and retry button, which may still be showing from an earlier bind of this
   * recycled holder.
   */
  private void bindContent() {
    titleLayout.setVisibility(View.VISIBLE);
    titleRetry.setVisibility(View.INVISIBLE);
    titleLoading.setVisibility(View.INVISIBLE);

    titleName.setText(bindableTitle.getName());
    titleInfo.setText(bindableTitle.getInfo());
    titleType.setText(bindableTitle.getSpan(context));

    String url = bindableTitle.getPhotoUrl("vertical_thumbnail");
    if (url != null) {
      RequestCreator creator = picasso.load(url);
      creator.placeholder(R.drawable.title_placeholder);
      creator.error(R.drawable.title_placeholder);
      // fit() scales the image to the ImageView's measured size.
      creator.fit();
      creator.into(titlePhoto);
    } else {
      // Cancelling a pending Picasso load stops an earlier URL from later overwriting the
      // placeholder in this recycled view.
      picasso.cancelRequest(titlePhoto);
      titlePhoto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notifications_placeholder));
    }
  }

  public static int getLayoutId() {
    return R.layout.item_view_title_detail;
  }

  public void bind(BindableTitle title, boolean searchSource) {
    // Resized on every bind because holders are recycled.
    resizePhoto(titlePhoto);

    bindableTitle = title;
    this.searchSource = searchSource;

    if (bindableTitle instanceof SearchResultItem) {
      SearchResultItem item = (SearchResultItem) bindableTitle;
      // The loading state is checked before retry data. These early returns hide the content
      // layout without resetting its texts.
      if (item.isLoading()) {
        titleLayout.setVisibility(View.INVISIBLE);
        titleRetry.setVisibility(View.INVISIBLE);
        titleLoading.setVisibility(View.VISIBLE);
        return;
      } else if (item.getRetryData() != null) {
        titleLayout.setVisibility(View.INVISIBLE);
        titleRetry.setVisibility(View.VISIBLE);
        titleLoading.setVisibility(View.INVISIBLE);
        return;
      }
    }
    bindContent();
  }

  @OnClick({R.id.titlePhoto, R.id.titleLayout})
  public void onClickPhoto() {
    if (bindableTitle != null) {
      // Closes the search action before opening the title page, so the page is not covered by
      // search UI.
      ToolbarActivity activity = (HomeActivity) context;
      activity.collapseSearchAction();
      activity.openContentLink(new MainContentLink(bindableTitle.id, "Title"));
      // Only SearchResultItem titles are tracked: as a search click when the list came from
      // search, and as a plain title click otherwise.
      if (searchSource && bindableTitle instanceof SearchResultItem) {
        analytics.trackSearchResultClick((SearchResultItem) bindableTitle);
      } else if (bindableTitle instanceof SearchResultItem) {
        analytics.trackTitleClick((SearchResultItem) bindableTitle);
      }
    }
  }

  @OnClick(R.id.titleRetry)
  public void onClickRetry() {
    // Acts only on items that carry retry data.
    if (bindableTitle != null && bindableTitle instanceof SearchResultItem && ((SearchResultItem) bindableTitle).getRetryData() != null) {
      ((SearchResultItem) bindableTitle).getRetryData().retryCallback.onClickRetry();
    }
  }
}
