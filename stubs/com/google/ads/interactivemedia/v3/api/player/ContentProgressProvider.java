// Stand-in for the Google IMA SDK v3 ContentProgressProvider (interactivemedia is not served): tells
// the ads manager how far the content has played.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {

    VideoProgressUpdate getContentProgress();
}
