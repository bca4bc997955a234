/*
 * Builds an object holding typed references to thirteen child views of the layout
 * R.layout.fragment_in_app_notification_rb, plus its RelativeLayout root. Both inflate overloads
 * end in bind. bind looks up every required child by resource ID in a fixed order, then either
 * builds the binding through the private constructor or throws on the first absent view. Callers
 * read the public final fields directly and use getRoot to place the tree. No field changes after
 * construction, so each binding stays tied to the one view tree it was built from.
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

public final class FragmentInAppNotificationRbBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the root to RelativeLayout, so a root of
   * another type fails there rather than later.
   */
  private final RelativeLayout rootView;

  /**
   * Every public field below is set once in the constructor from a lookup that bind has already
   * checked, so none is null on a constructed binding.
   */
  public final TextView arrowCircleRb;

  public final TextView arrowSquareRb;

  public final ImageView bigBackgroundImageRb;

  public final FrameLayout bigContainerRb;

  public final ImageView bigImageRb;

  public final ImageView smallCircleBackgroundImageRb;

  public final FrameLayout smallCircleContainerRb;

  public final ImageView smallCircleImageRb;

  /**
   * Declared as VerticalTextView, so bind assigns the lookup result to that type and the layout
   * must use that class under this ID, or the assignment throws ClassCastException.
   */
  public final VerticalTextView smallCircleTextRb;

  public final ImageView smallSquareBackgroundImageRb;

  public final FrameLayout smallSquareContainerRb;

  public final ImageView smallSquareImageRb;

  public final VerticalTextView smallSquareTextRb;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentInAppNotificationRbBinding(RelativeLayout rootView,
      TextView arrowCircleRb, TextView arrowSquareRb,
      ImageView bigBackgroundImageRb, FrameLayout bigContainerRb,
      ImageView bigImageRb, ImageView smallCircleBackgroundImageRb,
      FrameLayout smallCircleContainerRb, ImageView smallCircleImageRb,
      VerticalTextView smallCircleTextRb,
      ImageView smallSquareBackgroundImageRb,
      FrameLayout smallSquareContainerRb, ImageView smallSquareImageRb,
      VerticalTextView smallSquareTextRb) {
    this.rootView = rootView;
    this.arrowCircleRb = arrowCircleRb;
    this.arrowSquareRb = arrowSquareRb;
    this.bigBackgroundImageRb = bigBackgroundImageRb;
    this.bigContainerRb = bigContainerRb;
    this.bigImageRb = bigImageRb;
    this.smallCircleBackgroundImageRb = smallCircleBackgroundImageRb;
    this.smallCircleContainerRb = smallCircleContainerRb;
    this.smallCircleImageRb = smallCircleImageRb;
    this.smallCircleTextRb = smallCircleTextRb;
    this.smallSquareBackgroundImageRb = smallSquareBackgroundImageRb;
    this.smallSquareContainerRb = smallSquareContainerRb;
    this.smallSquareImageRb = smallSquareImageRb;
    this.smallSquareTextRb = smallSquareTextRb;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root gets no parent-generated layout params and
   * stays detached.
   */
  public static FragmentInAppNotificationRbBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInAppNotificationRbBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. parent is passed only so the root receives layout
    // params built from it. Attaching is done separately below because inflate with attach set
    // returns the parent, while bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_rb, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a freshly inflated tree or one already in a hierarchy; rootView must be a
   * RelativeLayout containing all thirteen IDs.
   */
  public static FragmentInAppNotificationRbBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each step assigns id before searching and breaks out on null, so the return is reached only
    // when all lookups succeed. For example, if the first two views are found but
    // big_background_image_rb is not, the third break leaves id equal to
    // R.id.big_background_image_rb.
    missingId: {
      id = R.id.arrow_circle_rb;
      // findChildViewById yields null when no matching view is found; a match of a different class
      // throws ClassCastException on assignment.
      TextView arrowCircleRb = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleRb == null) {
        break missingId;
      }

      id = R.id.arrow_square_rb;
      TextView arrowSquareRb = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareRb == null) {
        break missingId;
      }

      id = R.id.big_background_image_rb;
      ImageView bigBackgroundImageRb = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageRb == null) {
        break missingId;
      }

      id = R.id.big_container_rb;
      FrameLayout bigContainerRb = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerRb == null) {
        break missingId;
      }

      id = R.id.big_image_rb;
      ImageView bigImageRb = ViewBindings.findChildViewById(rootView, id);
      if (bigImageRb == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_rb;
      ImageView smallCircleBackgroundImageRb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageRb == null) {
        break missingId;
      }

      id = R.id.small_circle_container_rb;
      FrameLayout smallCircleContainerRb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerRb == null) {
        break missingId;
      }

      id = R.id.small_circle_image_rb;
      ImageView smallCircleImageRb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageRb == null) {
        break missingId;
      }

      id = R.id.small_circle_text_rb;
      VerticalTextView smallCircleTextRb = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextRb == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_rb;
      ImageView smallSquareBackgroundImageRb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageRb == null) {
        break missingId;
      }

      id = R.id.small_square_container_rb;
      FrameLayout smallSquareContainerRb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerRb == null) {
        break missingId;
      }

      id = R.id.small_square_image_rb;
      ImageView smallSquareImageRb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageRb == null) {
        break missingId;
      }

      id = R.id.small_square_text_rb;
      VerticalTextView smallSquareTextRb = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextRb == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if rootView is not a RelativeLayout, even when
      // every child was found.
      return new FragmentInAppNotificationRbBinding((RelativeLayout) rootView, arrowCircleRb,
          arrowSquareRb, bigBackgroundImageRb, bigContainerRb, bigImageRb,
          smallCircleBackgroundImageRb, smallCircleContainerRb, smallCircleImageRb,
          smallCircleTextRb, smallSquareBackgroundImageRb, smallSquareContainerRb,
          smallSquareImageRb, smallSquareTextRb);
    }
    // Reached only through a break; getResourceName turns the numeric ID into package:type/entry
    // form, so the earlier example would end in id/big_background_image_rb.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time and names the absent view, instead of leaving a null field to fail on
    // some later access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
