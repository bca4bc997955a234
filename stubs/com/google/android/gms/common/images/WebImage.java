// Stand-in for Google Play services' WebImage (play-services-base is not on the class path): an
// image on the web, by URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {

    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
