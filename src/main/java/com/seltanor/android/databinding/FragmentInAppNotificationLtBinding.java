/*
 * Binds the fragment_in_app_notification_lt layout's views to typed fields. inflate produces the
 * view tree, and bind searches it for thirteen required children in a fixed order before calling
 * the private constructor. The children are a big, a small circle and a small square container
 * with image and background image views, VerticalTextView text for the two small containers, and
 * two arrow text views. When a child is absent, bind throws a NullPointerException naming the
 * first missing id, so an instance exists only when all fourteen views, root included, were found.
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

public final class FragmentInAppNotificationLtBinding implements ViewBinding {
  /**
   * The view given to bind, exposed by getRoot. The cast to RelativeLayout happens after the
   * lookups, so a different root type causes ClassCastException only once all children have been
   * found.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView arrowCircleLt;

  @NonNull
  public final TextView arrowSquareLt;

  @NonNull
  public final ImageView bigBackgroundImageLt;

  @NonNull
  public final FrameLayout bigContainerLt;

  @NonNull
  public final ImageView bigImageLt;

  @NonNull
  public final ImageView smallCircleBackgroundImageLt;

  @NonNull
  public final FrameLayout smallCircleContainerLt;

  @NonNull
  public final ImageView smallCircleImageLt;

  @NonNull
  public final VerticalTextView smallCircleTextLt;

  @NonNull
  public final ImageView smallSquareBackgroundImageLt;

  @NonNull
  public final FrameLayout smallSquareContainerLt;

  @NonNull
  public final ImageView smallSquareImageLt;

  @NonNull
  public final VerticalTextView smallSquareTextLt;

  /**
   * Private, and called only from bind once every lookup is non-null. Because the fields are
   * final, they keep the views bound at construction for the binding's whole life.
   */
  private FragmentInAppNotificationLtBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView arrowCircleLt, @NonNull TextView arrowSquareLt,
      @NonNull ImageView bigBackgroundImageLt, @NonNull FrameLayout bigContainerLt,
      @NonNull ImageView bigImageLt, @NonNull ImageView smallCircleBackgroundImageLt,
      @NonNull FrameLayout smallCircleContainerLt, @NonNull ImageView smallCircleImageLt,
      @NonNull VerticalTextView smallCircleTextLt,
      @NonNull ImageView smallSquareBackgroundImageLt,
      @NonNull FrameLayout smallSquareContainerLt, @NonNull ImageView smallSquareImageLt,
      @NonNull VerticalTextView smallSquareTextLt) {
    this.rootView = rootView;
    this.arrowCircleLt = arrowCircleLt;
    this.arrowSquareLt = arrowSquareLt;
    this.bigBackgroundImageLt = bigBackgroundImageLt;
    this.bigContainerLt = bigContainerLt;
    this.bigImageLt = bigImageLt;
    this.smallCircleBackgroundImageLt = smallCircleBackgroundImageLt;
    this.smallCircleContainerLt = smallCircleContainerLt;
    this.smallCircleImageLt = smallCircleImageLt;
    this.smallCircleTextLt = smallCircleTextLt;
    this.smallSquareBackgroundImageLt = smallSquareBackgroundImageLt;
    this.smallSquareContainerLt = smallSquareContainerLt;
    this.smallSquareImageLt = smallSquareImageLt;
    this.smallSquareTextLt = smallSquareTextLt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInAppNotificationLtBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller decides where the returned root goes and
    // what layout params it gets.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppNotificationLtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's top view for bind, with parent used
    // only for layout params. attachToParent set to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_in_app_notification_lt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppNotificationLtBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Every null check breaks to the code after this block with id unchanged, so the thrown
    // message names the first missing view. For example, if big_container_lt is absent, id holds
    // R.id.big_container_lt and the nine later lookups are skipped.
    missingId: {
      id = R.id.arrow_circle_lt;
      // findChildViewById looks only among the views below rootView and returns null when no
      // descendant has this id.
      TextView arrowCircleLt = ViewBindings.findChildViewById(rootView, id);
      if (arrowCircleLt == null) {
        break missingId;
      }

      id = R.id.arrow_square_lt;
      TextView arrowSquareLt = ViewBindings.findChildViewById(rootView, id);
      if (arrowSquareLt == null) {
        break missingId;
      }

      id = R.id.big_background_image_lt;
      ImageView bigBackgroundImageLt = ViewBindings.findChildViewById(rootView, id);
      if (bigBackgroundImageLt == null) {
        break missingId;
      }

      id = R.id.big_container_lt;
      FrameLayout bigContainerLt = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerLt == null) {
        break missingId;
      }

      id = R.id.big_image_lt;
      ImageView bigImageLt = ViewBindings.findChildViewById(rootView, id);
      if (bigImageLt == null) {
        break missingId;
      }

      id = R.id.small_circle_background_image_lt;
      ImageView smallCircleBackgroundImageLt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleBackgroundImageLt == null) {
        break missingId;
      }

      id = R.id.small_circle_container_lt;
      FrameLayout smallCircleContainerLt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleContainerLt == null) {
        break missingId;
      }

      id = R.id.small_circle_image_lt;
      ImageView smallCircleImageLt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleImageLt == null) {
        break missingId;
      }

      id = R.id.small_circle_text_lt;
      // The view found is cast to VerticalTextView at assignment, so a matching id on a view of
      // another class fails with ClassCastException rather than null.
      VerticalTextView smallCircleTextLt = ViewBindings.findChildViewById(rootView, id);
      if (smallCircleTextLt == null) {
        break missingId;
      }

      id = R.id.small_square_background_image_lt;
      ImageView smallSquareBackgroundImageLt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareBackgroundImageLt == null) {
        break missingId;
      }

      id = R.id.small_square_container_lt;
      FrameLayout smallSquareContainerLt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareContainerLt == null) {
        break missingId;
      }

      id = R.id.small_square_image_lt;
      ImageView smallSquareImageLt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareImageLt == null) {
        break missingId;
      }

      id = R.id.small_square_text_lt;
      VerticalTextView smallSquareTextLt = ViewBindings.findChildViewById(rootView, id);
      if (smallSquareTextLt == null) {
        break missingId;
      }

      return new FragmentInAppNotificationLtBinding((RelativeLayout) rootView, arrowCircleLt,
          arrowSquareLt, bigBackgroundImageLt, bigContainerLt, bigImageLt,
          smallCircleBackgroundImageLt, smallCircleContainerLt, smallCircleImageLt,
          smallCircleTextLt, smallSquareBackgroundImageLt, smallSquareContainerLt,
          smallSquareImageLt, smallSquareTextLt);
    }
    // Converts the numeric id of the missing view into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
