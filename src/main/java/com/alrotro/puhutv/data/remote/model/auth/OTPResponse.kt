/*
 * Gson model of an OTP response with a success flag, a message, token data and a meta type, all
 * nullable.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class OTPResponse(
        var data: OTPData?,
        var meta: OTPMeta?,
        var success: Boolean?,
        var message: String?
) {
    /**
     * Token fields are mapped from snake_case keys, and every one may be null, so check each
     * before use.
     */
    data class OTPData(
            @field:SerializedName("access_token")
            var accessToken: String?,
            @field:SerializedName("refresh_token")
            var refreshToken: String?,
            var scopes: List<String>?,
            @field:SerializedName("resource_owner_id")
            var resourceOwnerID: Int?,
            @field:SerializedName("expires_in_seconds")
            var expiresInSeconds: Long?
    )

    /**
     * Meta block carrying only a nullable type string.
     */
    data class OTPMeta(
            var type: String?
    )
}
