/*
 * Binds the fragment_in_app_notification_lb layout to thirteen typed fields. inflate creates the
 * view tree and hands its top view to bind, which finds each child by id and builds the binding
 * through the private constructor. The fields cover a big container, a small circle container and
 * a small square container with their image and background image views, VerticalTextView fields
 * for the two small ones, and two arrow text views. Lookups run in a fixed order and stop at the
 * first absent view, throwing a NullPointerException that names that id, so no binding with a null
 * field can be made.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltanor.android.R;
import com.seltanor.inappnotification.VerticalTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInAppNotificationLbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrowCircleLb;

  @NonNull
  public final TextView arrowSquareLb;

  @NonNull
  public final ImageView bigBackgroundImageLb;

  @NonNull
  public final FrameLayout bigContainerLb;

  @NonNull
  public final ImageView bigImageLb;

  @NonNull
  public final ImageView smallCircleBackgroundImageLb;

  @NonNull
  public final FrameLayout smallCircleContainerLb;

  @NonNull
  public final ImageView smallCircleImageLb;

  @NonNull
  public final VerticalTextView smallCircleTextLb;

  @NonNull
  public final ImageView smallSquareBackgroundImageLb;

  @NonNull
  public final FrameLayout smallSquareContainerLb;

  @NonNull
  public final ImageView smallSquareImageLb;

  @NonNull
  public final VerticalTextView smallSquareTextLb;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned a view. All fields are final and are never reassigned.
   */
  private FragmentInAppNotificationLbBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrowCircleLb, @NonNull TextView arrowSquareLb,
      @NonNull ImageView bigBackgroundImageLb, @NonNull FrameLayout bigContainerLb,
      @NonNull ImageView bigImageLb, @NonNull ImageView smallCircleBackgroundImageLb,
      @NonNull FrameLayout smallCircleContainerLb, @NonNull ImageView smallCircleImageLb,
      @NonNull VerticalTextView smallCircleTextLb,
      @NonNull ImageView smallSquareBackgroundImageLb,
      @NonNull FrameLayout smallSquareContainerLb, @NonNull ImageView smallSquareImageLb,
      @NonNull VerticalTextView smallSquareTextLb) {
    this.rootView = rootView;
    this.arrowCircleLb = arrowCircleLb;
    this.arrowSquareLb = arrowSquareLb;
    this.bigBackgroundImageLb = bigBackgroundImageLb;
    this.bigContainerLb = bigContainerLb;
    this.bigImageLb = bigImageLb;
    this.smallCircleBackgroundImageLb = smallCircleBackgroundImageLb;
    this.smallCircleContainerLb = smallCircleContainerLb;
    this.smallCircleImageLb = smallCircleImageLb;
    this.smallCircleTextLb = smallCircleTextLb;
    this.smallSquareBackgroundImageLb = smallSquareBackgroundImageLb;
    this.smallSquareContainerLb = smallSquareContainerLb;
    this.smallSquareImageLb = smallSquareImageLb;
    this.smallSquareTextLb = smallSquareTextLb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInAppNotificationLbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppNotificationLbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView separately keeps root as the inflated layout's own
    // top view rather than parent. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_lb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppNotificationLbBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding the view just searched
    // for, skipping the constructor and reaching the throw. For example, if arrow_circle_lb is
    // found but arrow_square_lb is not, id holds R.id.arrow_square_lb at the break and the
    // remaining eleven lookups never run.
    missingId: {
      id = R.id.arrow_circle_lb;
      // findChildViewById searches only the views beneath rootView, not rootView itself, and
      // returns null when nothing matches.
      TextView arrowCircleLb = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleLb == null) {
        break missingId;
      }

      id = R.id.arrow_square_lb;
      TextView arrowSquareLb = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareLb == null) {
        break missingId;
      }

      id = R.id.big_background_image_lb;
      ImageView bigBackgroundImageLb = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageLb == null) {
        break missingId;
      }

      id = R.id.big_container_lb;
      FrameLayout bigContainerLb = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerLb == null) {
        break missingId;
      }

      id = R.id.big_image_lb;
      ImageView bigImageLb = ViewBindings.findChildViewById(rootView, id);
      if (bigImageLb == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_lb;
      ImageView smallCircleBackgroundImageLb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageLb == null) {
        break missingId;
      }

      id = R.id.small_circle_container_lb;
      FrameLayout smallCircleContainerLb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerLb == null) {
        break missingId;
      }

      id = R.id.small_circle_image_lb;
      ImageView smallCircleImageLb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageLb == null) {
        break missingId;
      }

      id = R.id.small_circle_text_lb;
      // The result is cast to the declared type at assignment, so an id that belongs to a view of
      // another class fails here with ClassCastException instead of taking the null branch.
      VerticalTextView smallCircleTextLb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextLb == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_lb;
      ImageView smallSquareBackgroundImageLb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageLb == null) {
        break missingId;
      }

      id = R.id.small_square_container_lb;
      FrameLayout smallSquareContainerLb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerLb == null) {
        break missingId;
      }

      id = R.id.small_square_image_lb;
      ImageView smallSquareImageLb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageLb == null) {
        break missingId;
      }

      id = R.id.small_square_text_lb;
      VerticalTextView smallSquareTextLb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextLb == null) {
        break missingId;
      }

      return new FragmentInAppNotificationLbBinding((RelativeLayout) rootView, arrowCircleLb,
          arrowSquareLb, bigBackgroundImageLb, bigContainerLb, bigImageLb,
          smallCircleBackgroundImageLb, smallCircleContainerLb, smallCircleImageLb,
          smallCircleTextLb, smallSquareBackgroundImageLb, smallSquareContainerLb,
          smallSquareImageLb, smallSquareTextLb);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
