/*
 * Holds a user profile deserialized from JSON, with Gson mapping snake_case keys and every field
 * defaulting to an empty string.
 */
package com.alrotro.puhutv.data.remote.model.user

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import com.google.gson.annotations.SerializedName

data class User(
    var id: String? = "",
    var email: String? = "",

    @SerializedName("birthdate")
    var birthdate: String? = "",

    var name: String? = "",

    var gender: String? = "",

    @SerializedName("profile_picture")
    var profilePhoto: String? = "",

    @SerializedName("created_at")
    var registerDate: String? = "",
) {
    /**
     * Reads no User field, so every call yields a fresh value such as anon- followed by a random
     * UUID.
     */
    fun generateAnonymousID(): String {
        return "anon-" + generateUniqueID()
    }

    // Converts the UTC register date to yyyyMMdd, or null if it can't be parsed
    val formattedRegisterDate: String?
        get() {
            var formattedDate: String? = null
            try {
                val originalFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                // The input is read as GMT because the trailing Z is matched only as a literal.
                originalFormat.timeZone = TimeZone.getTimeZone("GMT")
                // The output uses the default zone, so 2021-03-05T23:30:00Z becomes 20210306 on a
                // UTC+3 device.
                val targetFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                // A null date returns null at once, and an empty string fails to parse and also
                // yields null.
                val date: Date = originalFormat.parse(registerDate ?: return null)
                formattedDate = targetFormat.format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return formattedDate
        }

}
