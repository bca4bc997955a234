/*
 * Gives typed access to the views of the in-app full layout: both inflate overloads create the
 * view tree and pass it to bind, which resolves each child by id in a fixed order and builds an
 * immutable holder through the private constructor. Every field except llDetails must resolve, and
 * the first that does not stops binding with a NullPointerException naming its id. getRoot returns
 * the RelativeLayout the lookups started from.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltanor.android.R;
import com.seltanor.view.FadingImageView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * A view binding for {@code R.layout.activity_in_app_full}
 */
public final class ActivityInAppFullBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnInApp;

  @NonNull
  public final FadingImageView fivInAppImage;

  @NonNull
  public final PlayerView fullVideoView;

  @NonNull
  public final ImageView ivNotDisplay;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llCouponContainer;

  /**
   * The only field that may be null: bind stores the ll_details lookup result without checking it,
   * so callers must test it before use.
   */
  @Nullable
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llInAppContainer;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final TextView tvInAppSubtitle;

  @NonNull
  public final TextView tvInAppTitle;

  private ActivityInAppFullBinding(@NonNull RelativeLayout rootView, @NonNull Button btnInApp,
      @NonNull FadingImageView fivInAppImage, @NonNull PlayerView fullVideoView,
      @NonNull ImageView ivNotDisplay, @NonNull LinearLayout llClose,
      @NonNull LinearLayout llCouponContainer, @Nullable LinearLayout llDetails,
      @NonNull LinearLayout llInAppContainer, @NonNull TextView tvCouponCode,
      @NonNull TextView tvInAppSubtitle, @NonNull TextView tvInAppTitle) {
    this.rootView = rootView;
    this.btnInApp = btnInApp;
    this.fivInAppImage = fivInAppImage;
    this.fullVideoView = fullVideoView;
    this.ivNotDisplay = ivNotDisplay;
    this.llClose = llClose;
    this.llCouponContainer = llCouponContainer;
    this.llDetails = llDetails;
    this.llInAppContainer = llInAppContainer;
    this.tvCouponCode = tvCouponCode;
    this.tvInAppSubtitle = tvInAppSubtitle;
    this.tvInAppTitle = tvInAppTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppFullBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params and returns the
    // layout's own root, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_in_app_full, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing required view throws while root is already a child
    // of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInAppFullBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Each failed required lookup breaks out of this labeled block, so the return inside it is the
    // only success path and the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_in_app;
      Button btnInApp = ViewBindings.findChildViewById(rootView, id);
      if (btnInApp == null) {
        break missingId;
      }

      id = R.id.fiv_in_app_image;
      FadingImageView fivInAppImage = ViewBindings.findChildViewById(rootView, id);
      if (fivInAppImage == null) {
        break missingId;
      }

      id = R.id.full_video_view;
      PlayerView fullVideoView = ViewBindings.findChildViewById(rootView, id);
      if (fullVideoView == null) {
        break missingId;
      }

      id = R.id.iv_not_display;
      ImageView ivNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivNotDisplay == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_coupon_container;
      LinearLayout llCouponContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCouponContainer == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, R.id.ll_details);

      // id was not set for ll_details, so a failure from here on never names the optional view.
      id = R.id.ll_in_app_container;
      LinearLayout llInAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInAppContainer == null) {
        break missingId;
      }

      id = R.id.tv_coupon_code;
      TextView tvCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_in_app_subtitle;
      TextView tvInAppSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInAppSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_in_app_title;
      TextView tvInAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInAppTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, for example a root from
      // another layout that still contains these ids.
      return new ActivityInAppFullBinding((RelativeLayout) rootView, btnInApp, fivInAppImage,
          fullVideoView, ivNotDisplay, llClose, llCouponContainer, llDetails, llInAppContainer,
          tvCouponCode, tvInAppSubtitle, tvInAppTitle);
    }
    // id holds the id that just failed: if btn_in_app resolves but fiv_in_app_image does not, the
    // message names fiv_in_app_image. getResourceName yields a package:type/entry string and
    // throws Resources.NotFoundException for an id these resources lack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
