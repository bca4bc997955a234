/*
 * Converts a TopicsDataModel to and from a JSON object with the short keys "id", "t" and "m".
 * Reading fills three nullable locals by key, then builds the model only once the object is
 * closed, throwing if any key is null or absent. Writing emits the three keys in a fixed order.
 */
package com.obleno.core.topics.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * Moshi adapter for [TopicsDataModel].
 */
internal class TopicsDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<TopicsDataModel>() {

    /**
     * The order sets the indices selectName returns: 0 for "id", 1 for "t", 2 for "m".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "t",
            "m")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "topicId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "taxonomyVersion")

    override fun fromJson(reader: JsonReader): TopicsDataModel {
        var topicId: Int? = null
        var taxonomyVersion: Long? = null
        var modelVersion: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means an unknown key; both its name and value are skipped so the reader stays on
            // the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws at once; a repeated key simply overwrites the earlier
                // value.
                0 -> topicId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicId",
                        "id",
                        reader)
                1 -> taxonomyVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxonomyVersion",
                        "t",
                        reader)
                2 -> modelVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelVersion",
                        "m",
                        reader)
            }
        }
        reader.endObject()

        // Absent keys only fail after the whole object is read, e.g. {"id":5,"t":1} throws for
        // modelVersion.
        return TopicsDataModel(topicId ?: throw Util.missingProperty("topicId",
                "id",
                reader),
                taxonomyVersion ?: throw Util.missingProperty("taxonomyVersion",
                        "t",
                        reader),
                modelVersion ?: throw Util.missingProperty("modelVersion",
                "m",
                reader))
    }
    /**
     * 37 is the exact length of the text built: 21 + 15 + 1 characters.
     */
    override fun toString() = buildString(37) {
        append("GeneratedJsonAdapter(").append("TopicsDataModel")
        append(')')
    }

    override fun toJson(writer: JsonWriter, value: TopicsDataModel?) {
        // Null values are refused here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.topicId)
        writer.name("t")
        longAdapter.toJson(writer, value.taxonomyVersion)
        writer.name("m")
        longAdapter.toJson(writer, value.modelVersion)
        writer.endObject()
    }
}
