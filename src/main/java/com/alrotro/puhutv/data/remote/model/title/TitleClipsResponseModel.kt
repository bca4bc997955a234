/*
 * Holds a title's clips as parsed from JSON through Gson's SerializedName keys: an optional list
 * of clip records, each with nested content details, plus optional paging metadata.
 */
package com.alrotro.puhutv.data.remote.model.title

import com.alrotro.puhutv.util.TimeFormatter
import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so callers must handle a response that omits the list or the metadata.
 */
data class TitleClipsResponseModel(
    val data: List<Data>?,
    val meta: Meta?
) {
    data class Data(
        val content: Content,
        @SerializedName("display_name")
        val displayName: String,
        val id: Int,
        @SerializedName("short_description")
        val shortDescription: String,
        val slug: String,
        @SerializedName("video_id")
        val videoId: String
    ) {
        /**
         * The duration getter below has no backing field, so it is recomputed from durationMs on
         * every read.
         */
        data class Content(
            @SerializedName("content_type")
            val contentType: String,
            @SerializedName("duration_minute")
            val durationMinute: Double,
            @SerializedName("duration_ms")
            val durationMs: Double,
            val image: String
        ) {
            // Human-readable form of durationMs
            val duration: String get() = TimeFormatter.milisecondFormatted(durationMs)
        }
    }

    /**
     * hasMore and totalPages describe paging of the clip list.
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
