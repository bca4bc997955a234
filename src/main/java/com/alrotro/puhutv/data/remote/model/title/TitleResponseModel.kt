/*
 * Models a title response as Gson reads it: a root that holds one Data object, whose Meta carries
 * lists of cast, directors, genres, seasons and rating icons. SerializedName annotations map
 * snake_case JSON keys onto the Kotlin properties. Meta turns its lists into display strings
 * joined by ", ", or by " - " for rating icons. Data maps its type string to a content-type label
 * and builds a one-line info string that reuses Meta's rating-icon text. The helpers read only
 * parsed values, so they can be called in any order.
 */
package com.alrotro.puhutv.data.remote.model.title

import com.alrotro.puhutv.data.remote.model.asset.AssetType
import com.google.gson.annotations.SerializedName

/**
 * Root wrapper whose single property receives the object under the "data" key.
 */
data class TitleResponseModel(
    val data: Data
) {
    data class Data(
        @SerializedName("background_image")
        val backgroundImage: String,
        @SerializedName("card_tag")
        val cardTag: String?,
        val id: Int,
        val image: String?,
        val meta: Meta,
        val name: String?,
        @SerializedName("poster_font_image")
        val posterFontImage: String,
        val slug: String,
        @SerializedName("to_watch_asset_display_name")
        val toWatchAssetDisplayName: String,
        @SerializedName("to_watch_asset_first_or_last")
        val toWatchAssetFirstOrLastAsset: String,
        @SerializedName("to_watch_asset_id")
        val toWatchAssetId: Int,
        @SerializedName("to_watch_asset_slug")
        val toWatchAssetSlug: String,
        val type: String
    ) {
        /**
         * Every list here is nullable and may hold null elements, so each helper below returns ""
         * for a null or empty list.
         */
        data class Meta(
            val casts: List<Cast?>?,
            val description: String,
            val directors: List<Director?>?,
            val dubbing: List<String>?,
            val duration: Int,
            val genres: List<Genre?>?,
            val groups: List<Group?>?,
            @SerializedName("has_clip")
            val hasClip: Boolean,
            @SerializedName("has_fragment")
            val hasFragment: Boolean,
            @SerializedName("has_season")
            val hasSeason: Boolean,
            @SerializedName("has_special")
            val hasSpecial: Boolean,
            @SerializedName("imdb_score")
            val imdbScore: String?,
            @SerializedName("is_active")
            val isActive: Boolean,
            @SerializedName("is_future")
            val isFuture: Boolean,
            @SerializedName("is_new")
            val isNew: Boolean,
            @SerializedName("is_original")
            val isOriginal: Boolean,
            val partner: String?,
            @SerializedName("released_at")
            val releasedAt: Int,
            @SerializedName("rtuk_icon_ids")
            val rtukIconIds: List<RtukIconId?>?,
            val seasons: List<Season?>?,
            @SerializedName("short_description")
            val shortDescription: String?,
            val subtitles: List<String>?,
            val year: String?
        ) {

            /**
             * Joins each cast entry as "name lastName", with ", " between entries. For example,
             * entries (A, B) and (C, D) give "A B, C D". Whether a separator is needed comes from
             * result.isEmpty(), not from the entry's position.
             */
            fun getCastList(): String {
                var result = ""
                if (casts.isNullOrEmpty().not()) {
                    casts?.forEach { cast ->
                        if (result.isEmpty()) {
                            result += cast?.name + " " + cast?.lastName
                        } else result += ", " + cast?.name + " " + cast?.lastName
                    }
                }
                return result
            }

            /**
             * Joins subtitle strings with ", ", so ["en", "tr"] gives "en, tr".
             */
            fun getSubtitleList(): String {
                var result = ""
                if (subtitles.isNullOrEmpty().not()) {
                    subtitles?.forEach { subtitle ->
                        if (result.isEmpty()) {
                            // Because the separator test is result.isEmpty(), an empty first
                            // string leaves result empty, and the next entry is then added without
                            // a leading ", ".
                            result += subtitle
                        } else result += ", $subtitle"
                    }
                }

                return result
            }

            /**
             * Joins only the genre names with ", ", so Drama and Comedy give "Drama, Comedy".
             */
            fun getGenres(): String {
                var result = ""
                if (genres.isNullOrEmpty().not()) {
                    genres?.forEach { genre ->
                        if (result.isEmpty()) {
                            result += genre?.name
                        } else result += ", " + genre?.name
                    }
                }
                return result
            }

            /**
             * Same pattern as getCastList. Inside the lambda, the parameter named directors is the
             * current element and shadows the list property.
             */
            fun getDirectors(): String {
                var result = ""
                if (directors.isNullOrEmpty().not()) {
                    directors?.forEach { directors ->
                        if (result.isEmpty()) {
                            result += directors?.name + " " + directors?.lastName
                        } else result += ", " + directors?.name + " " + directors?.lastName
                    }
                }
                return result
            }

            /**
             * Uses " - " rather than ", ", which matches the separator infoText uses, so the icon
             * names read as further segments of that line.
             */
            fun rtukTags(): String {
                var result = ""
                if (rtukIconIds.isNullOrEmpty().not()) {
                    rtukIconIds?.forEach { rtukIcon ->
                        if (result.isEmpty()) {
                            result += (rtukIcon?.displayName)
                        } else result += " - " + rtukIcon?.displayName
                    }
                }
                return result
            }

            data class Genre(
                val name: String,
            )

            data class Group(
                val name: String,
            )

            data class Director(
                val id: String,
                val image: String,
                @SerializedName("last_name")
                val lastName: String,
                val name: String,
                val slug: String,
                val webUrl: String,
            )

            data class RtukIconId(
                @SerializedName("display_name")
                val displayName: String,
                val image: String,
            )

            data class Season(
                val id: Int,
                val name: String,
                val position: Int,
                val slug: String,
            )

            data class Cast(
                val id: String,
                val image: String,
                @SerializedName("last_name")
                val lastName: String,
                val name: String,
                val slug: String,
            )
        }

            /**
             * Compares type with AssetType typeName values, and the first matching branch gives
             * the label. Two asset types share each of the first two labels and the last one. Any
             * unrecognized type returns "".
             */
            fun getContentType(): String {
                return when {
                    type == AssetType.MOVIE.typeName || type == AssetType.MOVIE_ASSET.typeName -> "film"
                    type == AssetType.EPISODE.typeName || type == AssetType.SERIE.typeName
                    -> "dizi"

                    type == AssetType.SPECIAL.typeName -> "özel video"
                    type == AssetType.TRAILER.typeName -> "fragman"
                    type == AssetType.EXTRA.typeName || type == AssetType.RECAP.typeName -> "ekstra"
                    else -> ""
                }
            }

        /**
         * Builds one " - " separated line from the IMDb score, card tag, genres, year and rating
         * icons, skipping any that are absent. For example, score "7.5", no card tag, genres Drama
         * and Comedy, year "2020" and icons X and Y give "7.5 - Drama - Comedy - 2020 - X - Y".
         */
        fun infoText(): String {
            var s = ""
            if (meta.imdbScore?.isNotEmpty() == true) {
                s += meta.imdbScore
            }
            if (cardTag?.isNotEmpty() == true) {
                if (s.isNotEmpty()) s += " - "
                s += cardTag
            }
            // Each genre becomes its own segment here, unlike the comma list from getGenres. A
            // null genres list is skipped by the safe call.
            meta.genres?.forEach { genre ->
                if (s.isNotEmpty()) s += " - "
                s += genre?.name
            }
            // A year of "0" is skipped the same way as an empty or null year.
            if (meta.year?.isNotEmpty() == true && meta.year != "0") {
                if (s.isNotEmpty()) s += " - "
                s += meta.year
            }

            // All rating icons are added as one piece from rtukTags, whose own " - " joins make
            // them look like separate segments.
            if (meta.rtukIconIds.isNullOrEmpty().not()) {
                if (s.isNotEmpty()) s += " - "
                s += meta.rtukTags()
            }
            return s
        }
        }
}
