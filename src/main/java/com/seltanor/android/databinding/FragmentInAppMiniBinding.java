/*
 * Binds the views of the fragment_in_app_mini layout. inflate builds the view tree and passes its
 * top view to bind, which finds the image view and the title view beneath that root and stores
 * them with the root in one object. If a lookup finds nothing, bind throws a NullPointerException
 * that names the missing id, so every instance holds all three views.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seltanor.android.R;
import com.seltanor.view.MiniCircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInAppMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MiniCircleImageView ivInAppImageMini;

  @NonNull
  public final TextView tvInAppTitleMini;

  private FragmentInAppMiniBinding(@NonNull LinearLayout rootView,
      @NonNull MiniCircleImageView ivInAppImageMini, @NonNull TextView tvInAppTitleMini) {
    this.rootView = rootView;
    this.ivInAppImageMini = ivInAppImageMini;
    this.tvInAppTitleMini = tvInAppTitleMini;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInAppMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInAppMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params. Adding the view here keeps root as
    // the layout's own top view, which bind needs, and requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_in_app_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInAppMiniBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_in_app_image_mini;
      MiniCircleImageView ivInAppImageMini = ViewBindings.findChildViewById(rootView, id);
      if (ivInAppImageMini == null) {
        break missingId;
      }

      id = R.id.tv_in_app_title_mini;
      TextView tvInAppTitleMini = ViewBindings.findChildViewById(rootView, id);
      if (tvInAppTitleMini == null) {
        break missingId;
      }

      return new FragmentInAppMiniBinding((LinearLayout) rootView, ivInAppImageMini,
          tvInAppTitleMini);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
