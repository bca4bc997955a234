/*
 * Points an AnnouncementItemView's thumbnail field at its view in the inflated layout and clears
 * it on unbind. The lookup fails if the id is missing or the view is not an ImageView.
 */
package com.alrotro.puhutv.ui.main.home.containers;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AnnouncementItemView_ViewBinding implements Unbinder {
  private AnnouncementItemView target;

  public AnnouncementItemView_ViewBinding(AnnouncementItemView target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnnouncementItemView target = this.target;
    // target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
  }
}
