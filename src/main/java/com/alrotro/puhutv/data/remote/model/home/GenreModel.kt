package com.alrotro.puhutv.data.remote.model.home

import json.JsonFieldName

/**
 * displayName has no default, so it must always be given, though null is allowed.
 */
data class GenreModel(
    @JsonFieldName("display_name") val displayName: String?
)
