/*
 * Holds coarse device location and address fields under capitalized JSON names, and tries to fill
 * them itself when constructed. With fine-location permission, it picks the most accurate
 * last-known fix among enabled providers and rounds the coordinates with limitToDecimals(1). It
 * then reverse-geocodes the unrounded coordinates for postal code, city, region and country code.
 * Without a context, permission, location manager or cached fix, every field stays null.
 */
package com.obleno.core.analytics.internal.model.request

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import com.ad.core.AdSDK
import com.ad.core.utils.common.PermissionUtils
import com.ad.core.utils.common.extension.limitToDecimals
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model to hold location data for the endpoint
 * Additionally, it fetches and sets the location data it the permission is granted
 * or set the data to null if the permission is not granted
 */

@JsonClass(generateAdapter = true)
internal class EndpointLocation {
    @Json(name = "Latitude")
    var latitude: Double? = null

    @Json(name = "Longitude")
    var longitude: Double? = null

    @Json(name = "PostalCode")
    var postalCode: String? = null

    @Json(name = "City")
    var city: String? = null

    @Json(name = "Region")
    var region: String? = null

    @Json(name = "Country")
    var country: String? = null

    /**
     * Geocoder.getFromLocation may block while it resolves an address, so constructing an instance
     * can take time on the calling thread.
     */
    init {
        try {
            AdSDK.applicationContext?.let { context ->
                if (PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

                    locationManager?.let { locationManagerNotNull ->
                        var bestLocation: Location? = null
                        // Passing true limits the loop to enabled providers.
                        val providers = locationManagerNotNull.getProviders(true)
                        for (provider in providers) {
                            // getLastKnownLocation only returns a cached fix and never requests a
                            // new one; providers without one are skipped.
                            val tempLoc = locationManagerNotNull.getLastKnownLocation(provider) ?: continue
                            // A smaller accuracy value means a tighter radius; the first fix seeds
                            // the comparison, and on a tie the earlier provider's fix is kept.
                            if (bestLocation == null || tempLoc.accuracy < bestLocation.accuracy) {
                                bestLocation = tempLoc
                            }
                        }
                        bestLocation?.let {
                            // Only the stored coordinates are rounded; the geocoder below receives
                            // the full-precision values.
                            latitude = bestLocation.latitude.limitToDecimals(1)
                            longitude = bestLocation.longitude.limitToDecimals(1)
                            val geocoder = Geocoder(context)
                            val addresses = geocoder.getFromLocation(
                                bestLocation.latitude,
                                bestLocation.longitude,
                                1
                            )
                            // Only the first address is used; a null or empty result leaves all
                            // four address fields null.
                            postalCode = addresses?.firstOrNull()?.postalCode
                            city = addresses?.firstOrNull()?.locality
                            region = addresses?.firstOrNull()?.adminArea
                            country = addresses?.firstOrNull()?.countryCode
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // location data stays as far as it was filled
        }
    }
}
