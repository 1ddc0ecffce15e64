/*
 * Turns a user-entered address or zip into coordinates with the platform Geocoder, then loads
 * clinics near those coordinates and reports the outcome through LiveData. searchNearbyClinics
 * checks the input and geocodes it, and a match hands off to fetchClinicListWith, which runs the
 * use case on the injected dispatcher. Results land in the plain clinicList field and in zipCode,
 * while problems go to apiError. Each failure path re-posts the current zipCode and clears
 * isDataLoading. setUserLocationToClinic works only on clinics that an earlier successful search
 * left in clinicList.
 */
package com.galrivan.melviza.ui.appointment.viewModels

import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.useCases.GetNearbyClinicListUseCase
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.io.IOException
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ClinicSearchViewModel @Inject constructor(
    private val nearbyClinicListUseCase: GetNearbyClinicListUseCase,
    private val iODispatcher: CoroutineDispatcher,
    private val application: Application,
) : ViewModel() {
    /**
     * Replaced only when a search returns a non-empty list, so a later failed search leaves the
     * earlier results in place.
     */
    var clinicList: List<Clinic> = arrayListOf()
    var isDataLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var apiError: MutableLiveData<String> = MutableLiveData("")

    /**
     * Holds the zip of the last search that found clinics; failure paths re-post its current value
     * so observers fire again without it changing.
     */
    var zipCode: MutableLiveData<String> = MutableLiveData("")
    private var lat = 0.0
    private var longitude = 0.0

    fun searchNearbyClinics(context: Context?, zip: String) {
        FirebaseEvents.logEvent(context, "search_clinic_by_address", null)

        // isBlank also catches whitespace-only input, so "  " gets the prompt without any geocoder
        // call.
        if (zip.isBlank()) {
            apiError.postValue("Please enter address in search box")
            zipCode.postValue(zipCode.value)
            isDataLoading.postValue(false)
        } else {
            // Appends the country, so a bare "10001" is looked up as "10001, USA".
            getLocationFromAddress(context, "$zip, USA") { address ->

                if (address != null) {
                    fetchClinicListWith(address.latitude, address.longitude, zip)
                    // These fields are written after the fetch has been launched, but the fetch
                    // gets the coordinates as arguments and does not read them.
                    lat = address.latitude
                    longitude = address.longitude

                } else {
                    // Reached for a null context, no match, a geocoder error or an IOException.
                    apiError.postValue("Address not found")
                    zipCode.postValue(zipCode.value)
                    isDataLoading.postValue(false)

                }
            }

        }

    }

    /**
     * Merges both Geocoder APIs into one callback that receives the first match or null, asking
     * for at most one result.
     */
    private fun getLocationFromAddress(context: Context?,zipcode: String, onSuccess: (Address?) -> Unit) {
        if (context == null) {
            onSuccess(null)
            return
        }

        val geocoder = Geocoder(context)

        // API 33 and later use the listener form; older versions call the blocking overload
        // directly on the caller's thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(zipcode, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    onSuccess(addresses.firstOrNull())
                }

                override fun onError(errorMessage: String?) {
                    onSuccess(null)
                }
            })
        } else {
            @Suppress("DEPRECATION")
            val addresses = try {
                geocoder.getFromLocationName(zipcode, 1)
            } catch (e: IOException) {
                null
            }
            onSuccess(addresses?.firstOrNull() ?: null)
        }
    }

    private fun fetchClinicListWith(lat: Double, longitude: Double, zip: String) {
        viewModelScope.launch(iODispatcher) {
            try {
                // execute is a suspend function, so this awaits the result
                val resource =  nearbyClinicListUseCase.execute(lat, longitude)
                // A non-empty message wins over any data that comes with it.
                if (!resource.message.isNullOrEmpty()) {
                    apiError.postValue(resource.message)
                    zipCode.postValue(zipCode.value)
                } else {
                    // A null or empty list is reported with the no_clinic_found string resource.
                    if (!resource.data.isNullOrEmpty()) {
                        clinicList = resource.data!!
                        zipCode.postValue(zip)
                    } else {
                        apiError.postValue(application.getString(R.string.no_clinic_found))
                        zipCode.postValue(zipCode.value)
                    }
                }

            } catch (e: Exception) {
                apiError.postValue("Error fetching clinics: ${e.message}")
            } finally {
                // Runs on every outcome, including after an exception, so loading is always
                // cleared.
                isDataLoading.postValue(false)
            }
        }
    }
    /**
     * Mutates the clinics in place; does nothing when clinicList is empty.
     */
    fun setUserLocationToClinic(lat: Double, lng: Double) {
        for (clinic in clinicList) {
            clinic.setOrigin(lat, lng)
        }
    }

}
