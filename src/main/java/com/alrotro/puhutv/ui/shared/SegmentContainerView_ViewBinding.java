/*
 * Binds the title text and the list view of a SegmentContainerView from its layout and nulls them
 * on unbind. A second unbind throws because the target has already been cleared.
 */
package com.alrotro.puhutv.ui.shared;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class SegmentContainerView_ViewBinding implements Unbinder {
  private SegmentContainerView target;

  public SegmentContainerView_ViewBinding(SegmentContainerView target, View source) {
    this.target = target;

    // If an id is missing from the layout, the lookup fails using the quoted description.
    target.segmentTitle = Utils.findRequiredViewAsType(source, R.id.segmentTitle, "field 'segmentTitle'", TextView.class);
    target.segmentList = Utils.findRequiredViewAsType(source, R.id.segmentList, "field 'segmentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SegmentContainerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentTitle = null;
    target.segmentList = null;
  }
}
