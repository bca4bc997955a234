/*
 * Binds the nps_with_numbers layout, a LinearLayout root with one RatingGrid child exposed as
 * ratingGrid. inflate creates the tree, and bind checks that the grid is present before building
 * the holder.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltanor.android.R;
import com.seltanor.view.RatingGrid;

public final class NpsWithNumbersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingGrid ratingGrid;

  private NpsWithNumbersBinding(@NonNull LinearLayout rootView, @NonNull RatingGrid ratingGrid) {
    this.rootView = rootView;
    this.ratingGrid = ratingGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsWithNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater has no parent to build the root's layout
    // params from, and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsWithNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nps_with_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsWithNumbersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.rating_grid;
      // The grid is found by searching the root's descendants. A view with this id but of another
      // class throws ClassCastException on this line.
      RatingGrid ratingGrid = ViewBindings.findChildViewById(rootView, id);
      if (ratingGrid == null) {
        break missingId;
      }

      // This cast is the only check on the root. Any other root type throws ClassCastException,
      // but only after the grid was found.
      return new NpsWithNumbersBinding((LinearLayout) rootView, ratingGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
