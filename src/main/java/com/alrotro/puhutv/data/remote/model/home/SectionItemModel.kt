/*
 * Holds one section entry parsed by Gson, reading item_id into itemID.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

data class SectionItemModel(
    @SerializedName("item_id")
    val itemID: String? = "",
    val order: Long?
)
