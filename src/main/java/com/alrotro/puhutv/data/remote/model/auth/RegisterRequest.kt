package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName as JsonFieldName

data class RegisterRequest(
    var user: RegisterEmailUser
) {
    data class RegisterEmailUser(
        var email: String,
        @field:JsonFieldName("send_campaign_mails") var campaignMails: Boolean,
        @field:JsonFieldName("data_enrichment") var dataEnrichment: Boolean,
        @field:JsonFieldName("personal_advertising") var personalAdvertising: Boolean,
        @field:JsonFieldName("data_sharing") var dataSharing: Boolean,
        @field:JsonFieldName("v") var version: Int = 2
    )
}
