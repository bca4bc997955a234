package com.alrotro.puhutv.data.remote.model.user

import com.google.gson.annotations.SerializedName as c_2

class LastWatchedAssetResponseModel : ArrayList<LastWatchedAssetResponseModel.LastWatchedAssetResponseModelItem>(){
    data class LastWatchedAssetResponseModelItem(
        val id: Int?,
        val image: String?,
        val meta: Meta?,
        val serie: Serie?,
        val slug: String?,
        val title: String?,
        @c_2("title_short")
        val titleShort: String?,
        val type: String?
    ) {
        data class Meta(
            val duration: String?,
            val episode: Int?,
            val percentage: Double?,
            @c_2("playback_time")
            val playbackTime: String?,
            val season: Int?,
            @c_2("short_description")
            val shortDescription: String?
        )

        data class Serie(
            val id: String?,
            val seo: String?,
            val title: String?
        )
    }
}
