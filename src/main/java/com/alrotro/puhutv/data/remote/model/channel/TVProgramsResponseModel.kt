/*
 * Models a program schedule: Gson fills this ArrayList subclass with items, and each item formats
 * its own time range whenever programTime is read.
 */
package com.alrotro.puhutv.data.remote.model.channel

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

class TVProgramsResponseModel : ArrayList<TVProgramsResponseModel.TVProgramResponseModelItem>() {
    data class TVProgramResponseModelItem(
        val end: String?,
        @SerializedName("live_channel_id") val liveChannelId: String?,
        @SerializedName("live_channel_name") val liveChannelName: String?,
        val start: String?,
        val title: String?
    ) {
        // start and end are epoch seconds; formatted as "HH:mm - HH:mm"
        val programTime: String
            get() {
                // A new formatter is built on every read, so the output uses the device's default
                // time zone.
                val sdf = SimpleDateFormat("HH:mm", Locale("tr", "TR"))
                // Seconds times 1000 gives milliseconds. A null side prints empty, as in " -
                // 21:30", and a non-numeric string makes toLong throw.
                return "${start?.toLong()?.let { sdf.format(it * 1000) } ?: ""} - ${end?.toLong()?.let { sdf.format(it * 1000) } ?: ""}"
            }
    }
}
