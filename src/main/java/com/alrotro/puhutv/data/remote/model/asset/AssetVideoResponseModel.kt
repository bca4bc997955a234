/*
 * Gson-mapped video asset reply whose VideoData entries order themselves by stream type first and
 * profile name second. pickBestVideo sorts a list by that order and returns its first entry, so
 * lower ranks are preferred.
 */
package com.alrotro.puhutv.data.remote.model.asset

import java.util.Collections
import com.google.gson.annotations.SerializedName

data class AssetVideoResponseModel(var data: Data) {
    data class Data(
        val videos: List<VideoData>?,
        @SerializedName("watch_count")
        val watchCount: Int = 0
    ) {

        data class VideoData(
            var id: Int = 0,
            var url: String? = "",
            @SerializedName("stream_type") var streamType: String? = "",
            @SerializedName("quality") var quality: Int = 0,
            @SerializedName("video_format") var videoFormat: String? = "",
            var profile: VideoProfile? = null
        ) : Comparable<VideoData> {
            /**
             * Lower is preferred: hls 0, pseudo 1, dash 2, and any other type, including null, 4.
             */
            val rank: Int
                get() {
                    return when (this.streamType) {
                        "hls" -> 0
                        "pseudo" -> 1
                        "dash" -> 2
                        else -> 4 // Default rank
                    }
                }

            val secondaryRank: Int
                get() {
                    // No profile or profile name ranks first
                    if (this.profile?.name == null) {
                        return 0
                    }
                    // Here the name is non-null, so an unknown name like "360p" gets 4 and sorts
                    // after 1080p.
                    return when (this.profile?.name) {
                        "480p" -> 1
                        "720p" -> 2
                        "1080p" -> 3
                        else -> 4
                    }
                }

            /**
             * Stream type always decides before profile: hls/720p (0,2) against dash/480p (2,1)
             * gives 0-2 = -2, so hls wins despite the lower resolution.
             */
            override fun compareTo(other: VideoData): Int {
                val currentRank = this.rank
                val otherRank = other.rank
                return if (currentRank == otherRank) {
                    val secondaryCompare = this.secondaryRank - other.secondaryRank
                    secondaryCompare
                } else {
                    currentRank - otherRank
                }
            }

            data class VideoProfile(
                var name: String? = ""
            )
        }

        /**
         * Defaults to this Data's videos and returns null when the list is null or empty.
         */
        fun pickBestVideo(videoDatas: List<VideoData>? = videos): VideoData? {
            if (videoDatas.isNullOrEmpty()) {
                return null
            }
            // Sorts the passed list in place, so callers see the new order; the stable sort keeps
            // equal entries in their original order.
            Collections.sort(videoDatas)
            return videoDatas[0]
        }
    }
}
