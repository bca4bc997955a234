// Stand-in for the Facebook SDK's FacebookException (Facebook sign-in is not rebuilt): a failed
// Facebook request.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
