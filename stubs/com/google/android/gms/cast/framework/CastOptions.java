// Stand-in for the Google Cast framework's CastOptions (the Cast framework is not on the class
// path): the receiver application and the media options of the app. The stand-in's sessions play
// nothing, so nothing reads them and the builder keeps none.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {

    public static class Builder {

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}
