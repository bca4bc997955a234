/*
 * Gson-mapped reply to a watch call. It has data and meta sections, and every field is nullable,
 * so missing keys come back null.
 */
package com.alrotro.puhutv.data.remote.model.asset

import com.google.gson.annotations.SerializedName

data class AssetWatchResponse(
    val data: Data?,
    val meta: Meta?
) {
    data class Data(
        val ms: String?,
        val percent: Int?,
        val platform: String?,
        val status: String?,
        @SerializedName("ws_token")
        val wsToken: String?
    )

    data class Meta(
        val count: Int?,
        @SerializedName("is_array")
        val isArray: Boolean?,
        val type: String?
    )
}
