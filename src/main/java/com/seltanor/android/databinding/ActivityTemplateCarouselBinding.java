/*
 * Gives typed access to the views of the carousel template layout, whose root is a ScrollView. The
 * two inflate forms create the layout and optionally attach it to a parent. bind then fetches each
 * required child by id, casts it and passes them all to the private constructor. The walk stops at
 * the first missing id and raises a NullPointerException carrying that id's resource name.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltanor.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityTemplateCarouselBinding implements ViewBinding {
  /**
   * getRoot returns this with its ScrollView type, so callers need no cast.
   */
  private final ScrollView rootView;

  public final ImageView background;

  public final TextView carouselBodyText;

  public final Button carouselButton;

  public final ImageButton carouselCloseButton;

  /**
   * Same object as rootView: bind assigns the root here instead of looking up a child.
   */
  public final ScrollView carouselContainer;

  public final ImageView carouselImage;

  public final TextView carouselTitle;

  public final PlayerView carouselVideo;

  public final TextView couponCode;

  public final FrameLayout couponContainer;

  public final LinearLayout dotIndicator;

  private ActivityTemplateCarouselBinding(ScrollView rootView, ImageView background,
      TextView carouselBodyText, Button carouselButton, ImageButton carouselCloseButton,
      ScrollView carouselContainer, ImageView carouselImage, TextView carouselTitle,
      PlayerView carouselVideo, TextView couponCode, FrameLayout couponContainer,
      LinearLayout dotIndicator) {
    this.rootView = rootView;
    this.background = background;
    this.carouselBodyText = carouselBodyText;
    this.carouselButton = carouselButton;
    this.carouselCloseButton = carouselCloseButton;
    this.carouselContainer = carouselContainer;
    this.carouselImage = carouselImage;
    this.carouselTitle = carouselTitle;
    this.carouselVideo = carouselVideo;
    this.couponCode = couponCode;
    this.couponContainer = couponContainer;
    this.dotIndicator = dotIndicator;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityTemplateCarouselBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static ActivityTemplateCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached even when a parent is given: the parent supplies layout params without the
    // view being added twice. attachToParent then decides whether to add it, and true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_template_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTemplateCarouselBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.carousel_body_text;
      TextView carouselBodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (carouselBodyText == null) {
        break missingId;
      }

      id = R.id.carousel_button;
      Button carouselButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (carouselButton == null) {
        break missingId;
      }

      id = R.id.carousel_close_button;
      ImageButton carouselCloseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (carouselCloseButton == null) {
        break missingId;
      }

      // No lookup for carouselContainer: it is the root itself. The cast throws ClassCastException
      // when bind gets anything other than a ScrollView. It runs after the first four lookups, so
      // a missing background, body text, button or close button is reported before a wrong root
      // type.
      ScrollView carouselContainer = (ScrollView) rootView;

      id = R.id.carousel_image;
      ImageView carouselImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.carousel_title;
      TextView carouselTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (carouselTitle == null) {
        break missingId;
      }

      id = R.id.carousel_video;
      PlayerView carouselVideo = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (carouselVideo == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      TextView couponCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_container;
      FrameLayout couponContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.dot_indicator;
      LinearLayout dotIndicator = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast cannot fail here, since it
      // already passed for carouselContainer.
      return new ActivityTemplateCarouselBinding((ScrollView) rootView, background, carouselBodyText, carouselButton, carouselCloseButton, carouselContainer, carouselImage, carouselTitle, carouselVideo, couponCode, couponContainer, dotIndicator);
    }
    // Converts the failed id to its resource name. If rootView's resources do not know the id,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
