/*
 * Assigns EpisodeChildViewHolder's five view fields by looking each id up under a source view; a
 * missing id or wrong view type makes the lookup fail. unbind nulls those fields once, and calling
 * it again throws IllegalStateException.
 */
package com.alrotro.puhutv.ui.main.content.subviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class EpisodeChildViewHolder_ViewBinding implements Unbinder {
  private EpisodeChildViewHolder target;

  public EpisodeChildViewHolder_ViewBinding(EpisodeChildViewHolder target, View source) {
    this.target = target;

    target.episodeDescription = Utils.findRequiredViewAsType(source, R.id.episodeDescription, "field 'episodeDescription'", TextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ViewGroup.class);
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'button1'", Button.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'button2'", Button.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'button3'", Button.class);
  }

  @Override
  public void unbind() {
    EpisodeChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.episodeDescription = null;
    target.buttonLayout = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
  }
}
