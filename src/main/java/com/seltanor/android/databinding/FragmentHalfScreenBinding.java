/*
 * Binds the views of the fragment_half_screen layout, a RelativeLayout root with two matching sets
 * of close button, image, title, ExoPlayer PlayerView and FrameLayout container, one prefixed top
 * and one bot. inflate creates the layout and passes its root to bind. bind looks up each child id
 * in order and hands the results to the private constructor. A missing id stops the lookups and
 * throws a NullPointerException carrying that id's resource name.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.seltanor.android.R;

public final class FragmentHalfScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton botCloseButton;

  @NonNull
  public final ImageView botImageView;

  @NonNull
  public final TextView botTitleView;

  /**
   * PlayerView fields come from the ExoPlayer UI library. This binding only holds them, so
   * attaching a player and releasing it are up to the caller.
   */
  @NonNull
  public final PlayerView botVideoView;

  @NonNull
  public final FrameLayout halfScreenContainerBot;

  @NonNull
  public final FrameLayout halfScreenContainerTop;

  @NonNull
  public final ImageButton topCloseButton;

  @NonNull
  public final ImageView topImageView;

  @NonNull
  public final TextView topTitleView;

  @NonNull
  public final PlayerView topVideoView;

  /**
   * Private; only bind calls it, after each argument has been found non-null, passing arguments in
   * this parameter order.
   */
  private FragmentHalfScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton botCloseButton, @NonNull ImageView botImageView,
      @NonNull TextView botTitleView, @NonNull PlayerView botVideoView,
      @NonNull FrameLayout halfScreenContainerBot, @NonNull FrameLayout halfScreenContainerTop,
      @NonNull ImageButton topCloseButton, @NonNull ImageView topImageView,
      @NonNull TextView topTitleView, @NonNull PlayerView topVideoView) {
    this.rootView = rootView;
    this.botCloseButton = botCloseButton;
    this.botImageView = botImageView;
    this.botTitleView = botTitleView;
    this.botVideoView = botVideoView;
    this.halfScreenContainerBot = halfScreenContainerBot;
    this.halfScreenContainerTop = halfScreenContainerTop;
    this.topCloseButton = topCloseButton;
    this.topImageView = topImageView;
    this.topTitleView = topTitleView;
    this.topVideoView = topVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHalfScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHalfScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given so the root's layout parameters come from it, but attaching waits for the
    // check below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_half_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHalfScreenBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw, leaving id at the lookup that failed. For
    // example, if bot_video_view is absent, the three earlier lookups succeed and the message
    // names bot_video_view.
    missingId: {
      id = R.id.bot_close_button;
      ImageButton botCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (botCloseButton == null) {
        break missingId;
      }

      id = R.id.bot_image_view;
      ImageView botImageView = ViewBindings.findChildViewById(rootView, id);
      if (botImageView == null) {
        break missingId;
      }

      id = R.id.bot_title_view;
      TextView botTitleView = ViewBindings.findChildViewById(rootView, id);
      if (botTitleView == null) {
        break missingId;
      }

      // The PlayerView type must match the layout's view under this id, or the assignment throws
      // ClassCastException rather than the missing-id error.
      id = R.id.bot_video_view;
      PlayerView botVideoView = ViewBindings.findChildViewById(rootView, id);
      if (botVideoView == null) {
        break missingId;
      }

      id = R.id.half_screen_container_bot;
      FrameLayout halfScreenContainerBot = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenContainerBot == null) {
        break missingId;
      }

      id = R.id.half_screen_container_top;
      FrameLayout halfScreenContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenContainerTop == null) {
        break missingId;
      }

      id = R.id.top_close_button;
      ImageButton topCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (topCloseButton == null) {
        break missingId;
      }

      id = R.id.top_image_view;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      id = R.id.top_title_view;
      TextView topTitleView = ViewBindings.findChildViewById(rootView, id);
      if (topTitleView == null) {
        break missingId;
      }

      id = R.id.top_video_view;
      PlayerView topVideoView = ViewBindings.findChildViewById(rootView, id);
      if (topVideoView == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all lookups succeed.
      return new FragmentHalfScreenBinding((RelativeLayout) rootView, botCloseButton, botImageView,
          botTitleView, botVideoView, halfScreenContainerBot, halfScreenContainerTop, topCloseButton,
          topImageView, topTitleView, topVideoView);
    }
    // getResourceName yields the full name, such as one ending in id/top_close_button, instead of
    // the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
