/*
 * Carries the force-update settings Gson reads from JSON: a status, allowed version numbers, a
 * dialog title and messages, a link, button titles and a force level.
 */
package com.alrotro.puhutv.data.remote.model.forceupdate

import com.google.gson.annotations.SerializedName

data class ForceUpdateResponseModel(
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("and_allowed_versions")
    var allowedVersions: List<Int> = emptyList(),
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("forceMessage")
    var forceMessage: String? = "",
    @SerializedName("optionalMessage")
    var optionalMessage: String? = "",
    @SerializedName("andURL")
    var link: String? = "",
    @SerializedName("action_button_title")
    var actionButtonTitle: String? = "",
    @SerializedName("cancel_button_title")
    var cancelButtonTitle: String? = "",
    @SerializedName("force_level")
    var forceLevel: Int? = 0
)
