/*
 * Converts EventsBatch to and from a JSON object holding an Endpoint object and an Events object
 * whose values are Event objects. Both parts are delegated to adapters resolved from the same
 * Moshi instance, so the Event entries are handled by whatever Event adapter that instance
 * provides. Both keys are required: a null value fails while reading, and a missing key fails
 * after the object ends.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class EventsBatchJsonAdapter(moshi: Moshi) : JsonAdapter<EventsBatch>() {
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "Endpoint",
            "Events"
        )
    private val endpointAdapter: com.squareup.moshi.JsonAdapter<Endpoint> =
        moshi.adapter<Endpoint>(
            Endpoint::class.java,
            emptySet(),
            "endpoint"
        )
    /**
     * Generic type arguments are erased at runtime, so Types.newParameterizedType supplies the
     * full map type. Keys stay strings, so {"Events": {"a": {...}}} yields one entry under "a".
     */
    private val eventsAdapter: com.squareup.moshi.JsonAdapter<Map<String, Event>> =
        moshi.adapter<Map<String, Event>>(
            Types.newParameterizedType(
                MutableMap::class.java,
                kotlin.String::class.java,
                Event::class.java
            ),
            emptySet(),
            "events"
        )

    override fun toString(): kotlin.String = "GeneratedJsonAdapter(EventsBatch)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader):
            EventsBatch {
        var _endpoint: Endpoint? = null
        var _events: Map<String, Event>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _endpoint = endpointAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("endpoint", "Endpoint",
                            reader)

                1 -> _events = eventsAdapter.fromJson(reader) ?: throw
                        com.squareup.moshi.internal.Util.unexpectedNull("events", "Events",
                            reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Endpoint is checked before events, so when both are missing the error names Endpoint.
        return EventsBatch(
            endpoint = _endpoint ?: throw
            com.squareup.moshi.internal.Util.missingProperty("endpoint", "Endpoint", reader),
            events = _events ?: throw
            com.squareup.moshi.internal.Util.missingProperty("events", "Events", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter,
                        value: EventsBatch?) {
        // A null batch is refused; wrap this adapter with nullSafe to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Endpoint")
        endpointAdapter.toJson(writer, value.endpoint)
        writer.name("Events")
        eventsAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}
