/*
 * Sends the email, the numeric code as otp_key, the hash, and v, which defaults to 2.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class OTPRequest(
        var email: String,
        @field:SerializedName("otp_key")
        var code: Int,
        var hash: String,
        @field:SerializedName("v")
        var version: Int = 2
)
