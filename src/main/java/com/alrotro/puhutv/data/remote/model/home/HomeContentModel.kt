/*
 * Holds one home item whose fields Gson fills from the JSON keys named in the annotations, plus
 * two helpers that build display strings from the nested meta on each call. Both return an empty
 * string when meta is null or lacks the needed values.
 */
package com.alrotro.puhutv.data.remote.model.home

import com.google.gson.annotations.SerializedName

data class HomeContentModel(
    val id: Long?,
    @SerializedName("item_id")
    val itemID: String? = null,
    val name: String? = null,
    val type: String?,
    @SerializedName("hover_image")
    val imageHover: String? = null,
    val image: String?,
    @SerializedName("web_url")
    val webURL: String? = null,
    val slug: String? = null,
    @SerializedName("video_id")
    val videoID: Long? = null,
    @SerializedName("image_vertical_mobile")
    val imageVerticalMobile: String? = null,
    @SerializedName("poster_font_image")
    val posterFontImage: String? = null,
    @SerializedName("background_image")
    val backgroundImage: String? = null,
    @SerializedName("background_color")
    val backgroundColor: String? = null,
    @SerializedName("cta_external_url")
    val ctaExternalURL: String? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    val meta: MetaModel? = null
) {
    fun episodeText(): String {
        // Season and episode must both be non-empty, so one of them alone gives an empty string
        // rather than half a label.
        return if (!meta?.season.isNullOrEmpty() && !meta?.episode.isNullOrEmpty()) {
            "${meta?.season}. Sezon ${meta?.episode}. Bölüm"
        } else {
            ""
        }
    }

    fun infoText(): String {

        // Parts join in a fixed order: score, card tag, genres, date, then ratings tags. " - "
        // goes only between parts, so score "7.5" and one genre "Dram" give "7.5 - Dram".
        var text = if (!meta?.imdbScore.isNullOrEmpty()) {
            "${meta?.imdbScore}"
        } else {
            ""
        }

        if (meta != null && !meta.cardTag.isNullOrEmpty()) {
            text += if (text.isNotEmpty()) " - ${meta?.cardTag}" else "${meta?.cardTag}"
        }

        if (!meta?.genres.isNullOrEmpty()) {
            meta?.genres?.forEach {
                // A null genre or a null display name still appends " - " with nothing after it
                // once text is non-empty.
                text += if (text.isNotEmpty()) " - ${it?.displayName ?: ""}" else it?.displayName ?: ""
            }
        }

        // A production date of "0" is treated as absent and skipped.
        if (!meta?.productionDate.isNullOrEmpty() && meta?.productionDate != "0") {
            text += if (text.isNotEmpty()) " - ${meta?.productionDate}" else "${meta?.productionDate}"
        }

        if (!meta?.rtukIconID.isNullOrEmpty()) {
            text += if (text.isNotEmpty()) " - ${meta?.rtukTags() ?: ""}" else meta?.rtukTags() ?: ""
        }

        return text
    }
}
