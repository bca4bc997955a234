/*
 * Wraps the layout R.layout.fragment_in_app_notification_rm in an object whose public final fields
 * reference its thirteen required children and whose getRoot returns the RelativeLayout root.
 * Either inflate overload inflates the layout, optionally adds it to a parent, and passes the root
 * to bind. bind searches for each child ID in turn and calls the private constructor only when all
 * are present. Otherwise it throws a NullPointerException naming the first missing ID. Instances
 * hold no other state and are fixed to the tree they were bound from.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.android.R;
import com.seltanor.inappnotification.VerticalTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInAppNotificationRmBinding implements ViewBinding {
  /**
   * Only getRoot exposes this; its RelativeLayout type is enforced by the cast in bind.
   */
  private final RelativeLayout rootView;

  /**
   * Like the other public fields, this is assigned only from a non-null lookup, so code holding a
   * binding may use it without a null check.
   */
  public final TextView arrowCircleRm;

  public final TextView arrowSquareRm;

  public final ImageView bigBackgroundImageRm;

  public final FrameLayout bigContainerRm;

  public final ImageView bigImageRm;

  public final ImageView smallCircleBackgroundImageRm;

  public final FrameLayout smallCircleContainerRm;

  public final ImageView smallCircleImageRm;

  /**
   * Typed as VerticalTextView, so the view with ID small_circle_text_rm must be of that class; a
   * plain TextView there makes bind throw ClassCastException.
   */
  public final VerticalTextView smallCircleTextRm;

  public final ImageView smallSquareBackgroundImageRm;

  public final FrameLayout smallSquareContainerRm;

  public final ImageView smallSquareImageRm;

  public final VerticalTextView smallSquareTextRm;

  /**
   * Only bind calls this, after checking each view for null, so the constructor does no checks of
   * its own.
   */
  private FragmentInAppNotificationRmBinding(RelativeLayout rootView,
      TextView arrowCircleRm, TextView arrowSquareRm,
      ImageView bigBackgroundImageRm, FrameLayout bigContainerRm,
      ImageView bigImageRm, ImageView smallCircleBackgroundImageRm,
      FrameLayout smallCircleContainerRm, ImageView smallCircleImageRm,
      VerticalTextView smallCircleTextRm,
      ImageView smallSquareBackgroundImageRm,
      FrameLayout smallSquareContainerRm, ImageView smallSquareImageRm,
      VerticalTextView smallSquareTextRm) {
    this.rootView = rootView;
    this.arrowCircleRm = arrowCircleRm;
    this.arrowSquareRm = arrowSquareRm;
    this.bigBackgroundImageRm = bigBackgroundImageRm;
    this.bigContainerRm = bigContainerRm;
    this.bigImageRm = bigImageRm;
    this.smallCircleBackgroundImageRm = smallCircleBackgroundImageRm;
    this.smallCircleContainerRm = smallCircleContainerRm;
    this.smallCircleImageRm = smallCircleImageRm;
    this.smallCircleTextRm = smallCircleTextRm;
    this.smallSquareBackgroundImageRm = smallSquareBackgroundImageRm;
    this.smallSquareContainerRm = smallSquareContainerRm;
    this.smallSquareImageRm = smallSquareImageRm;
    this.smallSquareTextRm = smallSquareTextRm;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflation with no parent, so no parent layout params are applied to
   * the root.
   */
  public static FragmentInAppNotificationRmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInAppNotificationRmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the inflated root, not the parent, which is what
    // bind must receive. parent still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_rm, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with attachToParent true and parent null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on an already inflated tree, for example a view a fragment holds, as long as its root
   * is a RelativeLayout with all required IDs.
   */
  public static FragmentInAppNotificationRmBinding bind(View rootView) {
    // Lives outside the block so the failing ID survives the break and can be reported.
    int id;
    // Lookups run in field order and the first null exits the block. If, say, only
    // small_circle_image_rm is absent, the seven earlier lookups succeed and id ends as
    // R.id.small_circle_image_rm.
    missingId: {
      id = R.id.arrow_circle_rm;
      // A null result means no view with this ID exists below rootView; a view of another class
      // fails the typed assignment instead.
      TextView arrowCircleRm = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleRm == null) {
        break missingId;
      }

      id = R.id.arrow_square_rm;
      TextView arrowSquareRm = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareRm == null) {
        break missingId;
      }

      id = R.id.big_background_image_rm;
      ImageView bigBackgroundImageRm = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageRm == null) {
        break missingId;
      }

      id = R.id.big_container_rm;
      FrameLayout bigContainerRm = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerRm == null) {
        break missingId;
      }

      id = R.id.big_image_rm;
      ImageView bigImageRm = ViewBindings.findChildViewById(rootView, id);
      if (bigImageRm == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_rm;
      ImageView smallCircleBackgroundImageRm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageRm == null) {
        break missingId;
      }

      id = R.id.small_circle_container_rm;
      FrameLayout smallCircleContainerRm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerRm == null) {
        break missingId;
      }

      id = R.id.small_circle_image_rm;
      ImageView smallCircleImageRm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageRm == null) {
        break missingId;
      }

      id = R.id.small_circle_text_rm;
      VerticalTextView smallCircleTextRm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextRm == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_rm;
      ImageView smallSquareBackgroundImageRm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageRm == null) {
        break missingId;
      }

      id = R.id.small_square_container_rm;
      FrameLayout smallSquareContainerRm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerRm == null) {
        break missingId;
      }

      id = R.id.small_square_image_rm;
      ImageView smallSquareImageRm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageRm == null) {
        break missingId;
      }

      id = R.id.small_square_text_rm;
      VerticalTextView smallSquareTextRm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextRm == null) {
        break missingId;
      }

      // The root cast is the last check; a non-RelativeLayout root throws ClassCastException here,
      // after all lookups have passed.
      return new FragmentInAppNotificationRmBinding((RelativeLayout) rootView, arrowCircleRm,
          arrowSquareRm, bigBackgroundImageRm, bigContainerRm, bigImageRm,
          smallCircleBackgroundImageRm, smallCircleContainerRm, smallCircleImageRm,
          smallCircleTextRm, smallSquareBackgroundImageRm, smallSquareContainerRm,
          smallSquareImageRm, smallSquareTextRm);
    }
    // Converts the failing numeric ID to its resource name, such as one ending in
    // id/small_circle_image_rm, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately with the missing view's name rather than building a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
