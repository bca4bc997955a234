/*
 * ButterKnife.bind in VideoQualityItemView resolves to this class. The constructor fills checkMark
 * and qualityName from the item's own view tree and throws if either id is missing or has the
 * wrong type; unbind nulls both.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class VideoQualityItemView_ViewBinding implements Unbinder {
    private VideoQualityItemView target;

    public VideoQualityItemView_ViewBinding(VideoQualityItemView target, View source) {
        this.target = target;

        target.checkMark = Utils.findRequiredViewAsType(source, R.id.checkMark, "field 'checkMark'", ImageView.class);
        target.qualityName = Utils.findRequiredViewAsType(source, R.id.qualityName, "field 'qualityName'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoQualityItemView target = this.target;
        // Guards against a second unbind, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkMark = null;
        target.qualityName = null;
    }
}
