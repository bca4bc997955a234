/*
 * Connects FollowingFragment to its layout: the constructor looks up the list and the empty view
 * by id and stores them in the fragment's fields, and unbind clears both fields.
 */
package com.alrotro.puhutv.ui.main.profile;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or has the wrong type.
    target.followingList = Utils.findRequiredViewAsType(source, R.id.followingList, "field 'followingList'", RecyclerView.class);
    target.followingEmptyView = Utils.findRequiredViewAsType(source, R.id.followingEmptyView, "field 'followingEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followingList = null;
    target.followingEmptyView = null;
  }
}
