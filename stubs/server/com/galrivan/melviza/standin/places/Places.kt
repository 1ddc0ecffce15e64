// Stand-in for the phone's geocoding service, because Android's Geocoder asks a platform backend
// that Robolectric lacks (its own shadow answers only per Geocoder object, and the app makes a new
// one per lookup). A gazetteer of the places tests name: a search finds the places whose name the
// searched text holds; a reverse lookup answers the nearest ones.
// The shadow is registered in src/test/resources/robolectric.properties.
package com.galrivan.melviza.standin.places

import android.location.Address
import android.location.Geocoder
import android.location.Location
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object Places {
    private const val NEAR_METRES = 1000f
    private val known = ArrayList<Address>()

    /** A place the service knows: its first address line at that position. */
    fun add(latitude: Double, longitude: Double, addressLine: String) {
        known += Address(Locale.getDefault()).apply {
            this.latitude = latitude
            this.longitude = longitude
            setAddressLine(0, addressLine)
        }
    }

    /** The known places within NEAR_METRES of a position, nearest first. */
    internal fun near(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        known.map { it to distance(latitude, longitude, it) }.filter { it.second <= NEAR_METRES }
            .sortedBy { it.second }.take(maxResults).map { it.first }

    /** The known places whose first address line the searched text holds, in the order they were added. */
    internal fun named(text: String, maxResults: Int): List<Address> =
        known.filter { text.contains(it.getAddressLine(0), ignoreCase = true) }.take(maxResults)

    private fun distance(latitude: Double, longitude: Double, place: Address): Float {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, place.latitude, place.longitude, result)
        return result[0]
    }
}

@Implements(Geocoder::class)
class StandInGeocoderShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    protected fun getFromLocationName(locationName: String, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(Places.named(locationName, maxResults))

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        Places.near(latitude, longitude, maxResults)
}
