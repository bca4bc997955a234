/*
 * Holds the metadata Gson parses for a content item, with rtukTags() flattening its list of
 * RtukModel rating icons into one display string.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

data class MetaModel(
    @SerializedName("imdb_score") val imdbScore: String? = null,
    @SerializedName("web_url") val webURL: String?,
    val slug: String?,
    @SerializedName("video_web_url") val videoWebURL: String?,
    @SerializedName("video_url") val videoURL: String?,
    @SerializedName("asset_description") val assetDescription: String?,
    @SerializedName("rtuk_icon_id") val rtukIconID: List<RtukModel>?,
    val productionDate: String?,
    @SerializedName("is_original") val isOriginal: Boolean? = false,
    @SerializedName("is_new") val isNew: Boolean? = false,
    @SerializedName("released_at") val releasedAt: String?,
    val season: String? = null,
    val episode: String?,
    @SerializedName("card_tag") val cardTag: String?,
    val duration: Double?,
    val groups: List<GenreModel>?,
    val genres: List<GenreModel>?
) {
    // Joins the display names of the rating icons with " - ".
    fun rtukTags(): String {
        var rtukTagsString = ""
        // A null icon list is treated as empty, so the result is then an empty string.
        rtukIconID.orEmpty().forEach { rtukModel ->
            rtukTagsString = if (rtukTagsString.isEmpty()) {
                // Whether the text built so far is empty, not the icon's position, decides the
                // separator: names "" then "B" give "B", while "A" then a null name give "A - ".
                rtukTagsString.plus(rtukModel?.displayName.orEmpty())
            } else {
                rtukTagsString.plus(" - ").plus(rtukModel?.displayName.orEmpty())
            }
        }
        return rtukTagsString
    }
}
