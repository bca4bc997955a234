/*
 * Binds the layout R.layout.fragment_social_proof to six typed fields: a close button, a
 * RelativeLayout container and a TextView, each in a top and a bot variant. The inflate overloads
 * inflate the layout, optionally attach it, and pass the root to bind. bind checks each ID in
 * order and constructs the binding only when all six are found. Otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.seltanor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSocialProofBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned only after a non-null lookup, so none is null once constructed.
   */
  public final ImageButton closeButtonBot;

  public final ImageButton closeButtonTop;

  public final RelativeLayout socialProofContainerBot;

  public final RelativeLayout socialProofContainerTop;

  public final TextView textViewBot;

  public final TextView textViewTop;

  private FragmentSocialProofBinding(RelativeLayout rootView,
      ImageButton closeButtonBot, ImageButton closeButtonTop,
      RelativeLayout socialProofContainerBot,
      RelativeLayout socialProofContainerTop, TextView textViewBot,
      TextView textViewTop) {
    this.rootView = rootView;
    this.closeButtonBot = closeButtonBot;
    this.closeButtonTop = closeButtonTop;
    this.socialProofContainerBot = socialProofContainerBot;
    this.socialProofContainerTop = socialProofContainerTop;
    this.textViewBot = textViewBot;
    this.textViewTop = textViewTop;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation with no parent layout params.
   */
  public static FragmentSocialProofBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSocialProofBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so bind receives the inflated root rather than the parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_social_proof, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSocialProofBinding bind(View rootView) {
    // Declared outside the labeled block so the failing ID is still known after a break.
    int id;
    // The first null lookup exits the block. For example, if close_button_top is missing, id stays
    // R.id.close_button_top and the four later lookups never run.
    missingId: {
      id = R.id.close_button_bot;
      ImageButton closeButtonBot = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonBot == null) {
        break missingId;
      }

      id = R.id.close_button_top;
      ImageButton closeButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonTop == null) {
        break missingId;
      }

      id = R.id.social_proof_container_bot;
      RelativeLayout socialProofContainerBot = ViewBindings.findChildViewById(rootView, id);
      if (socialProofContainerBot == null) {
        break missingId;
      }

      id = R.id.social_proof_container_top;
      RelativeLayout socialProofContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (socialProofContainerTop == null) {
        break missingId;
      }

      id = R.id.text_view_bot;
      TextView textViewBot = ViewBindings.findChildViewById(rootView, id);
      if (textViewBot == null) {
        break missingId;
      }

      id = R.id.text_view_top;
      TextView textViewTop = ViewBindings.findChildViewById(rootView, id);
      if (textViewTop == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when all six children
      // were found.
      return new FragmentSocialProofBinding((RelativeLayout) rootView, closeButtonBot, closeButtonTop,
          socialProofContainerBot, socialProofContainerTop, textViewBot, textViewTop);
    }
    // Turns the numeric ID into a resource name ending in id/close_button_top for the example
    // above, so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
