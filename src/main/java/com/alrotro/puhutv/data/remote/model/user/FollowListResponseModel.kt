/*
 * Gson shape for a follow-list response; each entry reuses HomeContentModel, and all Meta fields
 * are nullable, so absent keys stay null.
 */
package com.alrotro.puhutv.data.remote.model.user

import com.alrotro.puhutv.data.remote.model.home.HomeContentModel
import com.google.gson.annotations.SerializedName

data class FollowListResponseModel(
    val `data`: List<HomeContentModel>?,
    val meta: Meta?
) {
    data class Meta(
        val count: Int?,
        @SerializedName("is_array")
        val isArray: Boolean?,
        val type: String?
    )
}
