package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SectionItemModel(
    @JsonFieldName("item_id")
    val itemID: String? = "",
    val order: Long?
)
