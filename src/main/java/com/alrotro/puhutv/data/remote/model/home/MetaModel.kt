package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName as JsonFieldName

data class MetaModel(
    @JsonFieldName("imdb_score") val imdbScore: String? = null,
    @JsonFieldName("web_url") val webURL: String?,
    val slug: String?,
    @JsonFieldName("video_web_url") val videoWebURL: String?,
    @JsonFieldName("video_url") val videoURL: String?,
    @JsonFieldName("asset_description") val assetDescription: String?,
    @JsonFieldName("rtuk_icon_id") val rtukIconID: List<RtukModel>?,
    val productionDate: String?,
    @JsonFieldName("is_original") val isOriginal: Boolean? = false,
    @JsonFieldName("is_new") val isNew: Boolean? = false,
    @JsonFieldName("released_at") val releasedAt: String?,
    val season: String? = null,
    val episode: String?,
    @JsonFieldName("card_tag") val cardTag: String?,
    val duration: Double?,
    val groups: List<GenreModel>?,
    val genres: List<GenreModel>?
) {
    // Joins the display names of the rating icons with " - ".
    fun rtukTags(): String {
        var rtukTagsString = ""
        rtukIconID.orEmpty().forEach { rtukModel ->
            rtukTagsString = if (rtukTagsString.isEmpty()) {
                rtukTagsString.plus(rtukModel?.displayName.orEmpty())
            } else {
                rtukTagsString.plus(" - ").plus(rtukModel?.displayName.orEmpty())
            }
        }
        return rtukTagsString
    }
}
