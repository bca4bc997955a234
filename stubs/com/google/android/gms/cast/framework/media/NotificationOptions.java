// Stand-in for the Google Cast framework's NotificationOptions (the Cast framework is not on the
// class path): the activity the media notification opens; as with CastOptions, nothing reads it.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    public static class Builder {

        public Builder setTargetActivityClassName(String targetActivityClassName) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
