/*
 * Maps a JSON array of recently watched items, each with a nested Meta for playback progress and a
 * nested Serie, using Gson annotations for snake_case keys.
 */
package com.alrotro.puhutv.data.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * Extends ArrayList so a top-level JSON array maps onto this type without a wrapper object.
 */
class LastWatchedAssetResponseModel : ArrayList<LastWatchedAssetResponseModel.LastWatchedAssetResponseModelItem>(){
    data class LastWatchedAssetResponseModelItem(
        val id: Int?,
        val image: String?,
        val meta: Meta?,
        val serie: Serie?,
        val slug: String?,
        val title: String?,
        @SerializedName("title_short")
        val titleShort: String?,
        val type: String?
    ) {
        /**
         * All fields are nullable, so missing keys stay null.
         */
        data class Meta(
            val duration: String?,
            val episode: Int?,
            val percentage: Double?,
            @SerializedName("playback_time")
            val playbackTime: String?,
            val season: Int?,
            @SerializedName("short_description")
            val shortDescription: String?
        )

        data class Serie(
            val id: String?,
            val seo: String?,
            val title: String?
        )
    }
}
