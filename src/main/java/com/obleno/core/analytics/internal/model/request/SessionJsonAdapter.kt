/*
 * Decodes and encodes a `Session` as a JSON object with the keys Id, Duration, StartTimestamp and
 * StopTimestamp, using one Moshi delegate adapter per property type. `fromJson` records which
 * optional properties appeared in a bit mask. It then builds the object either through the primary
 * constructor or through the reflective defaults constructor, which it caches in `constructorRef`.
 * `toJson` always writes all four keys in a fixed order.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
internal class SessionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Session>() {
    /**
     * Keys are matched by position, so index 0 to 3 in `fromJson` maps to Id, Duration,
     * StartTimestamp and StopTimestamp, and a key not in this list selects -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Id", "Duration", "StartTimestamp",
        "StopTimestamp"
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    private val durationAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "duration"
    )

    /**
     * This adapter decodes and encodes both StartTimestamp and StopTimestamp, since both are
     * nullable strings.
     */
    private val startTimestampAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "startTimestamp"
        )

    /**
     * The reflective constructor lookup is done at most once per adapter instance in the usual
     * case, and the result is reused by every later decode that needs defaults.
     */
    @Volatile
    private var constructorRef: Constructor<Session>? = null

    override fun fromJson(reader: JsonReader): Session {
        reader.beginObject()

        // Each cleared bit marks an optional property that was read from the JSON
        var mask0 = -1
        var id: String? = null
        var duration: Long? = null
        var startTimestamp: String? = null
        var stopTimestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Id must be present and non-null: an explicit JSON null fails here, and an absent
                // key fails after the loop with a missing-property error.
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "Id", reader
                    )

                1 -> {
                    duration = durationAdapter.fromJson(reader)
                    // Clears bit 1; even an explicit JSON null counts as read, so the default is
                    // not applied.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    startTimestamp = startTimestampAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    stopTimestamp = startTimestampAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff1 only when bits 1, 2 and 3 were all cleared. For example,
        // reading just Duration leaves 0xfffffffd, so the else branch runs.
        if (mask0 == 0xfffffff1.toInt()) {
            // All optional properties were read, so the primary constructor can be used directly
            return Session(
                id = id ?: throw Util.missingProperty("id", "Id", reader),
                duration = duration, startTimestamp = startTimestamp,
                stopTimestamp = stopTimestamp
            )
        } else {
            // Use the synthetic defaults constructor so that missing properties keep their default values
            val localConstructor: Constructor<Session> = this.constructorRef
                ?: Session::class.java.getDeclaredConstructor(
                    String::class.java, Long::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Kotlin's defaults constructor treats each still-set bit as "use the default". With
            // mask 0xfffffffd, startTimestamp and stopTimestamp get their declared defaults, and
            // the null values passed for them are ignored.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "Id", reader),
                duration,
                startTimestamp,
                stopTimestamp,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        // Null sessions are rejected; callers wanting JSON null must wrap this adapter with
        // `nullSafe()`.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Id")
        idAdapter.toJson(writer, value.id)
        writer.name("Duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("StartTimestamp")
        startTimestampAdapter.toJson(
            writer,
            value.startTimestamp
        )
        writer.name("StopTimestamp")
        startTimestampAdapter.toJson(
            writer,
            value.stopTimestamp
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Session)"
}
