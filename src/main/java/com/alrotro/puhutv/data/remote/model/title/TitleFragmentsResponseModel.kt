package com.alrotro.puhutv.data.remote.model.title

import com.google.gson.annotations.SerializedName as JsonFieldName

data class TitleFragmentsResponseModel(
    val data: List<Data>?,
    val meta: Meta?
) {
    data class Data(
        val content: Content,
        @JsonFieldName("display_name")
        val displayName: String?,
        val id: Int,
        val slug: String?,
        @JsonFieldName("video_id")
        val videoID: String?,
        @JsonFieldName("short_description")
        val shortDescription: String?
    ) {
        data class Content(
            @JsonFieldName("content_type")
            val contentType: String,
            @JsonFieldName("display_name")
            val displayName: String,
            @JsonFieldName("duration_ms")
            val durationMs: Double,
            @JsonFieldName("duration_minute")
            val durationMin: Double,
            val image: String?
        )
    }

    data class Meta(
        val count: Int,
        @JsonFieldName("has_more")
        val hasMore: Boolean,
        @JsonFieldName("is_array")
        val isArray: Boolean,
        @JsonFieldName("total_pages")
        val totalPages: Int,
        val type: String
    )
}
