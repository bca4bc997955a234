/*
 * Binds the four child views of a PlayerView (video frame, content panel, player container and
 * bottom bar) to its fields by id, failing on any missing or mistyped view, and nulls them on
 * unbind.
 */
package com.alrotro.puhutv.ui.main.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class PlayerView_ViewBinding implements Unbinder {
    private PlayerView target;


    public PlayerView_ViewBinding(PlayerView target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.playerVideo, "field 'videoView'", FrameLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.playerContent, "field 'contentView'", PlayerContentView.class);
        target.playerContainer = Utils.findRequiredViewAsType(source, R.id.playerContainer, "field 'playerContainer'", ViewGroup.class);
        target.playerBottomBar = Utils.findRequiredViewAsType(source, R.id.playerBottomBar, "field 'playerBottomBar'", PlayerBottomBarView.class);
    }

    @Override
    public void unbind() {
        PlayerView target = this.target;
        // A second unbind throws because the target was already cleared; PlayerView's ad-event
        // handlers check contentView for the null this leaves.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.contentView = null;
        target.playerContainer = null;
        target.playerBottomBar = null;

    }
}
