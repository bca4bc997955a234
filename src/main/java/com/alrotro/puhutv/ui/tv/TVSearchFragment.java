package com.alrotro.puhutv.ui.tv;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.leanback.app.r;
import androidx.leanback.widget.d1;
import androidx.leanback.widget.g2;
import androidx.leanback.widget.k0;
import androidx.leanback.widget.o1;
import androidx.leanback.widget.u0;
import androidx.leanback.widget.u1;
import androidx.leanback.widget.v0;
import androidx.leanback.widget.x1;
import androidx.leanback.widget.y0;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.api.SearchService;
import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.data.response.SearchResponse;
import com.alrotro.puhutv.util.ObservableSubscriber;

import j.o.b_2;

import java.util.List;

import javax.inject.Inject;

/**
 * Search screen whose rows adapter holds at most one header row of results; a query is only sent
 * when the user submits it, not while typing.
 */
public class TVSearchFragment extends r implements r.i_2 {
    private j.l subscription;
    @Inject
    SearchService searchService;

    private androidx.leanback.widget.d_2 rowsAdapter;
    private k0 headerItem;
    private androidx.leanback.widget.d_2 resultsAdapter;
    private SearchResultPresenter resultPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inject dependencies
        ((CApp) getActivity().getApplication()).getComponent().inject(this);
        // request RECORD_AUDIO permission for speech recognition
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 200);

        setupSpeechRecognition();
        a(this);
        a(new ItemClickListener());
        setupAdapters();
        d(getString(R.string.search_button));
    }

    private final class ItemClickListener implements d1 {
        @Override
        public void a(o1.a_2 itemViewHolder, Object item, x1.b_2 rowViewHolder,
                                  u1 row) {
            if (item instanceof BindableTitle) {
                BindableTitle bindableTitle = (BindableTitle) item;
                PlayerLauncher.launch(getActivity(), bindableTitle.id.intValue(), bindableTitle.getPhotoUrl("wide"), itemViewHolder.a_5);
            }
        }
    }

    private void search(final String query) {
        // A newer submission cancels the pending request, so an older response cannot overwrite
        // newer results.
        if (subscription != null && !subscription.a()) {
            subscription.b();
        }

        subscription = ObservableSubscriber.subscribe(
                searchService.search(query, 30),
                new b_2<SearchResponse>() {
                    @Override
                    public void call(SearchResponse searchResponse) {
                        // Both adapters are emptied before refilling, so repeated searches never
                        // stack rows or items.
                        clearResults();

                        // An empty query leaves the screen cleared with no header row.
                        if (query.length() > 0) {
                            String message = searchResponse.data.size() > 0 ? getString(R.string.search_results_for, query)
                                    : getString(R.string.no_search_results_for, query);
                            headerItem = new k0(message);
                            // The row shares resultsAdapter, so items added below appear inside
                            // this row.
                            rowsAdapter.b(new u0(headerItem, resultsAdapter));

                            List<SearchResultItem> searchResultItems = searchResponse.data;

                            for (SearchResultItem searchResultItem : searchResultItems) {
                                resultsAdapter.b(searchResultItem);
                                // This passes the last index and the list size for every item;
                                // with 3 results each call is (2, 3), not the index just added.
                                resultsAdapter.d(searchResultItems.size() - 1, searchResultItems.size());
                            }

                            // Only one row ever exists after clearResults, so position 0, count 1
                            // covers it.
                            rowsAdapter.d(0, 1);

                        }

                    }
                },
                new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures only show a toast; results from the previous search were not
                        // cleared and stay visible.
                        Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    private void clearResults() {
        // rowsAdapter is emptied first, so the row referencing resultsAdapter is gone before its
        // items are removed.
        rowsAdapter.g();
        resultsAdapter.g();
    }

    private void setupAdapters() {
        rowsAdapter = new androidx.leanback.widget.d_2(new v0());
        resultPresenter = new SearchResultPresenter();
        resultsAdapter = new androidx.leanback.widget.d_2(resultPresenter);

    }

    private void setupSpeechRecognition() {
        a(new g2() {
            @Override
            public void a() {
                try {
                    // Request code 16 marks the speech recognizer's result when it comes back to
                    // this fragment.
                    startActivityForResult(c(), 16);
                } catch (ActivityNotFoundException e) {
                    // Devices without a speech recognizer activity only log this, and voice search
                    // does nothing.
                    Log.e("TV Error : ", "Cannot find activity for speech recognizer", e);

                }
            }
        });
    }

    @Override
    public boolean b(String newQuery) {
        // Typing is consumed without searching; only submitted text triggers a request.
        return true;
    }

    @Override
    public y0 a() {
        return rowsAdapter;
    }

    @Override
    public boolean a(String query) {
        // An empty submission clears results and returns false without calling the service.
        if (query.length() == 0) {
            clearResults();
            return false;
        }
        search(query);

        return true;
    }

}
