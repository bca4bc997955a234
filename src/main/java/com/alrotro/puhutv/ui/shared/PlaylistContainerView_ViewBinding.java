/*
 * Binds the title text and the list view of a PlaylistContainerView from its inflated layout, and
 * clears both fields on unbind. No listeners are attached. A second unbind finds no target and
 * throws.
 */
package com.alrotro.puhutv.ui.shared;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class PlaylistContainerView_ViewBinding implements Unbinder {
  private PlaylistContainerView target;

  public PlaylistContainerView_ViewBinding(PlaylistContainerView target, View source) {
    this.target = target;

    target.playlistTitle = Utils.findRequiredViewAsType(source, R.id.playlistTitle, "field 'playlistTitle'", TextView.class);
    target.playlistList = Utils.findRequiredViewAsType(source, R.id.playlistList, "field 'playlistList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistContainerView target = this.target;
    // Makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistTitle = null;
    target.playlistList = null;
  }
}
