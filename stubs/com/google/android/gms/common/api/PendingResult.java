// Stand-in for Google Play services' PendingResult (play-services-base is not on the class path):
// the result of a call that may still be running.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract boolean isCanceled();
}
