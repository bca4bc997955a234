package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName as JsonFieldName

data class OTPResponse(
        var data: OTPData?,
        var meta: OTPMeta?,
        var success: Boolean?,
        var message: String?
) {
    data class OTPData(
            @field:JsonFieldName("access_token")
            var accessToken: String?,
            @field:JsonFieldName("refresh_token")
            var refreshToken: String?,
            var scopes: List<String>?,
            @field:JsonFieldName("resource_owner_id")
            var resourceOwnerID: Int?,
            @field:JsonFieldName("expires_in_seconds")
            var expiresInSeconds: Long?
    )

    data class OTPMeta(
            var type: String?
    )
}
