/*
 * Gson request body for email registration, nesting the address and four consent flags under one
 * "user" object.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    var user: RegisterEmailUser
) {
    data class RegisterEmailUser(
        var email: String,
        @field:SerializedName("send_campaign_mails") var campaignMails: Boolean,
        @field:SerializedName("data_enrichment") var dataEnrichment: Boolean,
        @field:SerializedName("personal_advertising") var personalAdvertising: Boolean,
        @field:SerializedName("data_sharing") var dataSharing: Boolean,
        @field:SerializedName("v") var version: Int = 2
    )
}
