/*
 * ButterKnife view binding for HomeActivity. The constructor runs the toolbar bindings of the
 * superclass first, then assigns four views from the source hierarchy to the activity's fields.
 * unbind nulls those fields and then releases the superclass bindings.
 */
package com.alrotro.puhutv.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.ToolbarActivity_ViewBinding;
import com.alrotro.puhutv.ui.main.player.PlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class HomeActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain all four views.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
        target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.slidingLayout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentContainer = null;
        target.playerView = null;
        target.slidingLayout = null;
        target.contentView = null;

        // The superclass is unbound last, reversing the order of the constructor.
        super.unbind();
    }
}
