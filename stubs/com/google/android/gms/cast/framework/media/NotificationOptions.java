// Stand-in for the Google Cast framework's NotificationOptions (the Cast framework is not on the
// class path): the activity the media notification opens.
package com.google.android.gms.cast.framework.media;

public class NotificationOptions {

    private final String targetActivityClassName;

    private NotificationOptions(Builder builder) {
        targetActivityClassName = builder.targetActivityClassName;
    }

    public static class Builder {

        private String targetActivityClassName;

        public Builder setTargetActivityClassName(String targetActivityClassName) {
            this.targetActivityClassName = targetActivityClassName;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(this);
        }
    }
}
