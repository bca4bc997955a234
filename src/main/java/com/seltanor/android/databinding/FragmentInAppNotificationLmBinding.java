/*
 * Binds the fragment_in_app_notification_lm layout to fields. bind looks up thirteen views under a
 * given root and passes them with that root to a private constructor, and inflate creates the tree
 * and then calls bind. The views form three containers, big, small circle and small square, each
 * with an image and a background image, along with two VerticalTextView fields and two arrow text
 * views. Searching stops at the first id with no view, and the NullPointerException then names
 * that id, so a returned binding never has a null field.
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

public final class FragmentInAppNotificationLmBinding implements ViewBinding {
  /**
   * getRoot returns this. It is whatever view bind received, cast to RelativeLayout once every
   * lookup has passed, so a root of another type raises ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrowCircleLm;

  @NonNull
  public final TextView arrowSquareLm;

  @NonNull
  public final ImageView bigBackgroundImageLm;

  @NonNull
  public final FrameLayout bigContainerLm;

  @NonNull
  public final ImageView bigImageLm;

  @NonNull
  public final ImageView smallCircleBackgroundImageLm;

  @NonNull
  public final FrameLayout smallCircleContainerLm;

  @NonNull
  public final ImageView smallCircleImageLm;

  @NonNull
  public final VerticalTextView smallCircleTextLm;

  @NonNull
  public final ImageView smallSquareBackgroundImageLm;

  @NonNull
  public final FrameLayout smallSquareContainerLm;

  @NonNull
  public final ImageView smallSquareImageLm;

  @NonNull
  public final VerticalTextView smallSquareTextLm;

  /**
   * Reached only from bind with thirteen non-null views. Being private and assigning final fields,
   * it guarantees that callers see each view set exactly once.
   */
  private FragmentInAppNotificationLmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrowCircleLm, @NonNull TextView arrowSquareLm,
      @NonNull ImageView bigBackgroundImageLm, @NonNull FrameLayout bigContainerLm,
      @NonNull ImageView bigImageLm, @NonNull ImageView smallCircleBackgroundImageLm,
      @NonNull FrameLayout smallCircleContainerLm, @NonNull ImageView smallCircleImageLm,
      @NonNull VerticalTextView smallCircleTextLm,
      @NonNull ImageView smallSquareBackgroundImageLm,
      @NonNull FrameLayout smallSquareContainerLm, @NonNull ImageView smallSquareImageLm,
      @NonNull VerticalTextView smallSquareTextLm) {
    this.rootView = rootView;
    this.arrowCircleLm = arrowCircleLm;
    this.arrowSquareLm = arrowSquareLm;
    this.bigBackgroundImageLm = bigBackgroundImageLm;
    this.bigContainerLm = bigContainerLm;
    this.bigImageLm = bigImageLm;
    this.smallCircleBackgroundImageLm = smallCircleBackgroundImageLm;
    this.smallCircleContainerLm = smallCircleContainerLm;
    this.smallCircleImageLm = smallCircleImageLm;
    this.smallCircleTextLm = smallCircleTextLm;
    this.smallSquareBackgroundImageLm = smallSquareBackgroundImageLm;
    this.smallSquareContainerLm = smallSquareContainerLm;
    this.smallSquareImageLm = smallSquareImageLm;
    this.smallSquareTextLm = smallSquareTextLm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInAppNotificationLmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no layout params from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppNotificationLmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than through the inflater so that root stays the layout's
    // top view for bind. Attaching the view requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_lm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppNotificationLmBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // A null lookup jumps past the constructor to the throw, and id then still holds the view last
    // searched for. For example, if the first eight views exist but small_circle_text_lm does not,
    // id is R.id.small_circle_text_lm and the error names that view.
    missingId: {
      id = R.id.arrow_circle_lm;
      // The search covers only the descendants of rootView, and a missing id yields null rather
      // than an exception.
      TextView arrowCircleLm = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleLm == null) {
        break missingId;
      }

      id = R.id.arrow_square_lm;
      TextView arrowSquareLm = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareLm == null) {
        break missingId;
      }

      id = R.id.big_background_image_lm;
      ImageView bigBackgroundImageLm = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageLm == null) {
        break missingId;
      }

      id = R.id.big_container_lm;
      FrameLayout bigContainerLm = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerLm == null) {
        break missingId;
      }

      id = R.id.big_image_lm;
      ImageView bigImageLm = ViewBindings.findChildViewById(rootView, id);
      if (bigImageLm == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_lm;
      ImageView smallCircleBackgroundImageLm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageLm == null) {
        break missingId;
      }

      id = R.id.small_circle_container_lm;
      FrameLayout smallCircleContainerLm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerLm == null) {
        break missingId;
      }

      id = R.id.small_circle_image_lm;
      ImageView smallCircleImageLm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageLm == null) {
        break missingId;
      }

      id = R.id.small_circle_text_lm;
      // The generic result is cast to VerticalTextView on assignment, so a view with this id but
      // of another class throws ClassCastException instead of being treated as missing.
      VerticalTextView smallCircleTextLm = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextLm == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_lm;
      ImageView smallSquareBackgroundImageLm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageLm == null) {
        break missingId;
      }

      id = R.id.small_square_container_lm;
      FrameLayout smallSquareContainerLm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerLm == null) {
        break missingId;
      }

      id = R.id.small_square_image_lm;
      ImageView smallSquareImageLm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageLm == null) {
        break missingId;
      }

      id = R.id.small_square_text_lm;
      VerticalTextView smallSquareTextLm = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextLm == null) {
        break missingId;
      }

      return new FragmentInAppNotificationLmBinding((RelativeLayout) rootView, arrowCircleLm,
          arrowSquareLm, bigBackgroundImageLm, bigContainerLm, bigImageLm,
          smallCircleBackgroundImageLm, smallCircleContainerLm, smallCircleImageLm,
          smallCircleTextLm, smallSquareBackgroundImageLm, smallSquareContainerLm,
          smallSquareImageLm, smallSquareTextLm);
    }
    // Turns the failing numeric id into its resource name for the message, for example
    // package:id/small_circle_text_lm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
