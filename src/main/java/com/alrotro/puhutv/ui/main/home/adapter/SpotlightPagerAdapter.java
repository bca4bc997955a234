/*
 * Inflates a SpotlightItemView for each entry of the container's items when the pager needs it,
 * binds it with its index and the row, and adds it to the pager. The pager removes the view again
 * when the page is destroyed, and the view itself serves as the page's key object.
 */
package com.alrotro.puhutv.ui.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alrotro.puhutv.data.model.containables.SpotlightContainer;
import com.alrotro.puhutv.ui.main.home.subviews.SpotlightItemView;

/**
 * One SpotlightItemView page per spotlight of the container; rowPosition is the container's row
 * on the home page, passed on for the click reference data.
 */
public class SpotlightPagerAdapter extends PagerAdapter {

    private final Context context;
    private final SpotlightContainer container;
    private final int rowPosition;

    public SpotlightPagerAdapter(Context context, SpotlightContainer container, int rowPosition) {
        this.context = context;
        this.container = container;
        this.rowPosition = rowPosition;
    }

    @Override
    public int getCount() {
        // A container with null items gives zero pages, so instantiateItem never reads the list.
        return container.items != null ? container.items.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        SpotlightItemView view = (SpotlightItemView) LayoutInflater.from(context).inflate(SpotlightItemView.getViewId(), parent, false);
        view.bind(container.items.get(position), position, rowPosition);
        parent.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the right match.
        return view == object;
    }
}
