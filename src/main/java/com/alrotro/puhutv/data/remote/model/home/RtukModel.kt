package com.alrotro.puhutv.data.remote.model.home

import json.JsonFieldName

data class RtukModel(
    @JsonFieldName("display_name") val displayName: String?
)
