package com.alrotro.puhutv.data.remote.model.user

import com.google.gson.annotations.SerializedName as JsonFieldName

data class FollowRequestModel(
    val follow: FollowData
) {
    data class FollowData(
        @JsonFieldName("title_id")
        val titleID: String
    )
}
