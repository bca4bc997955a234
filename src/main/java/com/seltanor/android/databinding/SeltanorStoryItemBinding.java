/*
 * Binds one seltanor_story_item layout, a LinearLayout root with a CircleImageView, a plain
 * ImageView, two FrameLayouts and a name TextView. inflate creates the tree, detached or added to
 * a parent, and hands it to bind. bind resolves every reference once and returns a holder whose
 * fields stay fixed from then on.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltanor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed references to the views of one seltanor_story_item, found once in bind.
 */
public final class SeltanorStoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civStory;

  @NonNull
  public final FrameLayout flCircle;

  @NonNull
  public final FrameLayout flRect;

  @NonNull
  public final ImageView ivStory;

  /**
   * This is the root itself, the same object getRoot returns, not a separate child found by id.
   */
  @NonNull
  public final LinearLayout llStory;

  @NonNull
  public final TextView tvStoryName;

  private SeltanorStoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civStory, @NonNull FrameLayout flCircle,
      @NonNull FrameLayout flRect, @NonNull ImageView ivStory, @NonNull LinearLayout llStory,
      @NonNull TextView tvStoryName) {
    this.rootView = rootView;
    this.civStory = civStory;
    this.flCircle = flCircle;
    this.flRect = flRect;
    this.ivStory = ivStory;
    this.llStory = llStory;
    this.tvStoryName = tvStoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeltanorStoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeltanorStoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand afterwards. Passing attachToParent as true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.seltanor_story_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeltanorStoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      // The view with this id must be a CircleImageView or a subclass. A plain ImageView with this
      // id throws ClassCastException on this line.
      id = R.id.civ_story;
      CircleImageView civStory = ViewBindings.findChildViewById(rootView, id);
      if (civStory == null) {
        break missingId;
      }

      id = R.id.fl_circle;
      FrameLayout flCircle = ViewBindings.findChildViewById(rootView, id);
      if (flCircle == null) {
        break missingId;
      }

      id = R.id.fl_rect;
      FrameLayout flRect = ViewBindings.findChildViewById(rootView, id);
      if (flRect == null) {
        break missingId;
      }

      // iv_story is looked up separately from civ_story, so bind succeeds only if the layout
      // contains both images.
      id = R.id.iv_story;
      ImageView ivStory = ViewBindings.findChildViewById(rootView, id);
      if (ivStory == null) {
        break missingId;
      }

      // The root cast comes after four lookups and before tv_story_name. A wrong root type
      // surfaces as ClassCastException only once civ_story, fl_circle, fl_rect and iv_story were
      // all found.
      LinearLayout llStory = (LinearLayout) rootView;

      id = R.id.tv_story_name;
      TextView tvStoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryName == null) {
        break missingId;
      }

      return new SeltanorStoryItemBinding((LinearLayout) rootView, civStory, flCircle, flRect,
          ivStory, llStory, tvStoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of whichever id was stored last before the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
