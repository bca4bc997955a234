/*
 * Gson data classes mirror a JSON response that lists a title's episodes one page at a time, with
 * the episode list and paging fields under data and a type descriptor under meta. Keys marked with
 * @SerializedName map from snake_case, and the other keys match by property name.
 */
package com.alrotro.puhutv.data.remote.model.title

import com.google.gson.annotations.SerializedName

data class TitleEpisodesResponseModel(
    val data: Data,
    val meta: Meta
) {

    data class Data(
        @SerializedName("episode_count")
        val episodeCount: Int,
        val episodes: List<Episode>?,
        @SerializedName("has_more")
        val hasMore: Boolean,
        val id: Int,
        val position: Int,
        @SerializedName("total_pages")
        val totalPages: Int
    ) {
        data class Episode(
            val meta: Meta?,
            val id: Int,
            val image: String?,
            val name: String?,
            val position: Int,
            @SerializedName("released_at")
            val releasedAt: Int,
            @SerializedName("description")
            val description: String?,
            @SerializedName("title_id")
            val titleId: Int,
            @SerializedName("video_id")
            val videoId: String?
        ) {
            /**
             * This is a separate class from the outer Meta, and both duration fields are optional.
             */
            data class Meta(
                val position: Int,
                @SerializedName("short_description")
                val shortDescription: String?,
                @SerializedName("duration_ms")
                val durationMs: Double?,
                @SerializedName("duration")
                val duration: Double?
            )
        }
    }

    data class Meta(
        @SerializedName("is_array")
        val isArray: Boolean,
        val type: String
    )
}
