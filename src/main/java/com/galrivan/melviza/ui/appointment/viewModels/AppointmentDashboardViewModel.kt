/*
 * Backs an appointment dashboard that shows scheduled appointments and three clinic lists:
 * recently visited, nearby and favorites. Each load runs on the injected dispatcher inside
 * viewModelScope, reports progress through isDataLoading and messages or failures through
 * apiError, and stores its result in a private cache. The UI then copies the cache for the
 * selected tab into scheduledSortedList or clinicsSortedList through the update*DataSource
 * methods. Recently visited clinics come from past appointments, so loadAppointmentList must
 * finish before setLastVisited can add visit details to nearby or favorite clinics. Nearby loads
 * and favorite toggles need a location fix, which startLocationUpdate requests.
 */
package com.galrivan.melviza.ui.appointment.viewModels

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.useCases.GetAddRemoveFavoriteClinicUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentListUseCase
import com.galrivan.melviza.utils.data.useCases.GetFavoriteClinicsListUseCase
import com.galrivan.melviza.utils.data.useCases.GetNearbyClinicListUseCase
import com.galrivan.melviza.utils.location.LocationPermissions
import com.melviza.lucidquickscreen.utils.AppUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class AppointmentDashboardViewModel @Inject constructor(
    private val appointmentListUseCase: GetAppointmentListUseCase,
    private val nearbyClinicListUseCase: GetNearbyClinicListUseCase,
    private val favoriteClinicsListUseCase: GetFavoriteClinicsListUseCase,
    private val addRemoveFavoriteClinicUseCase: GetAddRemoveFavoriteClinicUseCase,
    private val iODispatcher: CoroutineDispatcher,
) : ViewModel() {

    // LiveData for UI state
    var isDataLoading = MutableLiveData(false)
    /**
     * Posted true after every favorite toggle outcome so the UI redraws the affected row.
     */
    var updateDataSource = MutableLiveData(false)
    /**
     * Empty means nothing to report; loads post backend messages or exception text here, and
     * clearApiError resets it.
     */
    var apiError = MutableLiveData("")

    /**
     * When true, a flag makes the next fetch for its list reload instead of reusing a non-empty
     * cache; the matching load resets it before starting.
     */
    private var forceUpdateScheduled = false
    private var forceUpdateFavorite = false
    private var forceUpdateNearBy = false

    /**
     * Chooses which cache fetchClinicsList and updateClinicsDataSource read; SCHEDULED and
     * RECENTLY_VISITED both take their else branch.
     */
    var selectedListType: ListType = ListType.SCHEDULED
    /**
     * Snapshot copies read by the UI; they change only when fetchClinicsList or an
     * update*DataSource call reassigns them.
     */
    var scheduledSortedList: List<Appointments> = listOf()
    var clinicsSortedList: List<Clinic> = listOf()

    var searchByAddressText : String = ""
    /**
     * Built by loadAppointmentList and replaced as a whole at the end of each load, ordered by
     * lastVisited.
     */
    var recentlyVisitedList: MutableList<Clinic> = ArrayList()
    /**
     * Null means never loaded; both null and empty make the next non-forced fetch reload.
     */
    private var scheduledList: List<Appointments>? = null
    private var nearByList: List<Clinic>? = null
    private var favoriteClinicsList: MutableList<Clinic>? = null

    enum class ListType {
        SCHEDULED,
        RECENTLY_VISITED,
        NEAR_BY,
        FAVORITES
    }

    /**
     * Returns true only when location services are on and foreground permission is granted, after
     * registering for updates; false means no fix will arrive, so nearby loads and favorite
     * toggles stay blocked.
     */
    fun startLocationUpdate(
        @ApplicationContext context: Context,
        activity: Activity?,
    ): Boolean {
        if (LocationPermissions.isLocationServiceOn(activity) && LocationPermissions.isForegroundLocationPermissionAllowed(context)) {
            getLocation(context)
            return true
        }
        return false
    }

    // Load scheduled appointments
    fun loadAppointmentList(forcedUpdate: Boolean) {
        // Returns early only when nothing forces a reload and the cache already holds at least one
        // appointment.
        if (!forcedUpdate && !forceUpdateScheduled && scheduledList?.isNotEmpty() == true) {
            return
        }
        // postValue is used because the result is also posted from the IO coroutine, off the main
        // thread.
        isDataLoading.postValue(true)
        forceUpdateScheduled = false
        viewModelScope.launch(iODispatcher) {
            try {
                val result = appointmentListUseCase.execute()
                // The ArrayList copy is shallow, so added clinics stay out of the live list until
                // the reassignment below, but lastVisited updates land on Clinic objects shared
                // with it.
                val visitedList = ArrayList(recentlyVisitedList)
                val appointments = result.data ?: emptyList()
                // Scheduled: appointments with status 0 or 1
                scheduledList = appointments.filter { it.statusId == 0 || it.statusId == 1 }

                // Report the API message, if any
                if (!result.message.isNullOrEmpty()) {
                    apiError.postValue(result.message)
                }

                // Only completed appointments (statusId 2) with a clinic and a start before the
                // current date from AppUtils count; a null startTime on such an appointment throws
                // and is reported through apiError. Example: two past appointments for clientID 7
                // add the first clinic, then the second copies its clinic's lastVisited onto that
                // entry.
                for (appointment in appointments) {
                    val time = appointment.startTime
                    val visitList =
                        visitedList.filter { it.clientID == appointment.clientID }
                    val formattedCurrentDateNow =
                        AppUtils.removeDateInMillisWithoutTime(Calendar.getInstance().time)
                    if (appointment.statusId == 2) {
                        // Add into recently visited
                        if (time!!.time < formattedCurrentDateNow && appointment.clinic != null) {
                            if (visitList.isEmpty()) {
                                // First visit
                                visitedList.add(appointment.clinic!!)
                            } else {
                                // Update
                                visitList.firstOrNull()?.lastVisited = appointment.clinic?.lastVisited
                            }
                        }
                    }
                }

                // sortBy is ascending and puts clinics with a null lastVisited first.
                if (visitedList.size > 1) {
                    visitedList.sortBy { it.lastVisited }
                }
                recentlyVisitedList = visitedList

            } catch (e: Exception) {
                // The catch covers use-case failures and the startTime check above; finally clears
                // the loading flag in every case.
                apiError.postValue("Failed to load appointments: ${e.message}")
            } finally {
                isDataLoading.postValue(false)
            }
        }
    }

    /**
     * On a cache hit, clinicsSortedList is set right away; on a miss, only an async load starts,
     * so the caller must call updateClinicsDataSource once isDataLoading turns false.
     */
    fun fetchClinicsList(forcedUpdate: Boolean) {
        if (selectedListType == ListType.NEAR_BY) {
            if (!forcedUpdate && !forceUpdateNearBy && nearByList?.isNotEmpty() == true) {
                clinicsSortedList = nearByList!!.toList()
                return
            }
            loadNearbyListWithCurrentLocation()
        } else if (selectedListType == ListType.FAVORITES) {
            if (!forcedUpdate && !forceUpdateFavorite && favoriteClinicsList?.isNotEmpty() == true) {
                clinicsSortedList = favoriteClinicsList!!.toList()
                return
            }
            loadFavoriteList()
        } else {
            // Tabs other than nearby and favorites read recentlyVisitedList, which
            // loadAppointmentList rebuilds.
            if (forceUpdateScheduled) {
                loadAppointmentList(true)
            } else {
                clinicsSortedList = recentlyVisitedList.toList()
            }
        }
    }

    /**
     * Set when nearby clinics are requested before a fix; the location listener clears it and
     * starts the deferred load.
     */
    var waitingForLocation = false

    private fun loadNearbyListWithCurrentLocation() {
        // A coordinate of 0.0 is treated as no fix yet, so a real fix exactly on the equator or
        // the prime meridian counts as missing.
        if (locationLatitude != 0.0 && locationLongitude != 0.0) {
            loadNearbyList(locationLatitude, locationLongitude)
        } else {
            // If location not ready, wait for the next location update
            waitingForLocation = true
        }
    }

    /**
     * Must be assigned before setClinicOriginLocation runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferredClinic: Clinic

    fun setClinicOriginLocation() {
        preferredClinic.setOrigin(locationLatitude, locationLongitude)
    }

    private fun loadNearbyList(latitude: Double, longitude: Double) {
        forceUpdateNearBy = false
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            try {
                val result = nearbyClinicListUseCase.execute(latitude, longitude)
                // Report the API message, if any
                if (!result.message.isNullOrEmpty()) {
                    apiError.postValue(result.message)
                }
                // Null data becomes an empty list; setLastVisited then copies visit details and
                // the current origin onto each clinic.
                nearByList = result.data ?: ArrayList()
                setLastVisited(nearByList)
            } catch (e: Exception) {
                apiError.postValue("Failed to load nearby clinics: ${e.message}")
            } finally {
                isDataLoading.postValue(false)
            }
        }
    }

    private fun loadFavoriteList() {
        forceUpdateFavorite = false
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            try {
                val result = favoriteClinicsListUseCase.execute()
                // Report the API message, if any
                if (!result.message.isNullOrEmpty()) {
                    apiError.postValue(result.message)
                }
                // Made mutable so an unfavorited clinic can be removed in addRemoveFavorite.
                favoriteClinicsList = result.data?.toMutableList() ?: java.util.ArrayList()
                setLastVisited(favoriteClinicsList)
            } catch (e: Exception) {
                apiError.postValue("Failed to load favorite clinics: ${e.message}")
            } finally {
                isDataLoading.postValue(false)
            }
        }
    }

    /**
     * The index refers to clinicsSortedList as currently shown. Returns false without a request
     * when there is no fix; true only means the request was launched, and the outcome arrives
     * through updateDataSource.
     */
    fun addRemoveFavorite(index: Int): Boolean {
        val clinic = clinicsSortedList[index]
        if (locationLatitude == 0.0 || locationLongitude == 0.0) {
            return false
        }
        viewModelScope.launch(iODispatcher) {
            // The current isFavourite is sent, and the flag is flipped only once the backend confirms
            // the change; a failed or refused request only redraws the row.
            val result = addRemoveFavoriteClinicUseCase.execute(
                clinic.distributorId,
                clinic.locationId,
                clinic.locationNum,
                clinic.isFavourite
            )
            // Cleared on every outcome so the row stops showing progress.
            clinic.isUpdating = false
            // Only an explicit true nested in the response counts as success; null at any level is
            // treated as refused.
            if (result.data?.data?.addOrRemoveFavouriteClinic != true) {
                updateDataSource.postValue(true)
                return@launch
            }
            clinic.isFavourite = !clinic.isFavourite
            // Forces a favorites reload only when the change was made from the nearby or recently
            // visited tab.
            markForceUpdateFavorite()
            // updateFavoritesInList runs before remove so the clinic's new false flag is still
            // copied to its matches in the nearby and recently visited lists.
            if (!clinic.isFavourite && selectedListType == ListType.FAVORITES) {
                updateFavoritesInList()
                favoriteClinicsList?.remove(clinic)
            }
            updateDataSource.postValue(true)
        }
        return true
    }

    private var locationManager: LocationManager? = null
    var locationLatitude: Double = 0.0
    var locationLongitude: Double = 0.0

    /**
     * The first fix unregisters the listener, so only one update is used per startLocationUpdate
     * call.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locationManager?.removeUpdates(this)
            locationManager = null
            locationLatitude = location.latitude
            locationLongitude = location.longitude
            if (waitingForLocation) {
                waitingForLocation = false
                loadNearbyList(locationLatitude, locationLongitude)
            }
            println("Location Updated - LAT: $locationLatitude And LONG: $locationLongitude")
        }

        override fun onProviderEnabled(provider: String) {
            println("GPS enabled")
        }

        override fun onProviderDisabled(provider: String) {
            println("GPS disabled")
        }
    }

    /**
     * The network provider with 0 ms and 0 m delivers the first available fix; if the service is
     * missing, locationManager is null and nothing is requested.
     */
    private fun getLocation(@ApplicationContext context: Context) {
        // Get the LocationManager
        locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Request location updates
        try {
            locationManager?.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0,
                0f,
                locationListener
            )
        } catch (e: SecurityException) {
            // Without permission no fix can arrive, so no deferred nearby load stays pending.
            waitingForLocation = false
        }
    }

    /**
     * Unregisters the listener in case no fix arrived before the ViewModel was cleared.
     */
    override fun onCleared() {
        locationManager?.removeUpdates(locationListener)
        super.onCleared()
    }

    fun updateListType(listType: ListType) {
        selectedListType = listType
    }

    fun updateAppointmentsDataSource() {
        scheduledSortedList = ArrayList()
        scheduledSortedList = scheduledList?.toList() ?: listOf()
    }

    /**
     * Falls back to an empty list while the selected cache is still null.
     */
    fun updateClinicsDataSource() {
        clinicsSortedList = ArrayList()
        clinicsSortedList = if (selectedListType == ListType.NEAR_BY) {
            nearByList?.toList() ?: listOf()
        } else if (selectedListType == ListType.FAVORITES) {
            favoriteClinicsList?.toList() ?: listOf()
        } else {
            recentlyVisitedList.toList()
        }
    }

    /**
     * Returns an empty string when context is null.
     */
    fun getNoDataFoundMessage(context: Context?): String {
        return when (selectedListType) {
            ListType.SCHEDULED -> context?.getString(R.string.no_upcoming_appointments)
            ListType.RECENTLY_VISITED -> context?.getString(R.string.no_recently_visited)
            ListType.NEAR_BY -> context?.getString(R.string.no_nearby_clinics)
            ListType.FAVORITES -> context?.getString(R.string.no_favorite_clinic)
        } ?: ""
    }

    private fun updateFavoritesInList() {
        favoriteClinicsList?.forEach { favClinic ->
            // update near by
            nearByList?.find {
                it.distributorId == favClinic.distributorId && it.locationId == favClinic.locationId
            }?.let {
                it.isFavourite = favClinic.isFavourite
            }

            // update recently visit
            recentlyVisitedList.find {
                it.distributorId == favClinic.distributorId && it.locationId == favClinic.locationId
            }?.let {
                it.isFavourite = favClinic.isFavourite
            }
        }
    }

    /**
     * Matches clinics by distributorId plus locationId; a clinic with no visit gets clientID 0, a
     * null lastVisited and an empty serviceName.
     */
    private fun setLastVisited(list: List<Clinic>?) {
        list?.forEach {
            val visited = recentlyVisitedList.find { v ->
                v.distributorId == it.distributorId && v.locationId == it.locationId
            }
            it.clientID = visited?.clientID ?: 0
            it.lastVisited = visited?.lastVisited
            it.serviceName = visited?.serviceName ?: ""
            it.setOrigin(locationLatitude, locationLongitude)
        }
    }

    private fun markForceUpdateFavorite() {
        if (selectedListType == ListType.NEAR_BY || selectedListType == ListType.RECENTLY_VISITED) {
            forceUpdateFavorite = true
        }
    }

    fun clearApiError() {
        // Uses value, not postValue, so it must be called on the main thread.
        apiError.value = ""
    }
}
