// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served): told when a
// banner has loaded or failed to load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** errorCode is one of the request's ERROR_CODE_ constants. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
