package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AssetListView_ViewBinding implements Unbinder {
  private AssetListView target;

  public AssetListView_ViewBinding(AssetListView target, View source) {
    this.target = target;

    target.assetListTitle = Utils.findRequiredViewAsType(source, R.id.assetListTitle, "field 'assetListTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AssetListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assetListTitle = null;
  }
}
