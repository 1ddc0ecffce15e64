// Stand-in for the phone's geocoding service (behind android.location.Geocoder), which can't be
// reached from here. A Robolectric shadow of Geocoder that looks a name up in the map data a test
// gives it (places), as the service looks it up in its own. A test class registers it with
// @Config(shadows = [StandInGeocoder::class]).
package com.galrivan.melviza.standin.geocoder

import android.location.Address
import android.location.Geocoder
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(Geocoder::class)
class StandInGeocoder {
    companion object {
        /** The map data: a place's name (ZIP code, city, street) and its latitude and longitude. */
        val places = LinkedHashMap<String, Pair<Double, Double>>()

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    /** The places whose name the searched text holds, in the order they were given. */
    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int, listener: Geocoder.GeocodeListener) {
        val found = places.filterKeys { locationName.contains(it, ignoreCase = true) }.map { (name, position) ->
            Address(Locale.US).apply { featureName = name; latitude = position.first; longitude = position.second }
        }
        listener.onGeocode(found.take(maxResults))
    }
}
