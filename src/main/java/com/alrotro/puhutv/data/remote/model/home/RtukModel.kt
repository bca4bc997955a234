package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName as JsonFieldName

data class RtukModel(
    @JsonFieldName("display_name") val displayName: String?
)
