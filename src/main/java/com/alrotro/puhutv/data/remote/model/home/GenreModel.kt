/*
 * Holds a genre's display name, which Gson reads from the display_name JSON key.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

data class GenreModel(
    @SerializedName("display_name") val displayName: String?
)
