package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName as JsonFieldName

data class OTPRequest(
        var email: String,
        @field:JsonFieldName("otp_key")
        var code: Int,
        var hash: String,
        @field:JsonFieldName("v")
        var version: Int = 2
)
