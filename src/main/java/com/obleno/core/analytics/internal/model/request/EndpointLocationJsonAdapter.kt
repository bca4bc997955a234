/*
 * Converts EndpointLocation to and from a JSON object with six capitalised keys, using one
 * nullable string adapter for the four text fields and a nullable double adapter for the two
 * coordinates. Reading first collects each key's value together with a flag saying the key was
 * seen. It then builds a default EndpointLocation and overwrites only the fields that were seen,
 * so a missing key keeps the default while an explicit null clears it. Writing emits all six keys
 * in a fixed order.
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class EndpointLocationJsonAdapter(moshi: Moshi) : JsonAdapter<EndpointLocation>() {
    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson
     * depend on this order. Matching is exact, so a key such as "city" counts as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "City",
        "Country",
        "Latitude",
        "Longitude",
        "PostalCode",
        "Region"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "city"
    )
    /**
     * The boxed Double type lets the adapter read and write null for the coordinates.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType, emptySet<Annotation>(), "latitude"
    )

    override fun toString(): String = "GeneratedJsonAdapter(EndpointLocation)"

    override fun fromJson(reader: JsonReader): EndpointLocation {
        reader.beginObject()
        var cityOrNull: String? = null
        var countryOrNull: String? = null
        var latitudeOrNull: Double? = null
        var longitudeOrNull: Double? = null
        var postalCodeOrNull: String? = null
        var regionOrNull: String? = null
        // Presence flags are kept apart from the values because null is itself a valid value. For
        // {"City": null}, cityIsSet is true and city becomes null; for {}, the default from
        // EndpointLocation() is kept.
        var cityIsSet = false
        var latitudeIsSet = false
        var longitudeIsSet = false
        var postalCodeIsSet = false
        var regionIsSet = false
        var countryIsSet = false
        // If a key repeats, the later value wins, since each branch just reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cityOrNull = stringAdapter.fromJson(reader)
                    cityIsSet = true
                }
                1 -> {
                    countryOrNull = stringAdapter.fromJson(reader)
                    countryIsSet = true
                }
                2 -> {
                    latitudeOrNull = doubleAdapter.fromJson(reader)
                    latitudeIsSet = true
                }
                3 -> {
                    longitudeOrNull = doubleAdapter.fromJson(reader)
                    longitudeIsSet = true
                }
                4 -> {
                    postalCodeOrNull = stringAdapter.fromJson(reader)
                    postalCodeIsSet = true
                }
                5 -> {
                    regionOrNull = stringAdapter.fromJson(reader)
                    regionIsSet = true
                }
                -1 -> {
                    // Unknown keys are consumed name and then value, so the loop stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starts from the no-argument constructor's defaults, and each property is replaced only
        // when its key was seen.
        val endpointLocation = EndpointLocation()
        endpointLocation.city = if (cityIsSet) cityOrNull else endpointLocation.city
        endpointLocation.country = if (countryIsSet) countryOrNull else endpointLocation.country
        endpointLocation.latitude = if (latitudeIsSet) latitudeOrNull else endpointLocation.latitude
        endpointLocation.longitude = if (longitudeIsSet) longitudeOrNull else endpointLocation.longitude
        endpointLocation.postalCode = if (postalCodeIsSet) postalCodeOrNull else endpointLocation.postalCode
        endpointLocation.region = if (regionIsSet) regionOrNull else endpointLocation.region
        return endpointLocation
    }

    override fun toJson(writer: JsonWriter, value: EndpointLocation?) {

        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written whatever the values are; for null ones, the writer's
        // serializeNulls setting decides whether they appear in the output.
        writer.beginObject()
        writer.name("City")
        stringAdapter.toJson(writer, value.city)
        writer.name("Country")
        stringAdapter.toJson(writer, value.country)
        writer.name("Latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("Longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("PostalCode")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("Region")
        stringAdapter.toJson(writer, value.region)
        writer.endObject()
    }
}
