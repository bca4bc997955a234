/*
 * Gson maps a paged list response onto these classes: a nullable list of fragment entries, each
 * wrapping a nested Content, plus a Meta block describing the page. @SerializedName maps the
 * response's snake_case keys onto camelCase properties.
 */
package com.alrotro.puhutv.data.remote.model.title

import com.google.gson.annotations.SerializedName

data class TitleFragmentsResponseModel(
    val data: List<Data>?,
    val meta: Meta?
) {
    data class Data(
        val content: Content,
        @SerializedName("display_name")
        val displayName: String?,
        val id: Int,
        val slug: String?,
        @SerializedName("video_id")
        val videoID: String?,
        @SerializedName("short_description")
        val shortDescription: String?
    ) {
        /**
         * Duration arrives twice, in milliseconds and in minutes, and both are read as Double so
         * that fractional values survive parsing.
         */
        data class Content(
            @SerializedName("content_type")
            val contentType: String,
            @SerializedName("display_name")
            val displayName: String,
            @SerializedName("duration_ms")
            val durationMs: Double,
            @SerializedName("duration_minute")
            val durationMin: Double,
            val image: String?
        )
    }

    /**
     * The page counts and the has_more flag are copied as sent; nothing here derives one from
     * another.
     */
    data class Meta(
        val count: Int,
        @SerializedName("has_more")
        val hasMore: Boolean,
        @SerializedName("is_array")
        val isArray: Boolean,
        @SerializedName("total_pages")
        val totalPages: Int,
        val type: String
    )
}
