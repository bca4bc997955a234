/*
 * A stateless frame layout whose only addition is getViewId, which returns the layout resource
 * inflated for this row.
 */
package com.alrotro.puhutv.ui.main.home.subviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alrotro.puhutv.R;

public class LoadingItemView extends FrameLayout {

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getViewId() {
        return R.layout.item_view_loading;
    }
}
