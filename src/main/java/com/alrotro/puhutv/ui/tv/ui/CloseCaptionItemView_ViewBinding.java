/*
 * Looks up the check-mark and name views in a given source view and assigns them to the target
 * item's fields. unbind releases those references. It must be called only once; a second call
 * throws.
 */
package com.alrotro.puhutv.ui.tv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class CloseCaptionItemView_ViewBinding implements Unbinder {
    private CloseCaptionItemView target;

    public CloseCaptionItemView_ViewBinding(CloseCaptionItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.checkMark = Utils.findRequiredViewAsType(source, R.id.checkMarkCC, "field 'checkMark'", ImageView.class);
        target.ccName = Utils.findRequiredViewAsType(source, R.id.ccName, "field 'ccName'", TextView.class);
    }

    @Override
    public void unbind() {
        CloseCaptionItemView target = this.target;
        // A null target means unbind already ran, so a repeated call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkMark = null;
        target.ccName = null;
    }
}
