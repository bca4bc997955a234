/*
 * Holds one menu genre parsed by Gson; display_name and serie_count map to camelCase properties.
 */
package com.alrotro.puhutv.data.remote.model.menu

import com.google.gson.annotations.SerializedName

data class MenuGenresModel(
    @SerializedName("display_name")
    val displayName: String?,
    val id: String,
    @SerializedName("serie_count")
    val serieCount: String?,
    val slug: String?
)
