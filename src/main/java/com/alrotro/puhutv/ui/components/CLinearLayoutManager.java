/*
 * Behaves as LinearLayoutManager except that onLayoutChildren catches an IndexOutOfBoundsException
 * from the base layout pass and logs it instead of letting it propagate. The constructors only
 * pass their arguments through.
 */
package com.alrotro.puhutv.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.util.Logger;

public class CLinearLayoutManager extends LinearLayoutManager {

    public CLinearLayoutManager(Context context) {
        super(context);
    }

    public CLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("T", "Recyclerview IndexOutOfBoundsException", e);
        }
    }
}
