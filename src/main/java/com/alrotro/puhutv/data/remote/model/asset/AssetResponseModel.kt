/*
 * Models a Gson-parsed asset response: one Data record with nested ad, analytics and meta
 * settings, optionally chaining to a next asset of the same shape. Data turns its type string into
 * a Turkish content label. AdSettings builds a VMAP ad request URL from its own fields plus
 * playback, user and advertising-id values passed in by the caller. Meta turns loosely typed
 * skip-intro and next-video times into Long values. No state is shared, so calls may come in any
 * order.
 */
package com.alrotro.puhutv.data.remote.model.asset

import com.alrotro.puhutv.data.remote.model.asset.AssetResponseModel.Data
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.alrotro.puhutv.data.remote.model.asset.AssetType
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.Random

/**
 * The whole payload sits under a single data key.
 */
data class AssetResponseModel(val data: Data) {

    data class Data(
        @SerializedName("ad_settings")
        val adSettings: AdSettings,
        @SerializedName("display_name")
        val displayName: String,
        val id: Int,
        val image: String,
        @SerializedName("media_analytic_settings")
        val mediaAnalyticSettings: MediaAnalyticSettings,
        val meta: Meta,
        @SerializedName("serie_id")
        val serieId: Int,
        @SerializedName("serie_slug")
        val serieSlug: String,
        val slug: String,
        val title: String,
        val type: String,
        @SerializedName("video_id")
        val videoId: String,
        @SerializedName("next_asset")
        val nextAsset: Data?
    ) {
        /**
         * Compares the raw type string with AssetType names, so two asset kinds can share one
         * label. Any unmatched type, for example a new kind from the server, yields an empty
         * label.
         */
        fun getContentType() =
            when (type) {
                AssetType.MOVIE_ASSET.typeName, AssetType.MOVIE.typeName -> "film"
                AssetType.SERIE.typeName, AssetType.EPISODE.typeName -> "dizi"
                AssetType.SPECIAL.typeName -> "özel video"
                AssetType.TRAILER.typeName -> "fragman"
                AssetType.EXTRA.typeName, AssetType.RECAP.typeName -> "ekstra"
                else -> ""
            }

        data class AdSettings(
            val breakSecond: Int,
            val category: String,
            val estimateSecond: Int,
            val section: String,
            val target: String,
            val url: String
        ) {
            /**
             * Locale.US keeps the %d numbers in ASCII digits. A null duration, startPos or
             * appVersion is not rejected and is formatted as the text null.
             */
            fun getAdUrl(
                duration: Long?,
                startPos: Int?,
                userOrGuestId: String?,
                loggedIn: Boolean?,
                appVersion: String?,
                adInfo: AdvertisingIdClient.Info?
            ): String {
                // Empty or anonymous ids are replaced by a random seven-digit id
                var userId = userOrGuestId
                // A null id is kept as is and ends up as userID=null.
                if (userOrGuestId != null && userOrGuestId.isEmpty()) {
                    // nextInt(1000000) returns 0..999999, so the sum falls in 1000000..1999999. A
                    // draw of 42 gives "1000042".
                    userId = (Random().nextInt(1000000) + 1000000).toString()
                } else {
                    if (userOrGuestId != null && userOrGuestId.startsWith("anon-")) {
                        userId = (Random().nextInt(1000000) + 1000000).toString()
                    }
                }

                var adUrl = String.format(
                    Locale.US,
                    "%s/services/vmap?platform=android_app&site=Videohub&category=%s&section=%s&target=%s&currentTime=%d&duration=%d&userID=%s&isLogin=%d&appVersion=%s",
                    "https://ads.streaming.example",
                    category,
                    section,
                    target,
                    startPos,
                    duration,
                    userId,
                    if (loggedIn == true) 1 else 0,
                    appVersion
                )
                // The advertising-id parameters are added only when that info is present. is_lat
                // is 1 when the user limits ad tracking.
                if (adInfo != null) {
                    adUrl = String.format(
                        Locale.US,
                        "%s&rdid=%s&is_lat=%d&idtype=adid",
                        adUrl,
                        adInfo.id,
                        if (adInfo.isLimitAdTrackingEnabled) 1 else 0
                    )
                }
                return adUrl
            }
        }

        data class MediaAnalyticSettings(
            val category: String,
            val show: String,
            val subCategory: String,
            val title: String
        )

        data class Meta(
            val description: String,
            val duration: Long,
            @SerializedName("episode_number")
            val episodeNumber: Int,
            val groups: List<Group>,
            @SerializedName("is_new")
            val isNew: Boolean,
            @SerializedName("is_original")
            val isOriginal: Boolean,
            @SerializedName("season_id")
            val seasonId: Int,
            @SerializedName("season_number")
            val seasonNumber: Int,
            @SerializedName("skip_intro_at")
            val skipIntroAt: Any? = -1L,
            @SerializedName("skip_intro_start_at")
            val skipIntroStartAt: Any? = -1L,
            @SerializedName("next_video_at")
            val nextVideoAt: Any? = -1L

            ) {

            /**
             * Parsed again on every read, with no caching.
             */
            val nextVideoAtLong: Long?
                get() = parseLongValue(nextVideoAt)

            fun getSkipIntroAtLong(): Long? {
                return parseLongValue(skipIntroAt)
            }

            fun getSkipIntroStartAtLong(): Long? {
                return parseLongValue(skipIntroStartAt)
            }

            /**
             * A numeric JSON value held in Any arrives as Double, and the fraction is dropped, so
             * 12.9 becomes 12. A boolean maps to the -1L sentinel, the same as the defaults. A
             * non-numeric string or any other type gives null.
             */
            private fun parseLongValue(value: Any?): Long? {
                return when (value) {
                    is Double -> value.toLong()
                    is Long -> value
                    is String -> value.toLongOrNull()
                    is Boolean -> -1L
                    is Int -> value.toLong()
                    else -> null
                }
            }

            data class Group(
                val name: String
            )
        }
    }
}
