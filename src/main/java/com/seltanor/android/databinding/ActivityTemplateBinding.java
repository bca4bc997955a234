/*
 * Gives typed access to the views of the template screen, whose layout root is a LinearLayout.
 * inflate either creates the layout detached or adds it to a given parent. bind then looks up each
 * required child, casts it and builds the binding; the first absent id aborts with a
 * NullPointerException naming that id. The root itself is also exposed as llBack, so bind needs no
 * lookup for that field.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltanor.android.R;
import com.seltanor.view.NpsWithNumbersView;
import com.seltanor.view.SmileRating;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTemplateBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so that getRoot returns it without a cast. bind enforces this type by
   * casting the supplied view.
   */
  private final LinearLayout rootView;

  public final Button btnTemplate;

  public final ImageButton ibClose;

  public final ImageView ivTemplate;

  public final LinearLayout llBack;

  public final FrameLayout llCouponContainer;

  public final LinearLayout llTextContainer;

  public final NpsWithNumbersView npsWithNumbersView;

  public final RatingBar ratingBar;

  public final SmileRating smileRating;

  public final TextView tvBody;

  public final TextView tvCouponCode;

  public final TextView tvTitle;

  public final PlayerView videoView;

  private ActivityTemplateBinding(LinearLayout rootView, Button btnTemplate, ImageButton ibClose,
      ImageView ivTemplate, LinearLayout llBack, FrameLayout llCouponContainer,
      LinearLayout llTextContainer, NpsWithNumbersView npsWithNumbersView, RatingBar ratingBar,
      SmileRating smileRating, TextView tvBody, TextView tvCouponCode, TextView tvTitle,
      PlayerView videoView) {
    this.rootView = rootView;
    this.btnTemplate = btnTemplate;
    this.ibClose = ibClose;
    this.ivTemplate = ivTemplate;
    this.llBack = llBack;
    this.llCouponContainer = llCouponContainer;
    this.llTextContainer = llTextContainer;
    this.npsWithNumbersView = npsWithNumbersView;
    this.ratingBar = ratingBar;
    this.smileRating = smileRating;
    this.tvBody = tvBody;
    this.tvCouponCode = tvCouponCode;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The result is detached, and its root gets no layout params
   * derived from a parent.
   */
  public static ActivityTemplateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent only supplies layout params here.
    // Attaching is done separately below, so root stays the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_template, parent, false);
    // Passing true here requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_template;
      Button btnTemplate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTemplate == null) {
        break missingId;
      }

      id = R.id.ib_close;
      ImageButton ibClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView ivTemplate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      // llBack is the root itself, not a child, so no id lookup happens. The cast throws
      // ClassCastException if the supplied view is not a LinearLayout. As a result, llBack and
      // getRoot() return the same object.
      LinearLayout llBack = (LinearLayout) rootView;

      id = R.id.ll_coupon_container;
      FrameLayout llCouponContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCouponContainer == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.npsWithNumbersView;
      NpsWithNumbersView npsWithNumbersView = (NpsWithNumbersView) ViewBindings.findChildViewById(rootView, id);
      if (npsWithNumbersView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.smileRating;
      SmileRating smileRating = (SmileRating) ViewBindings.findChildViewById(rootView, id);
      if (smileRating == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_coupon_code;
      TextView tvCouponCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again here. That cast already succeeded for llBack, so both fields refer
      // to one view.
      return new ActivityTemplateBinding((LinearLayout) rootView, btnTemplate, ibClose, ivTemplate,
          llBack, llCouponContainer, llTextContainer, npsWithNumbersView, ratingBar, smileRating,
          tvBody, tvCouponCode, tvTitle, videoView);
    }
    // id still holds the id that failed, such as R.id.ratingBar when only that view is missing.
    // Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
