package com.alrotro.puhutv.data.remote.model.title

import com.google.gson.annotations.SerializedName as c_2

data class TitleEpisodesResponseModel(
    val data: Data,
    val meta: Meta
) {

    data class Data(
        @c_2("episode_count")
        val episodeCount: Int,
        val episodes: List<Episode>?,
        @c_2("has_more")
        val hasMore: Boolean,
        val id: Int,
        val position: Int,
        @c_2("total_pages")
        val totalPages: Int
    ) {
        data class Episode(
            val meta: Meta?,
            val id: Int,
            val image: String?,
            val name: String?,
            val position: Int,
            @c_2("released_at")
            val releasedAt: Int,
            @c_2("description")
            val description: String?,
            @c_2("title_id")
            val titleId: Int,
            @c_2("video_id")
            val videoId: String?
        ) {
            data class Meta(
                val position: Int,
                @c_2("short_description")
                val shortDescription: String?,
                @c_2("duration_ms")
                val durationMs: Double?,
                @c_2("duration")
                val duration: Double?
            )
        }
    }

    data class Meta(
        @c_2("is_array")
        val isArray: Boolean,
        val type: String
    )
}
