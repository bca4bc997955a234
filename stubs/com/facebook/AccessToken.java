// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not rebuilt): the current
// Facebook access token. There is none unless one is handed in with setCurrentAccessToken; it is
// kept in memory only.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
