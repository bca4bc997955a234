package com.alrotro.puhutv.util;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs API calls the way every screen needs them: the work on the I/O threads, the result and the
 * error back on the main thread, where the views may be touched.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Subscribes on Schedulers.io() and delivers onNext / onError on the Android main thread. The
     * returned subscription cancels the call (and the delivery) when unsubscribed.
     */
    public static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}
