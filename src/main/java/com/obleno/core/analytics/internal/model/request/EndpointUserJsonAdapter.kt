/*
 * Reads and writes EndpointUser as a JSON object whose only known key is UserId, which must be
 * present and non-null. Any other key is skipped when reading.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

internal class EndpointUserJsonAdapter(moshi: Moshi) : JsonAdapter<EndpointUser>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("UserId")
    private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter<kotlin.String>(kotlin.String::class.java, emptySet(), "userId")

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(EndpointUser)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): EndpointUser {
        var _userId: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null UserId fails here at once, while a missing one fails later, when the
                // object is built. Both errors name the Kotlin property and the JSON key.
                0 -> _userId = stringAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("userId", "UserId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EndpointUser(
            userId = _userId ?: throw
            com.squareup.moshi.internal.Util.missingProperty("userId", "UserId", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: EndpointUser?) {
        // Null input is refused rather than written as JSON null; a caller that needs null must
        // use a null-safe wrapper of this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UserId")
        stringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }
}
