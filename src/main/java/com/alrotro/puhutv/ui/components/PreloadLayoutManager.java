/*
 * A LinearLayoutManager that reports extra layout space to RecyclerView, so items beyond the
 * visible edge are laid out before they scroll in. Like CLinearLayoutManager, it logs an
 * IndexOutOfBoundsException from the layout pass instead of throwing it.
 */
package com.alrotro.puhutv.ui.components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrotro.puhutv.util.Logger;

public class PreloadLayoutManager extends LinearLayoutManager {

    /**
     * -1 means unset, so getExtraLayoutSpace falls back to 600.
     */
    private int extraLayoutSpace = -1;

    public PreloadLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Only a positive value overrides. For example, setExtraLayoutSpace(0) still yields 600,
        // while setExtraLayoutSpace(1200) yields 1200.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return 600;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed here; other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("T", "Home recyclerview IndexOutOfBoundsException", e);
        }
    }
}
