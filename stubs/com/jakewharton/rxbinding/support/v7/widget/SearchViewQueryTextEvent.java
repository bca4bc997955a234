// Stand-in for RxBinding 1's SearchViewQueryTextEvent (no served RxBinding pairs RxJava 1 with the
// AndroidX SearchView): the query text of a SearchView at one change or submit.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.appcompat.widget.SearchView;

public final class SearchViewQueryTextEvent {

    private final SearchView view;
    private final CharSequence queryText;
    private final boolean submitted;

    private SearchViewQueryTextEvent(SearchView view, CharSequence queryText, boolean submitted) {
        this.view = view;
        this.queryText = queryText;
        this.submitted = submitted;
    }

    public static SearchViewQueryTextEvent create(SearchView view, CharSequence queryText, boolean submitted) {
        return new SearchViewQueryTextEvent(view, queryText, submitted);
    }

    public SearchView view() {
        return view;
    }

    public CharSequence queryText() {
        return queryText;
    }

    /** True when the user submitted the query, false for a text change. */
    public boolean isSubmitted() {
        return submitted;
    }
}
