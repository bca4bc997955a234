/*
 * Reads and writes EndpointDemographic as a JSON object with seven string fields. fromJson records
 * in a bitmask which fields appeared. If all seven appeared, it calls the primary constructor.
 * Otherwise it calls the Kotlin synthetic default-argument constructor, looked up by reflection
 * and cached, so each missing field takes its declared default (manufacturer, model, time zone and
 * so on). toJson always writes all seven names in a fixed order.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class EndpointDemographicJsonAdapter(moshi: Moshi) : JsonAdapter<EndpointDemographic>() {
    /**
     * The index of each name here is the branch number in fromJson and also the bit it clears in
     * mask0.
     */
    private val options = JsonReader.Options.of(
        "Make",
        "Model",
        "ModelVersion",
        "Timezone",
        "AppVersion",
        "Platform",
        "PlatformVersion"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "make")

    /**
     * Volatile makes a constructor cached by one thread visible to others; threads racing on the
     * first lookup each resolve the same constructor and store it.
     */
    @Volatile
    private var constructorRef: Constructor<EndpointDemographic>? = null

    override fun fromJson(reader: JsonReader): EndpointDemographic? {
        reader.beginObject()
        // -1 sets every bit, meaning every parameter is still missing; each field read clears its
        // own bit.
        var mask0 = -1
        var make: String? = null
        var model: String? = null
        var modelVersion: String? = null
        var timeZone: String? = null
        var appVersion: String? = null
        var platform: String? = null
        var platformVersion: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    make = stringAdapter.fromJson(reader)
                    // 4294967294 is 0xFFFFFFFE, which clears bit 0 for Make; whatever the string
                    // adapter returns, null included, counts as present.
                    mask0 = mask0 and 4294967294L.toInt()
                }
                1 -> {
                    model = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    modelVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    timeZone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
                4 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279L.toInt()
                }
                5 -> {
                    platform = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263L.toInt()
                }
                6 -> {
                    platformVersion = stringAdapter.fromJson(reader)
                    // 0xFFFFFFBF clears bit 6, the last of the seven bits.
                    mask0 = mask0 and 4294967231L.toInt()
                }
                else -> continue
            }
        }

        reader.endObject()
        // 4294967168 is 0xFFFFFF80, the value left once bits 0 to 6 are all cleared. For example,
        // with only Make and Model present, mask0 is 0xFFFFFFFC, so the default-argument path
        // runs.
        return if (mask0 == 4294967168L.toInt()) {
            EndpointDemographic(
                make,
                model,
                modelVersion,
                timeZone,
                appVersion,
                platform,
                platformVersion
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The signature is seven Strings, then the Int mask, then the
                // DefaultConstructorMarker, matching the synthetic constructor Kotlin emits for a
                // class with default arguments.
                constructor = EndpointDemographic::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            // Each bit still set in mask0 tells the constructor to compute that parameter's
            // default instead of using the null passed in; the marker slot takes null.
            constructor.newInstance(
                make,
                model,
                modelVersion,
                timeZone,
                appVersion,
                platform,
                platformVersion,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EndpointDemographic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written even when a value is null, so the output never omits a
        // field.
        writer.beginObject()
        writer.name("Make")
        stringAdapter.toJson(writer, value_.make)
        writer.name("Model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("ModelVersion")
        stringAdapter.toJson(writer, value_.modelVersion)
        writer.name("Timezone")
        stringAdapter.toJson(writer, value_.timeZone)
        writer.name("AppVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("Platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("PlatformVersion")
        stringAdapter.toJson(writer, value_.platformVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EndpointDemographic)"
    }
}
