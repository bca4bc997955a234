/*
 * A TV search screen that sends each submitted query to the injected search service and shows the
 * answer as one row of results. Clicking a result opens the player. onActivityCreated must run
 * first: it injects the service, wires voice input and the click listener, and builds the
 * adapters. A submitted query flows through onQueryTextSubmit into search, whose success callback
 * rebuilds the row. At most one request is live at a time, because each new search and onDestroy
 * cancel the stored subscription.
 */
package com.alrotro.puhutv.ui.tv;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.alrotro.puhutv.CApp;
import com.alrotro.puhutv.R;
import com.alrotro.puhutv.data.api.SearchService;
import com.alrotro.puhutv.data.model.BindableTitle;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.alrotro.puhutv.data.response.SearchResponse;
import com.alrotro.puhutv.util.RxUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class TVSearchFragment extends SearchFragment implements SearchFragment.SearchResultProvider {
    /**
     * The in-flight search request. Each search replaces it, and onDestroy cancels it.
     */
    private Subscription subscription;
    @Inject
    SearchService searchService;

    /**
     * The adapter handed to the search UI through getResultsAdapter. After a search it holds one
     * ListRow, or none once cleared.
     */
    private ArrayObjectAdapter rowsAdapter;
    private HeaderItem headerItem;
    /**
     * The items of that single row. The same adapter is cleared and refilled on every search
     * instead of being recreated.
     */
    private ArrayObjectAdapter resultsAdapter;
    private SearchResultPresenter resultPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inject dependencies
        ((CApp) getActivity().getApplication()).getComponent().inject(this);
        // request RECORD_AUDIO permission for speech recognition
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 200);

        // The speech callback, provider and click listener are registered here once, so they live
        // as long as the fragment.
        setupSpeechRecognition();
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemClickListener());
        setupAdapters();
        setTitle(getString(R.string.search_button));
    }

    /**
     * Only BindableTitle items react to a click; any other item is ignored.
     */
    private final class ItemClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {
            if (item instanceof BindableTitle) {
                BindableTitle bindableTitle = (BindableTitle) item;
                // Passes the title's id narrowed to int, its "wide" photo URL and the clicked view
                // to the player launcher.
                PlayerLauncher.launch(getActivity(), bindableTitle.id.intValue(), bindableTitle.getPhotoUrl("wide"), itemViewHolder.view);
            }
        }
    }

    private void search(final String query) {
        // Dropping the previous request keeps a slower, older response from overwriting the
        // results of the newer query.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = RxUtils.subscribe(
                searchService.search(query, 30),
                new Action1<SearchResponse>() {
                    @Override
                    public void call(SearchResponse searchResponse) {
                        // Results are cleared before refilling, so items from an earlier query
                        // never pile up.
                        clearResults();

                        // With an empty query the list is simply left cleared and no header row is
                        // added.
                        if (query.length() > 0) {
                            // The header reflects the result count. With zero items the "no
                            // results" row is still added, with an empty item list.
                            String message = searchResponse.data.size() > 0 ? getString(R.string.search_results_for, query)
                                    : getString(R.string.no_search_results_for, query);
                            headerItem = new HeaderItem(message);
                            rowsAdapter.add(new ListRow(headerItem, resultsAdapter));

                            List<SearchResultItem> searchResultItems = searchResponse.data;

                            for (SearchResultItem searchResultItem : searchResultItems) {
                                resultsAdapter.add(searchResultItem);
                                resultsAdapter.notifyArrayItemRangeChanged(searchResultItems.size() - 1, searchResultItems.size());
                            }

                            rowsAdapter.notifyArrayItemRangeChanged(0, 1);

                        }

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure a long toast appears and the list keeps whatever it showed
                        // before.
                        Toast.makeText(getActivity(), getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    private void clearResults() {
        // Both adapters are emptied: the row list and the items the row points at.
        rowsAdapter.clear();
        resultsAdapter.clear();
    }

    private void setupAdapters() {
        // Rows use ListRowPresenter, and each result item is drawn by SearchResultPresenter.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        resultPresenter = new SearchResultPresenter();
        resultsAdapter = new ArrayObjectAdapter(resultPresenter);

    }

    private void setupSpeechRecognition() {
        setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
                try {
                    // Request code 16 marks the speech recognizer's result when it comes back to
                    // this fragment, in onActivityResult.
                    startActivityForResult(getRecognizerIntent(), 16);
                } catch (ActivityNotFoundException e) {
                    // Without a speech recognizer activity the error is only logged, and voice
                    // search does nothing.
                    Log.e("TV Error : ", "Cannot find activity for speech recognizer", e);

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recognized text becomes the query and is submitted.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            setSearchQuery(data, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending request's answer would reach a detached fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Typing alone never starts a request. Only a submitted query searches.
        return true;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        // Returns the same row adapter every time; search results are written into it in place.
        return rowsAdapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submission clears the results and reports the query as not handled.
        if (query.length() == 0) {
            clearResults();
            return false;
        }
        search(query);

        return true;
    }

}
