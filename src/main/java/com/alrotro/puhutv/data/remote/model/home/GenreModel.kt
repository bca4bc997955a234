package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * displayName has no default, so it must always be given, though null is allowed.
 */
data class GenreModel(
    @JsonFieldName("display_name") val displayName: String?
)
