/*
 * Converts BatchItem to and from a JSON object whose only recognised field, "BatchItem", maps
 * string keys to EventsBatch objects. Reading walks the object field by field, hands the map to a
 * Moshi map adapter and discards any other field. Writing emits that single field through the same
 * map adapter. The map is required, so an explicit JSON null and an absent field both end in an
 * exception.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BatchItemJsonAdapter(moshi: Moshi) : JsonAdapter<BatchItem>() {

    /**
     * selectName returns 0 for "BatchItem" and -1 for any other name, which the when below relies
     * on.
     */
    private val options = JsonReader.Options.of("BatchItem")

    /**
     * The adapter is built from the parameterized type Map<String, EventsBatch>, so each map value
     * goes through whatever adapter Moshi resolves for EventsBatch.
     */
    private val eventsBatchMapAdapter: JsonAdapter<Map<String, EventsBatch>> =
        moshi.adapter<Map<String, EventsBatch>>(
            Types.newParameterizedType(
                Map::class.java, String::class.java,
                EventsBatch::class.java
            ), emptySet(), "eventsBatchMap")

    override fun fromJson(reader: JsonReader): BatchItem? {
        reader.beginObject()
        var eventsBatchMap: Map<String, EventsBatch>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If the field appears more than once, the last value read replaces earlier
                    // ones.
                    eventsBatchMap = eventsBatchMapAdapter.fromJson(reader)
                    // A JSON null here is rejected at once, naming the property and the reader's
                    // position.
                    if (eventsBatchMap == null) {
                        throw Util.unexpectedNull(
                            "eventsBatchMap",
                            "BatchItem",
                            reader
                        )
                    }
                }
            }

        }
        reader.endObject()
        // Still null only when no "BatchItem" field was present in the object.
        if (eventsBatchMap == null) {
            throw Util.missingProperty(
                "eventsBatchMap",
                "BatchItem",
                reader
            )
        }

        return BatchItem(eventsBatchMap)
    }

    override fun toJson(writer: JsonWriter, value_: BatchItem?) {
        // Nulls are refused rather than written as JSON null; callers must wrap the adapter with
        // nullSafe() for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("BatchItem")
        eventsBatchMapAdapter.toJson(writer, value_.eventsBatchMap)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BatchItem)"
    }
}
