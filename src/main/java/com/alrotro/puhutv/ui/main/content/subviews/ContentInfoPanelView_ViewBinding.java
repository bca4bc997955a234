/*
 * Binds the three ContentInfoPanelView text views by id on construction and nulls them on unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class ContentInfoPanelView_ViewBinding implements Unbinder {
  private ContentInfoPanelView target;

  public ContentInfoPanelView_ViewBinding(ContentInfoPanelView target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.assetName = Utils.findRequiredViewAsType(source, R.id.assetName, "field 'assetName'", TextView.class);
    // The watchCount id is bound to the field named watchCountText, so the id and the field name
    // differ.
    target.watchCountText = Utils.findRequiredViewAsType(source, R.id.watchCount, "field 'watchCountText'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentInfoPanelView target = this.target;
    // A repeated unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.assetName = null;
    target.watchCountText = null;
  }
}
