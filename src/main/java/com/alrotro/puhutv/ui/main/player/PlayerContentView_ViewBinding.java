/*
 * Wires the nine child views of a PlayerContentView into its fields by id and clears them again.
 * The constructor looks each id up under the source view with findRequiredViewAsType, which fails
 * with the quoted field name when the view is missing or of the wrong type, and unbind then nulls
 * the fields in the same order.
 */
package com.alrotro.puhutv.ui.main.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;
import com.alrotro.puhutv.ui.main.content.subviews.ContentInfoPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.DescriptionPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.FollowPanelView;
import com.alrotro.puhutv.ui.main.content.subviews.PlaylistContainerPanelView;

public class PlayerContentView_ViewBinding implements Unbinder {
    private PlayerContentView target;

    /**
     * Binding happens at once in the constructor, so the source layout must already hold all nine
     * ids, the three promotion views included; the panels are typed as the custom panel classes,
     * so a plain view under one of those ids fails the cast.
     */
    public PlayerContentView_ViewBinding(PlayerContentView target, View source) {
        this.target = target;

        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", ViewGroup.class);
        target.overlayDark = Utils.findRequiredViewAsType(source, R.id.overlayDark, "field 'overlayDark'", FrameLayout.class);
        target.contentInfoPanel = Utils.findRequiredViewAsType(source, R.id.contentInfoPanel, "field 'contentInfoPanel'", ContentInfoPanelView.class);
        target.descriptionPanelView = Utils.findRequiredViewAsType(source, R.id.descriptionPanel, "field 'descriptionPanelView'", DescriptionPanelView.class);
        target.followPanel = Utils.findRequiredViewAsType(source, R.id.followPanel, "field 'followPanel'", FollowPanelView.class);
        target.playlistContainerPanel = Utils.findRequiredViewAsType(source, R.id.playlistContainerPanel, "field 'playlistContainerPanel'", PlaylistContainerPanelView.class);
        target.promoteTxtView = Utils.findRequiredViewAsType(source,R.id.promoteTextView,"field 'promoteTxtView'",TextView.class);
        target.closePromButton = Utils.findRequiredViewAsType(source,R.id.closePromoteButton,"field 'closePromButton'",ImageButton.class);
        target.promView = Utils.findRequiredViewAsType(source,R.id.promoteView,"field 'promView'", ConstraintLayout.class);

    }

    @Override
    public void unbind() {
        PlayerContentView target = this.target;
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.overlayDark = null;
        target.contentInfoPanel = null;
        target.descriptionPanelView = null;
        target.followPanel = null;
        target.playlistContainerPanel = null;
        target.promoteTxtView = null;
        target.closePromButton = null;
        target.promView = null;

    }
}
