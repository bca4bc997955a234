/*
 * Reads and writes Endpoint as a JSON object with five fields; user, demographic and location go
 * to the Moshi adapters registered for their types. Only ChannelType has a default, so the mask
 * tracks a single bit. When ChannelType is present, the primary constructor is used. When it is
 * absent, the cached synthetic default-argument constructor supplies "CUSTOM".
 */
package com.obleno.core.analytics.internal.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class EndpointJsonAdapter(moshi: Moshi) :
    JsonAdapter<Endpoint>() {
    private val options = JsonReader.Options.of(
        "Address",
        "User",
        "Demographic",
        "ChannelType",
        "Location"
    )

    /**
     * Used only for Address; ChannelType has its own adapter below.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "address")

    private val userAdapter: JsonAdapter<EndpointUser?> =
        moshi.adapter(EndpointUser::class.java, emptySet(), "user")

    private val demographicAdapter: JsonAdapter<EndpointDemographic?> =
        moshi.adapter(
            EndpointDemographic::class.java, emptySet(),
            "demographic"
        )

    private val channelTypeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "channelType")

    private val locationAdapter: JsonAdapter<EndpointLocation?> =
        moshi.adapter(EndpointLocation::class.java, emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<Endpoint>? = null

    override fun fromJson(reader: JsonReader): Endpoint? {
        reader.beginObject()
        // Only bit 3, the position of ChannelType among the constructor parameters, is ever
        // cleared.
        var mask0 = -1
        var address: String? = null
        var user: EndpointUser? = null
        var demographic: EndpointDemographic? = null
        var channelType: String? = null
        var location: EndpointLocation? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Address, User, Demographic and Location are nullable with no default, so they
                // need no mask bit and stay null when absent.
                0 -> address = stringAdapter.fromJson(reader)

                1 -> user = userAdapter.fromJson(reader)

                2 -> demographic = demographicAdapter.fromJson(reader)

                3 -> {
                    // ChannelType is non-null in the model, so an explicit JSON null is rejected
                    // rather than replaced by the default.
                    channelType = channelTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channelType",
                        "ChannelType",
                        reader
                    )
                    // 0xFFFFFFF7 clears bit 3 only.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> location = locationAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"ChannelType":"X"} leaves 0xFFFFFFF7 and takes this branch, while
        // {"Address":"a"} leaves -1 and falls to the reflective path.
        return if (mask0 == 0xFFFFFFF7.toInt()) { // mask for parameters with default values
            Endpoint(
                address = address,
                user = user,
                demographic = demographic,
                channelType = channelType as String,
                location = location
            )
        } else {
            // The lookup is cached in constructorRef through also, so reflection runs only while
            // the field is still null.
            val localConstructor: Constructor<Endpoint> =
                this.constructorRef
                    ?: Endpoint::class.java.getDeclaredConstructor(
                        String::class.java,
                        EndpointUser::class.java,
                        EndpointDemographic::class.java,
                        String::class.java,
                        EndpointLocation::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // channelType is null here, and the set bit 3 in mask0 makes the constructor use its
            // default instead.
            localConstructor.newInstance(
                address,
                user,
                demographic,
                channelType,
                location,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, endpoint: Endpoint?) {
        // Nulls are refused; wrap the adapter with nullSafe() to write JSON null.
        if (endpoint == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Address")
        stringAdapter.toJson(writer, endpoint.address)
        writer.name("User")
        userAdapter.toJson(writer, endpoint.user)
        writer.name("Demographic")
        demographicAdapter.toJson(writer, endpoint.demographic)
        writer.name("ChannelType")
        channelTypeAdapter.toJson(writer, endpoint.channelType)
        writer.name("Location")
        locationAdapter.toJson(writer, endpoint.location)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Endpoint)"
    }
}
