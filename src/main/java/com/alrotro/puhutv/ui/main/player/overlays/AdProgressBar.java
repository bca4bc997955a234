/*
 * A FrameLayout whose child with id progress is bound to progressBar once inflation finishes;
 * getViewId returns the view_ad_progress_bar layout id.
 */
package com.alrotro.puhutv.ui.main.player.overlays;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrotro.puhutv.R;

public class AdProgressBar extends FrameLayout {

    @BindView(R.id.progress)
    ViewGroup progressBar;

    public AdProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.view_ad_progress_bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until children have been inflated; before this point progressBar is null.
        ButterKnife.bind(this);
    }
}
