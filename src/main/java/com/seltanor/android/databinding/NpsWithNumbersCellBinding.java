/*
 * Binds one nps_with_numbers_cell layout, whose root is itself a RatingCell holding the rateText
 * label. Callers inflate it, optionally into a parent, or bind a view they already have, and get
 * the cell and its label as typed fields.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seltanor.android.R;
import com.seltanor.view.RatingCell;

public final class NpsWithNumbersCellBinding implements ViewBinding {
  @NonNull
  private final RatingCell rootView;

  @NonNull
  public final TextView rateText;

  private NpsWithNumbersCellBinding(@NonNull RatingCell rootView, @NonNull TextView rateText) {
    this.rootView = rootView;
    this.rateText = rateText;
  }

  @Override
  @NonNull
  public RatingCell getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsWithNumbersCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsWithNumbersCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached and added by hand on the next lines. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.nps_with_numbers_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsWithNumbersCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.rate_text;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      // The root is cast only after the label is found. A missing label is reported as a
      // NullPointerException, while a root of another class throws ClassCastException here.
      return new NpsWithNumbersCellBinding((RatingCell) rootView, rateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
