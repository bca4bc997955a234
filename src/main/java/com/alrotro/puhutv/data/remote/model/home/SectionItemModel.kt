package com.alrotro.puhutv.data.remote.model.home

import json.JsonFieldName

data class SectionItemModel(
    @JsonFieldName("item_id")
    val itemID: String? = "",
    val order: Long?
)
