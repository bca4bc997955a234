/*
 * Gson model of an auth token response: access and refresh tokens, lifetime in seconds, and
 * creation time.
 */
package com.alrotro.puhutv.data.model;

import com.google.gson.annotations.SerializedName;

public class Credentials {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("expires_in_seconds")
    public int expiresInSeconds;

    @SerializedName("created_at")
    public long createdAt;
}
