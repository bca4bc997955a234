package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName as JsonFieldName

data class FacebookRegisterData(
        @field:JsonFieldName("contact_permission")
        var sendCampaignMails: Boolean?,
        @field:JsonFieldName("data_enrichment")
        var dataEnrichment: Boolean?,
        @field:JsonFieldName("personal_advertising")
        var personalAdvertising: Boolean?,
        @field:JsonFieldName("data_sharing")
        var dataSharing: Boolean?,
        var token: String,
        var register: Boolean = true
)
