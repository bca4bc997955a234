/*
 * Binds the nps_second_pop_up layout, a ScrollView whose subtree holds a title, body text, a
 * comment box, coupon views, two images, two PlayerView video views and two buttons. The inflate
 * overloads build this tree and pass it to bind, which resolves every child once and stops at the
 * first one absent. Every field is final and set only by the private constructor, so a holder
 * keeps the views it found at bind time even if the tree changes later.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltanor.android.R;

public final class NpsSecondPopUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final EditText commentBox;

  /**
   * This is the root ScrollView itself, the same object getRoot returns, not a child found by id.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextView couponCode;

  @NonNull
  public final LinearLayout couponContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final PlayerView secondVideoView;

  @NonNull
  public final PlayerView secondVideoView2;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor is private, so every instance comes from bind with all thirteen references
   * already checked non-null.
   */
  private NpsSecondPopUpBinding(@NonNull ScrollView rootView, @NonNull TextView bodyTextView,
      @NonNull Button button, @NonNull ImageButton closeButton, @NonNull EditText commentBox,
      @NonNull ScrollView container, @NonNull TextView couponCode,
      @NonNull LinearLayout couponContainer, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull PlayerView secondVideoView,
      @NonNull PlayerView secondVideoView2, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.button = button;
    this.closeButton = closeButton;
    this.commentBox = commentBox;
    this.container = container;
    this.couponCode = couponCode;
    this.couponContainer = couponContainer;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.secondVideoView = secondVideoView;
    this.secondVideoView2 = secondVideoView2;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsSecondPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsSecondPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, then added to parent only when attachToParent is true. In
    // that case parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.nps_second_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsSecondPopUpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    // Lookups run in field order, and the block breaks at the first null. A layout missing both
    // commentBox and titleView therefore reports commentBox only.
    missingId: {
      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.commentBox;
      EditText commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root of the wrong type raises ClassCastException
      // only after the first four children are found, and a missing one of those four is reported
      // first.
      ScrollView container = (ScrollView) rootView;

      id = R.id.coupon_code;
      TextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_container;
      LinearLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.second_video_view;
      // The view with this id must be a PlayerView or a subclass of it; otherwise the generic
      // lookup's cast throws before the null check.
      PlayerView secondVideoView = ViewBindings.findChildViewById(rootView, id);
      if (secondVideoView == null) {
        break missingId;
      }

      id = R.id.second_video_view2;
      PlayerView secondVideoView2 = ViewBindings.findChildViewById(rootView, id);
      if (secondVideoView2 == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting rootView again here cannot fail, because the same cast already succeeded when
      // container was set.
      return new NpsSecondPopUpBinding((ScrollView) rootView, bodyTextView, button, closeButton,
          commentBox, container, couponCode, couponContainer, imageView, imageView2,
          secondVideoView, secondVideoView2, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in the form package:id/coupon_code when the
    // coupon code view is the one absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
