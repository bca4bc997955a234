/*
 * Holds one rating icon's display name, read from display_name by Gson.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

data class RtukModel(
    @SerializedName("display_name") val displayName: String?
)
