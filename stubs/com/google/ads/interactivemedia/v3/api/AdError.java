// Stand-in for the Google IMA SDK v3 AdError (interactivemedia is not served): why ads could not be
// loaded or played.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public enum AdErrorType {
        LOAD, PLAY
    }

    public enum AdErrorCode {
        /**
         * The SDK has many more codes; these five carry the same numbers there.
         */
        VAST_MALFORMED_RESPONSE(100),
        VAST_TOO_MANY_REDIRECTS(302),
        VAST_LOAD_TIMEOUT(301),
        VAST_EMPTY_RESPONSE(1009),
        FAILED_TO_REQUEST_ADS(1005);

        private final int errorNumber;

        AdErrorCode(int errorNumber) {
            this.errorNumber = errorNumber;
        }

        public int getErrorNumber() {
            return errorNumber;
        }
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.getErrorNumber();
    }
}
