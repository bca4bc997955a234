// Stand-in for the Google Cast framework's CastMediaOptions (the Cast framework is not on the class
// path): the media notification and the expanded controller activity; as with CastOptions, nothing
// reads them and the builder keeps none.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {

    public static class Builder {

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
