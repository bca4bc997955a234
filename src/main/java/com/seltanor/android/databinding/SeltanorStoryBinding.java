/*
 * Holds the ConstraintLayout root of the seltanor_story layout, together with its
 * SeltanorRecyclerView of stories and the stories TextView. The inflate overloads build the tree
 * and call bind, and bind also accepts a tree inflated elsewhere. The root is exposed twice,
 * through getRoot and as container, and both are the same object.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltanor.android.R;
import com.seltanor.story.SeltanorRecyclerView;

/**
 * Typed references to the views of seltanor_story, found once in bind.
 */
public final class SeltanorStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SeltanorRecyclerView rvStories;

  @NonNull
  public final TextView stories;

  private SeltanorStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SeltanorRecyclerView rvStories,
      @NonNull TextView stories) {
    this.rootView = rootView;
    this.container = container;
    this.rvStories = rvStories;
    this.stories = stories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeltanorStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeltanorStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and attached afterwards only on request. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.seltanor_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeltanorStoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      // Here the root cast runs before any search. A root that is not a ConstraintLayout throws
      // ClassCastException at once, before either child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rv_stories;
      SeltanorRecyclerView rvStories = ViewBindings.findChildViewById(rootView, id);
      if (rvStories == null) {
        break missingId;
      }

      // Reached only when rv_stories was found, so a missing stories label is reported only for
      // layouts that do contain the list.
      id = R.id.stories;
      TextView stories = ViewBindings.findChildViewById(rootView, id);
      if (stories == null) {
        break missingId;
      }

      // Repeating the cast cannot fail, since it already succeeded when container was set.
      return new SeltanorStoryBinding((ConstraintLayout) rootView, container, rvStories, stories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the absent view by its full package:id/entry resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
