// Stand-in for the Google IMA SDK v3 ImaSdkSettings (interactivemedia is not served): the SDK-wide
// settings the app sets.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

    private String language = "en";

    /** Language of the ad UI, as an ISO 639-1 code. */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
