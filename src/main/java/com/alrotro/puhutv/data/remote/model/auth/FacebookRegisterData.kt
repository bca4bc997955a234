/*
 * Gson-serialized body pairing a Facebook token with consent flags that are renamed to snake_case
 * JSON keys.
 */
package com.alrotro.puhutv.data.remote.model.auth

import com.google.gson.annotations.SerializedName

/**
 * The token and register properties keep their own names as keys, and register defaults to true.
 */
data class FacebookRegisterData(
        @field:SerializedName("contact_permission")
        var sendCampaignMails: Boolean?,
        @field:SerializedName("data_enrichment")
        var dataEnrichment: Boolean?,
        @field:SerializedName("personal_advertising")
        var personalAdvertising: Boolean?,
        @field:SerializedName("data_sharing")
        var dataSharing: Boolean?,
        var token: String,
        var register: Boolean = true
)
