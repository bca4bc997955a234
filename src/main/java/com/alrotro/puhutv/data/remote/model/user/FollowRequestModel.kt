/*
 * Gson request body that serializes as a follow object holding a title_id key, with the ID sent as
 * a string.
 */
package com.alrotro.puhutv.data.remote.model.user

import com.google.gson.annotations.SerializedName

data class FollowRequestModel(
    val follow: FollowData
) {
    data class FollowData(
        @SerializedName("title_id")
        val titleID: String
    )
}
