// Stand-in for Google Mobile Ads' PublisherAdRequest (play-services-ads is not served): a request
// for one Ad Manager (DFP) ad, with the error codes a failed load reports.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
