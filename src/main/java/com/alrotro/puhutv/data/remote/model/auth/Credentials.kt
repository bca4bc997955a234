/*
 * Token pair with lifetime and creation time, mapped by Gson from snake_case JSON keys.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep empty tokens and zeros.
 */
data class Credentials(
    @SerializedName("access_token") var accessToken: String? = "",
    @SerializedName("refresh_token") var refreshToken: String? = "",
    @SerializedName("expires_in_seconds") var expiresInSeconds: Int = 0,
    @SerializedName("created_at") var createdAt: Long = 0L
)
