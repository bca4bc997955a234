/*
 * Feeds a pinned-section list from a flat list of categories, in which Group items become header
 * rows and every other item is treated as a genre row. setItems replaces the adapter's own list
 * and refreshes. For each position, getItemViewType picks the row kind, and getView reuses or
 * inflates the matching row view and binds the item to it. getView also attaches a click handler
 * that asks the hosting HomeActivity to show a CategoryFragment for the item's slugPath.
 */
package com.alrotro.puhutv.ui.main.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrotro.puhutv.data.model.BaseCategory;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.ui.CActivity;
import com.alrotro.puhutv.ui.main.HomeActivity;
import com.alrotro.puhutv.ui.main.category.CategoryFragment;
import com.alrotro.puhutv.ui.main.category.subviews.CategoryItemView;
import com.alrotro.puhutv.ui.main.category.subviews.MainCategoryItemView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups as pinned section headers, each followed by its genres. Tapping a group or a genre opens
 * its category page.
 */
public class CategoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, because ListView keeps its recycled
     * rows per type; adding a type means raising that count.
     */
    private static final int TYPE_GENRE = 0;
    private static final int TYPE_GROUP = 1;

    private final CActivity activity;
    /**
     * setItems copies the given elements into this list, so later changes to the caller's list
     * only show after another setItems call.
     */
    private final List<BaseCategory> items = new ArrayList<>();

    public CategoryAdapter(CActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<BaseCategory> categories) {
        items.clear();
        items.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // PinnedSectionListView asks this per view type, so every group row pins and no genre row
        // does.
        return viewType == TYPE_GROUP;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseCategory getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a Group counts as a genre here, and getView then casts it to Genre.
        return items.get(position) instanceof Group ? TYPE_GROUP : TYPE_GENRE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseCategory category = items.get(position);
        View view = convertView;
        // ListView only hands back a recycled view of the same type, so the cast to the matching
        // row class holds.
        if (getItemViewType(position) == TYPE_GROUP) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(MainCategoryItemView.getViewId(), parent, false);
            }
            ((MainCategoryItemView) view).bind((Group) category);
        } else {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(CategoryItemView.getViewId(), parent, false);
            }
            ((CategoryItemView) view).bind((Genre) category);
        }
        // The listener is set on every bind and replaces the one from the row's previous position,
        // so a recycled row opens the category it now shows; the cast requires the activity to be
        // a HomeActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) activity).showFragment(CategoryFragment.newInstance(category.slugPath));
            }
        });
        return view;
    }
}
