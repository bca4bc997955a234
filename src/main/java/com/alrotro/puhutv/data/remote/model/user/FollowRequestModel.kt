package com.alrotro.puhutv.data.remote.model.user

import yl.JsonFieldName

data class FollowRequestModel(
    val follow: FollowData
) {
    data class FollowData(
        @JsonFieldName("title_id")
        val titleID: String
    )
}
