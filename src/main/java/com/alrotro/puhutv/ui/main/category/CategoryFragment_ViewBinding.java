/*
 * ButterKnife binding for CategoryFragment. The constructor assigns the swipe refresh layout and
 * the recycler view from the inflated view. unbind nulls both and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.alrotro.puhutv.ui.main.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mainContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.mainContentRecyclerView, "field 'mainContentRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's null checks on swipeRefreshLayout and
        // mainContentRecyclerView make late callbacks skip their view updates.
        target.swipeRefreshLayout = null;
        target.mainContentRecyclerView = null;
    }
}
