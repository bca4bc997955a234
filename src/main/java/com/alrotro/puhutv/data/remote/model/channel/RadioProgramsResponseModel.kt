/*
 * Holds a JSON array of radio program entries: the class extends ArrayList, so Gson fills it
 * straight from a top-level array, one item per element.
 */
package com.alrotro.puhutv.data.remote.model.channel

import com.google.gson.annotations.SerializedName

class RadioProgramsResponseModel : ArrayList<RadioProgramsResponseModel.RadioProgramsResponseModelItem>() {
    /**
     * Each element pairs a radio's id and name with its current and next artist and song.
     */
    data class RadioProgramsResponseModelItem(
        @SerializedName("current_artist_name")
        val currentArtistName: String?,
        @SerializedName("current_song_name")
        val currentSongName: String?,
        @SerializedName("next_artist_name")
        val nextArtistName: String?,
        @SerializedName("next_song_name")
        val nextSongName: String?,
        @SerializedName("radio_id")
        val radioId: String?,
        @SerializedName("radio_name")
        val radioName: String?
    )
}
