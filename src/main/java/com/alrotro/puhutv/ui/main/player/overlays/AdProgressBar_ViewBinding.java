/*
 * ButterKnife.bind(this) in AdProgressBar resolves to this class. It sets progressBar from the
 * view with id progress and clears it again on unbind, which may run only once.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class AdProgressBar_ViewBinding implements Unbinder {
    private AdProgressBar target;

    public AdProgressBar_ViewBinding(AdProgressBar target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        AdProgressBar target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
