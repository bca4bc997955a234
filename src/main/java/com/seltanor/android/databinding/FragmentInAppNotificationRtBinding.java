/*
 * Holds typed references to the RelativeLayout root and thirteen named children of
 * R.layout.fragment_in_app_notification_rt. Obtaining an instance always goes through bind,
 * whether directly or via one of the two inflate overloads. bind checks each required child ID in
 * order, stops at the first one not found, and turns that ID into a NullPointerException message.
 * On success the private constructor stores every view once, and callers use the public fields and
 * getRoot without further lookups.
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

public final class FragmentInAppNotificationRtBinding implements ViewBinding {
  /**
   * getRoot returns this; the RelativeLayout type comes from the cast in bind.
   */
  private final RelativeLayout rootView;

  /**
   * Set only from a checked lookup, so on any constructed binding this and the other public fields
   * are non-null.
   */
  public final TextView arrowCircleRt;

  public final TextView arrowSquareRt;

  public final ImageView bigBackgroundImageRt;

  public final FrameLayout bigContainerRt;

  public final ImageView bigImageRt;

  public final ImageView smallCircleBackgroundImageRt;

  public final FrameLayout smallCircleContainerRt;

  public final ImageView smallCircleImageRt;

  public final VerticalTextView smallCircleTextRt;

  public final ImageView smallSquareBackgroundImageRt;

  public final FrameLayout smallSquareContainerRt;

  public final ImageView smallSquareImageRt;

  /**
   * Must be a VerticalTextView in the layout; the typed assignment in bind rejects any other class
   * with ClassCastException.
   */
  public final VerticalTextView smallSquareTextRt;

  /**
   * Kept private so no binding can exist with a null view; bind has already checked every
   * argument.
   */
  private FragmentInAppNotificationRtBinding(RelativeLayout rootView,
      TextView arrowCircleRt, TextView arrowSquareRt,
      ImageView bigBackgroundImageRt, FrameLayout bigContainerRt,
      ImageView bigImageRt, ImageView smallCircleBackgroundImageRt,
      FrameLayout smallCircleContainerRt, ImageView smallCircleImageRt,
      VerticalTextView smallCircleTextRt,
      ImageView smallSquareBackgroundImageRt,
      FrameLayout smallSquareContainerRt, ImageView smallSquareImageRt,
      VerticalTextView smallSquareTextRt) {
    this.rootView = rootView;
    this.arrowCircleRt = arrowCircleRt;
    this.arrowSquareRt = arrowSquareRt;
    this.bigBackgroundImageRt = bigBackgroundImageRt;
    this.bigContainerRt = bigContainerRt;
    this.bigImageRt = bigImageRt;
    this.smallCircleBackgroundImageRt = smallCircleBackgroundImageRt;
    this.smallCircleContainerRt = smallCircleContainerRt;
    this.smallCircleImageRt = smallCircleImageRt;
    this.smallCircleTextRt = smallCircleTextRt;
    this.smallSquareBackgroundImageRt = smallSquareBackgroundImageRt;
    this.smallSquareContainerRt = smallSquareContainerRt;
    this.smallSquareImageRt = smallSquareImageRt;
    this.smallSquareTextRt = smallSquareTextRt;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  public static FragmentInAppNotificationRtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInAppNotificationRtBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this call returns the inflated root, which bind needs. A
    // non-null parent only contributes layout params here.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_rt, parent, false);
    // parent must not be null when attaching; addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view; it succeeds only for a RelativeLayout root containing every ID looked up
   * below.
   */
  public static FragmentInAppNotificationRtBinding bind(View rootView) {
    // Kept outside the labeled block so the ID that was being searched when the break happened is
    // still available afterward.
    int id;
    // Each lookup first records its ID, then breaks on null. If arrow_circle_rt is present but
    // arrow_square_rt is missing, the second break leaves id as R.id.arrow_square_rt and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.arrow_circle_rt;
      // Null here means the tree has no view with this ID; a view of the wrong class throws on the
      // typed assignment.
      TextView arrowCircleRt = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleRt == null) {
        break missingId;
      }

      id = R.id.arrow_square_rt;
      TextView arrowSquareRt = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareRt == null) {
        break missingId;
      }

      id = R.id.big_background_image_rt;
      ImageView bigBackgroundImageRt = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageRt == null) {
        break missingId;
      }

      id = R.id.big_container_rt;
      FrameLayout bigContainerRt = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerRt == null) {
        break missingId;
      }

      id = R.id.big_image_rt;
      ImageView bigImageRt = ViewBindings.findChildViewById(rootView, id);
      if (bigImageRt == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_rt;
      ImageView smallCircleBackgroundImageRt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageRt == null) {
        break missingId;
      }

      id = R.id.small_circle_container_rt;
      FrameLayout smallCircleContainerRt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerRt == null) {
        break missingId;
      }

      id = R.id.small_circle_image_rt;
      ImageView smallCircleImageRt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageRt == null) {
        break missingId;
      }

      id = R.id.small_circle_text_rt;
      VerticalTextView smallCircleTextRt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextRt == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_rt;
      ImageView smallSquareBackgroundImageRt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageRt == null) {
        break missingId;
      }

      id = R.id.small_square_container_rt;
      FrameLayout smallSquareContainerRt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerRt == null) {
        break missingId;
      }

      id = R.id.small_square_image_rt;
      ImageView smallSquareImageRt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageRt == null) {
        break missingId;
      }

      id = R.id.small_square_text_rt;
      VerticalTextView smallSquareTextRt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextRt == null) {
        break missingId;
      }

      // The root cast happens only after all children are found; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new FragmentInAppNotificationRtBinding((RelativeLayout) rootView, arrowCircleRt,
          arrowSquareRt, bigBackgroundImageRt, bigContainerRt, bigImageRt,
          smallCircleBackgroundImageRt, smallCircleContainerRt, smallCircleImageRt,
          smallCircleTextRt, smallSquareBackgroundImageRt, smallSquareContainerRt,
          smallSquareImageRt, smallSquareTextRt);
    }
    // getResourceName maps the numeric ID to package:type/entry, so the earlier example yields a
    // name ending in id/arrow_square_rt.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the missing view by name at bind time instead of allowing a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
