// Stand-in for RxBinding 1's RxSearchView (no served RxBinding pairs RxJava 1 with the AndroidX
// SearchView): SearchView query changes and submits as an RxJava 1 Observable.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import rx.Observable;
import rx.android.MainThreadSubscription;

public final class RxSearchView {

    private RxSearchView() {
    }

    /**
     * Emits the current query on subscribe, then one event per text change and per submit. The
     * observable takes over the view's OnQueryTextListener while subscribed and clears it on
     * unsubscribe; subscribe on the main thread.
     */
    public static Observable<SearchViewQueryTextEvent> queryTextChangeEvents(final SearchView view) {
        return Observable.create(subscriber -> {
            MainThreadSubscription.verifyMainThread();
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    if (subscriber.isUnsubscribed()) {
                        return false;
                    }
                    subscriber.onNext(SearchViewQueryTextEvent.create(view, newText, false));
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (subscriber.isUnsubscribed()) {
                        return false;
                    }
                    subscriber.onNext(SearchViewQueryTextEvent.create(view, view.getQuery(), true));
                    return true;
                }
            });
            subscriber.add(new MainThreadSubscription() {
                @Override
                protected void onUnsubscribe() {
                    view.setOnQueryTextListener(null);
                }
            });
            subscriber.onNext(SearchViewQueryTextEvent.create(view, view.getQuery(), false));
        });
    }
}
