/*
 * Shows every category group, each followed by its genres, in one pinned-section list. Creating
 * the view binds the views, injects dependencies, registers on the bus and reuses or creates the
 * adapter. It then loads all categories and tracks the screen. A successful load flattens the
 * groups and genres into the adapter. A failure logs the error and shows a connection error whose
 * retry loads again. A toolbar click event scrolls the list back to the top.
 */
package com.alrotro.puhutv.ui.main.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.core.manager.AnalyticsTracker;
import com.alrotro.puhutv.core.events.ToolbarClickEvent;
import com.alrotro.puhutv.core.analytics.AnalyticsScreen;
import com.alrotro.puhutv.data.api.CategoryService;
import com.alrotro.puhutv.data.model.BaseCategory;
import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.response.CategoriesResponse;
import com.alrotro.puhutv.ui.main.MainFragment;
import com.alrotro.puhutv.ui.main.category.adapter.CategoryAdapter;
import com.alrotro.puhutv.util.Logger;
import com.alrotro.puhutv.util.RxUtils;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class CategoriesFragment extends MainFragment {

    @Inject
    CategoryService categoryService;
    @Inject
    Bus bus;
    @Inject
    AnalyticsTracker analytics;

    @BindView(R.id.categoryList)
    PinnedSectionListView categoryList;

    private CategoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return 3;
    }

    @Override
    public String getScreenName() {
        return "categories";
    }

    @Override
    public String getPageTitle(AppCompatActivity activity) {
        return activity.getString(R.string.categories);
    }

    @Override
    public boolean isPaged() {
        // All categories arrive in one request, and no further pages are fetched.
        return false;
    }

    @Subscribe
    public void onClickToolbar(ToolbarClickEvent e) {
        // categoryList is null while no view is bound, so the scroll is skipped then.
        if (categoryList != null) {
            categoryList.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        // Binding comes first so categoryList exists before the adapter is attached below.
        ButterKnife.bind(this, rootView);

        final CApp app = (CApp) getActivity().getApplication();
        // Injection must happen before bus, categoryService and analytics are used below.
        app.getComponent().inject(this);

        // This registration is paired with the unregister in onDestroyView.
        bus.register(this);

        // The adapter field outlives the view, so a recreated view reuses the same adapter until
        // the new load replaces its items.
        if (adapter == null) {
            adapter = new CategoryAdapter(activity);
        }
        categoryList.setAdapter(adapter);
        categoryList.setShadowVisible(false);


        // Categories are fetched again every time the view is created.
        loadCategories();
        analytics.trackScreen(AnalyticsScreen.CATEGORIES);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    private void loadCategories() {
        // The dialog is hidden on both the success path and the error path.
        showLoading();
        RxUtils.subscribe(categoryService.getAllCategories(), new Action1<CategoriesResponse>() {
            @Override
            public void call(CategoriesResponse categoriesResponse) {
                bindCategories(categoriesResponse.data);
                hideLoading();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Logger.error("T", "Categories Response error", throwable);
                // Retry calls loadCategories again, which shows the loading dialog anew.
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCategories();
                    }
                });
            }
        });
    }

    private void bindCategories(List<Group> categoriesList) {
        // Binding is skipped when the adapter or the view is gone by the time the response
        // arrives.
        if (adapter != null && categoryList != null) {
            List<BaseCategory> items = new ArrayList<>();
            // Example: group A with genres x and y and group B with genre z give the items A, x,
            // y, B, z, and each genre's parent points back to its group.
            for (Group g : categoriesList) {
                items.add(g);
                for (Genre genre : g.getGenres()) {
                    genre.parent = g;
                    items.add(genre);
                }
            }

            adapter.setItems(items);
        }
    }
}
