/*
 * Serialises Event to and from a JSON object with ten capitalised keys. Required text fields go
 * through stringAdapter and fail on null or absence, while optional ones go through
 * optionalStringAdapter. Attributes and Metrics share one map adapter, and Session goes to
 * whatever adapter the Moshi instance supplies for it. Reading collects values into locals and
 * builds the Event once the object closes; writing emits every key in the order of the options
 * list.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * rely on that order. Inserting or reordering a name means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "EventType",
        "Attributes",
        "Metrics",
        "Timestamp",
        "ClientSdkVersion",
        "AppPackageName",
        "AppTitle",
        "AppVersionCode",
        "SdkName",
        "Session"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "eventType"
    )

    /**
     * Values are typed Any, so nested objects and arrays come back as maps and lists, and JSON
     * numbers come back as Double; for example, {"count": 3} in Metrics reads as 3.0.
     */
    private val attributesAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            Any::class.java
        ),
        emptySet(),
        "attributes"
    )

    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "clientSdkVersion"
    )

    private val sessionAdapter: JsonAdapter<Session?> = moshi.adapter(
        Session::class.java,
        emptySet(),
        "session"
    )

    override fun fromJson(reader: JsonReader): Event {
        reader.beginObject()
        var eventType: String? = null
        var attributes: Map<String, Any>? = null
        var metrics: Map<String, Any>? = null
        var timestamp: String? = null
        var clientSdkVersion: String? = null
        var appPackageName: String? = null
        var appTitle: String? = null
        var appVersionCode: String? = null
        var sdkName: String? = null
        var session: Session? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventType = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                    .unexpectedNull("eventType", "EventType", reader)

                // An absent map and a null map both leave attributes null; this adapter keeps no
                // presence flag to tell them apart.
                1 -> attributes = attributesAdapter.fromJson(reader)

                // Metrics reuses the attributes adapter because both fields have the same map
                // type.
                2 -> metrics = attributesAdapter.fromJson(reader)

                3 -> timestamp = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util
                    .unexpectedNull("timestamp", "Timestamp", reader)

                4 -> clientSdkVersion = optionalStringAdapter.fromJson(reader)

                5 -> appPackageName = optionalStringAdapter.fromJson(reader)

                6 -> appTitle = optionalStringAdapter.fromJson(reader)

                7 -> appVersionCode = optionalStringAdapter.fromJson(reader)

                8 -> sdkName = optionalStringAdapter.fromJson(reader)

                9 -> session = sessionAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys are skipped, so extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Missing required fields are reported here, after the whole object has been read.
        // Optional fields pass through as read, so an absent key becomes null.
        return Event(
            eventType = eventType ?: throw com.squareup.moshi.internal.Util
                .missingProperty("eventType", "EventType", reader),
            timestamp = timestamp ?: throw com.squareup.moshi.internal.Util
                .missingProperty("timestamp", "Timestamp", reader),
            attributes = attributes,
            metrics = metrics,
            clientSdkVersion = clientSdkVersion,
            appPackageName = appPackageName,
            appTitle = appTitle,
            appVersionCode = appVersionCode,
            sdkName = sdkName,
            session = session
        )
    }

    override fun toJson(writer: JsonWriter, value: Event?) {
        // A null Event is rejected with a message pointing to nullSafe instead of being written as
        // JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("EventType")
        stringAdapter.toJson(writer, value.eventType)

        writer.name("Attributes")
        attributesAdapter.toJson(writer, value.attributes)

        writer.name("Metrics")
        attributesAdapter.toJson(writer, value.metrics)

        writer.name("Timestamp")
        stringAdapter.toJson(writer, value.timestamp)

        writer.name("ClientSdkVersion")
        optionalStringAdapter.toJson(writer, value.clientSdkVersion)

        writer.name("AppPackageName")
        optionalStringAdapter.toJson(writer, value.appPackageName)

        writer.name("AppTitle")
        optionalStringAdapter.toJson(writer, value.appTitle)

        writer.name("AppVersionCode")
        optionalStringAdapter.toJson(writer, value.appVersionCode)

        writer.name("SdkName")
        optionalStringAdapter.toJson(writer, value.sdkName)

        writer.name("Session")
        sessionAdapter.toJson(writer, value.session)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Event)"
}
