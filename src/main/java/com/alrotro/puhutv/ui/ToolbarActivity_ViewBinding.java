/*
 * Binds the search overlay's views from a source view into a ToolbarActivity's fields and sends
 * taps on three of them (searchLayout, searchBackground, searchTransparentOverlay) to
 * onClickSearchBackground; unbind undoes both. The constructor must run before unbind, and unbind
 * works once: a second call finds target null and throws. The three clickable views are kept in
 * their own fields so their listeners can still be removed after the activity's fields are set to
 * null.
 */
package com.alrotro.puhutv.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrotro.puhutv.R;

/**
 * Wires the search overlay of ToolbarActivity; a tap on the overlay's background closes search.
 */
public class ToolbarActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that is how a repeated unbind is detected.
     */
    private ToolbarActivity target;

    private View searchBackgroundView;
    private View searchTransparentOverlayView;
    private View searchLayoutView;

    public ToolbarActivity_ViewBinding(final ToolbarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if source lacks the id, so every listed
        // view must be in the layout.
        view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onClickSearchBackground'");
        target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
        searchLayoutView = view;
        // A debouncing listener ignores a tap that comes right after another, so a quick double
        // tap runs onClickSearchBackground only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearchBackground();
            }
        });
        target.searchBox = Utils.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", RelativeLayout.class);
        target.searchProgress = Utils.findRequiredViewAsType(source, R.id.searchProgress, "field 'searchProgress'", ProgressBar.class);
        target.searchResults = Utils.findRequiredViewAsType(source, R.id.searchResults, "field 'searchResults'", FrameLayout.class);
        target.searchResultsEmptyView = Utils.findRequiredViewAsType(source, R.id.searchResultsEmptyView, "field 'searchResultsEmptyView'", LinearLayout.class);
        target.searchResultList = Utils.findRequiredViewAsType(source, R.id.searchResultList, "field 'searchResultList'", RecyclerView.class);
        // The background gets the same handler as searchLayout, so a tap on either closes search.
        view = Utils.findRequiredView(source, R.id.searchBackground, "field 'searchBackground' and method 'onClickSearchBackground'");
        target.searchBackground = Utils.castView(view, R.id.searchBackground, "field 'searchBackground'", FrameLayout.class);
        searchBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearchBackground();
            }
        });
        // The transparent overlay is the third view wired to the same handler.
        view = Utils.findRequiredView(source, R.id.searchTransparentOverlay, "field 'searchTransparentOverlay' and method 'onClickSearchBackground'");
        target.searchTransparentOverlay = Utils.castView(view, R.id.searchTransparentOverlay, "field 'searchTransparentOverlay'", FrameLayout.class);
        searchTransparentOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearchBackground();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared before the activity's views are released.
        ToolbarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayout = null;
        target.searchBox = null;
        target.searchProgress = null;
        target.searchResults = null;
        target.searchResultsEmptyView = null;
        target.searchResultList = null;
        target.searchBackground = null;
        target.searchTransparentOverlay = null;

        // The listeners are removed from the kept views, so those views no longer call back into
        // the activity after unbind.
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
        searchBackgroundView.setOnClickListener(null);
        searchBackgroundView = null;
        searchTransparentOverlayView.setOnClickListener(null);
        searchTransparentOverlayView = null;
    }
}
