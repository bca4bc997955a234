/*
 * Binds the ContentDetailPanelView fields to its inflated views and clears them on unbind. The
 * five expand-related views are looked up as optional and may stay null, while every metadata row
 * and text view is required and missing ones throw at bind time.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class ContentDetailPanelView_ViewBinding implements Unbinder {
  private ContentDetailPanelView target;

  public ContentDetailPanelView_ViewBinding(ContentDetailPanelView target, View source) {
    this.target = target;

    // Optional lookups let layouts without the expandable section bind without error; the panel
    // null-checks these fields.
    target.expandableLayout = Utils.findOptionalViewAsType(source, R.id.expandableLayout, "field 'expandableLayout'", ExpandableRelativeLayout.class);
    target.fixedLayout = Utils.findOptionalViewAsType(source, R.id.fixedLayout, "field 'fixedLayout'", RelativeLayout.class);
    target.expandIcon = Utils.findOptionalViewAsType(source, R.id.expandIcon, "field 'expandIcon'", ImageView.class);
    target.expandButtonLayout = Utils.findOptionalViewAsType(source, R.id.expandButtonLayout, "field 'expandButtonLayout'", LinearLayout.class);
    target.showMoreText = Utils.findOptionalViewAsType(source, R.id.showMoreText, "field 'showMoreText'", TextView.class);
    // From here on, lookups are required, because bindTitle calls methods on these views without
    // null checks.
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", LinearLayout.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    target.genreLayout = Utils.findRequiredViewAsType(source, R.id.genreLayout, "field 'genreLayout'", LinearLayout.class);
    target.genreText = Utils.findRequiredViewAsType(source, R.id.genreText, "field 'genreText'", TextView.class);
    target.directorLayout = Utils.findRequiredViewAsType(source, R.id.directorLayout, "field 'directorLayout'", LinearLayout.class);
    target.directorText = Utils.findRequiredViewAsType(source, R.id.directorText, "field 'directorText'", TextView.class);
    target.producerLayout = Utils.findRequiredViewAsType(source, R.id.producerLayout, "field 'producerLayout'", LinearLayout.class);
    target.producerText = Utils.findRequiredViewAsType(source, R.id.producerText, "field 'producerText'", TextView.class);
    target.castLayout = Utils.findRequiredViewAsType(source, R.id.castLayout, "field 'castLayout'", LinearLayout.class);
    target.castText = Utils.findRequiredViewAsType(source, R.id.castText, "field 'castText'", TextView.class);
    target.yearLayout = Utils.findRequiredViewAsType(source, R.id.yearLayout, "field 'yearLayout'", LinearLayout.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.yearText, "field 'yearText'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentDetailPanelView target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, including the optional ones that may already be null.
    target.expandableLayout = null;
    target.fixedLayout = null;
    target.expandIcon = null;
    target.expandButtonLayout = null;
    target.showMoreText = null;
    target.typeLayout = null;
    target.typeText = null;
    target.genreLayout = null;
    target.genreText = null;
    target.directorLayout = null;
    target.directorText = null;
    target.producerLayout = null;
    target.producerText = null;
    target.castLayout = null;
    target.castText = null;
    target.yearLayout = null;
    target.yearText = null;
    target.infoLayout = null;
    target.infoText = null;
  }
}
