package com.alrotro.puhutv.data.remote.model.forceupdate

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * JSON keys differ from property names (andURL becomes link). Every property has a default, so the
 * class builds with no arguments, and all but allowedVersions accept null.
 */
data class ForceUpdateResponseModel(
    @JsonFieldName("status")
    var status: Int? = 0,
    @JsonFieldName("and_allowed_versions")
    var allowedVersions: List<Int> = emptyList(),
    @JsonFieldName("title")
    var title: String? = "",
    @JsonFieldName("forceMessage")
    var forceMessage: String? = "",
    @JsonFieldName("optionalMessage")
    var optionalMessage: String? = "",
    @JsonFieldName("andURL")
    var link: String? = "",
    @JsonFieldName("action_button_title")
    var actionButtonTitle: String? = "",
    @JsonFieldName("cancel_button_title")
    var cancelButtonTitle: String? = "",
    @JsonFieldName("force_level")
    var forceLevel: Int? = 0
)
