/*
 * ButterKnife binding that assigns the fragment's categoryList from the inflated view and clears
 * it on unbind; target is nulled on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.alrotro.puhutv.ui.main.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class CategoriesFragment_ViewBinding implements Unbinder {
    private CategoriesFragment target;

    public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
        this.target = target;

        // This throws if the layout has no view with this id or if that view is not a
        // PinnedSectionListView.
        target.categoryList = Utils.findRequiredViewAsType(source, R.id.categoryList, "field 'categoryList'", PinnedSectionListView.class);
    }

    @Override
    public void unbind() {
        CategoriesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryList = null;
    }
}
