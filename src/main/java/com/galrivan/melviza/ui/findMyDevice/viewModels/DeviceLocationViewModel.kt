/*
 * Tracks the phone's position while a qualifying hearing-aid set is connected, records it as the
 * last known position of each connected aid, and reads those positions back to decide what a
 * find-my-device screen can show. updateHearingAidLocation checks the device type, stores the
 * activity and set, and calls getLocation, which registers locationListener. Each fix unregisters
 * the listener and, if the ten-second throttle allows, runs saveHearingAidLocation, which starts
 * local and remote saves and posts the fix to locationData. On the reading side,
 * getLocationFromRemote and getLocationFromPreferences fill savedAidLocation, and
 * isShowFindMyService combines it with live connection state.
 */
package com.galrivan.melviza.ui.findMyDevice.viewModels

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.icu.util.Calendar
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.DeviceConfiguration
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.data.usecase.GetDeviceLocationFromRemoteUseCase
import com.galrivan.melviza.utils.data.usecase.SaveDeviceLocationToLocalUseCase
import com.galrivan.melviza.utils.data.usecase.SaveDeviceLocationToRemoteUseCase
import com.galrivan.melviza.utils.location.BackgroundLocationWorker
import com.galrivan.melviza.utils.location.LocationPermissions
import com.melviza.lucidquickscreen.utils.AppUtils
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class DeviceLocationViewModel @Inject constructor(
    private val saveDeviceLocationToRemoteUseCase: SaveDeviceLocationToRemoteUseCase,
    private val saveDeviceLocationToLocalUseCase: SaveDeviceLocationToLocalUseCase,
    private val getDeviceLocationFromRemoteUseCase: GetDeviceLocationFromRemoteUseCase,
) : ViewModel() {
    /**
     * Assigned only in updateHearingAidLocation just before getLocation registers the listener, so
     * any fix that reaches saveHearingAidLocation finds it initialised.
     */
    private lateinit var hearingAidSet: HearingAidSet
    // Held weakly: this view model outlives the activity when it is recreated.
    private var activityReference: WeakReference<Activity>? = null
    /**
     * Becomes null once the activity is collected; the listener checks it before saving.
     */
    private val activity: Activity? get() = activityReference?.get()
    /**
     * Kept after getLocation so that removeLocationCallback unregisters from the same manager the
     * listener was registered with.
     */
    private var locationManager: LocationManager? = null
    /**
     * Stays null until the first saved fix creates it, so a caller reading it earlier gets null
     * rather than an empty LiveData.
     */
    var locationData: MutableLiveData<Location>? = null
    /**
     * Overwritten on every fix, even a throttled one; saveHearingAidLocation reads these fields
     * rather than its location argument.
     */
    var locationLatitude = 0.0
    var locationLongitude = 0.0
    /**
     * Save throttle: cleared when a fix is saved and set back ten seconds later by
     * locationUpdateDelay.
     */
    var isUpdateLocation = true
    /**
     * Replaced by getLocationFromRemote and, only when stored preferences hold a position, by
     * getLocationFromPreferences.
     */
    var savedAidLocation = HearingAidLocationModel()
    /**
     * One instance mutated in place by getRemoteHearingAidLocation; once it holds a position,
     * getLocationFromRemote reuses it without another request.
     */
    val remoteLocation = HearingAidLocationModel()
    var isGPSEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    private var isForegroundLocationAllowed: MutableLiveData<Boolean> = MutableLiveData(false)

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Unregisters on the first fix, so each getLocation call yields at most one save.
            removeLocationCallback()
            locationLatitude = location.latitude
            locationLongitude = location.longitude
            // Example: a fix at 0 s saves and clears the flag; a fix at 4 s from a second
            // updateHearingAidLocation call only updates the coordinates; a fix after 10 s saves
            // again.
            if (activity != null && isUpdateLocation) {
                isUpdateLocation = false
                // Posts to the main looper whatever thread delivers the fix; the delay is in
                // milliseconds.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    locationUpdateDelay()
                }, 10000)

                saveHearingAidLocation(location)
            }
        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    companion object {
        const val LOCATION_WORK_TAG = "LOCATION_WORK_TAG"
    }

    /**
     * Returns true only when background location permission is granted and the work was enqueued.
     * CANCEL_AND_REENQUEUE replaces any work already under the same unique name, so repeated calls
     * leave a single schedule; 15 minutes is the shortest interval WorkManager allows for periodic
     * work.
     */
    fun setUpWorkManager(context: Context): Boolean {
        if (LocationPermissions.isBackgroundLocationPermissionAllowed(context = context)) {
            val workRequest: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(
                    BackgroundLocationWorker::class.java,
                    15,
                    TimeUnit.MINUTES
                )
                    .addTag(LOCATION_WORK_TAG)
                    .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                LOCATION_WORK_TAG,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                workRequest
            )
            return true
        }
        return false
    }

    /**
     * A null set does nothing. A null base context gives a type id of 0, so only the ids read from
     * the aids can match.
     */
    fun updateHearingAidLocation(activity: Activity, set: HearingAidSet?) {
        set ?: return
        val deviceTypeId = when (activity.baseContext) {
            null -> {
                0
            }
            else -> {
                SharedPrefs.getInt(activity.baseContext, "HEARING_AID_TYPE_ID")
            }
        }
        // Matches when the stored id or the id read from either aid equals 11; otherwise nothing
        // is stored and no location is requested.
        if (deviceTypeId == 11 ||
            (set.left?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 11) ||
            (set.right?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 11)
        ) {
            activityReference = WeakReference(activity)
            hearingAidSet = set
            getLocation()
        }
    }

    //region Location
    @SuppressLint("MissingPermission")
    private fun saveHearingAidLocation(location: Location) {
        // Reached only from the listener after it has checked that activity is non-null.
        val saveActivity = activity!!
        val configuration = DeviceConfiguration(hearingAidSet, saveActivity.baseContext)
        // One timestamp is used for both sides, so both dates are set even for a side that is not
        // connected.
        val timeStamp = AppUtils.formatDateToString(Calendar.getInstance().time)
        val locationModel = HearingAidLocationModel()
        // Only a connected side gets its serial and the current coordinates; a disconnected side
        // keeps the model's defaults.
        hearingAidSet.left?.let {
            if (isConnected(it.device)) {
                // A serial that does not parse as an integer is stored as 0.
                var serialNumber = 0
                try {
                    serialNumber =
                        Integer.parseInt(configuration.leftSN)
                } catch (e: Exception) {

                }
                locationModel.leftSerial = serialNumber
                locationModel.leftLatitude = locationLatitude
                locationModel.leftLongitude = locationLongitude
            }
        }
        hearingAidSet.right?.let {
            if (isConnected(it.device)) {
                var serialNumber = 0
                try {
                    serialNumber =
                        Integer.parseInt(configuration.rightSN)
                } catch (e: Exception) {

                }
                locationModel.rightSerial = serialNumber
                locationModel.rightLatitude = locationLatitude
                locationModel.rightLongitude = locationLongitude
            }
        }
        locationModel.leftDate = timeStamp
        locationModel.rightDate = timeStamp

        // With neither side present, nothing is saved and nothing is posted to locationData.
        if (hearingAidSet.left == null && hearingAidSet.right == null) {
            return
        }
        // Both helpers launch their own coroutines, so this block starts the saves and does not
        // wait for either to finish.
        viewModelScope.launch {
            saveLocationToLocalDB(locationModel, activity?.baseContext)
            if (AppUtils.isNetworkAvailable(activity?.baseContext)) {
                saveLocationToRemote(
                    locationModel
                )
            }
        }
        // postValue delivers the value on the main thread, so observers may see it after this
        // method returns.
        if (locationData == null) {
            locationData = MutableLiveData(location)
        }
        locationData?.postValue(location)
    }

    private fun saveLocationToRemote(locationModel: HearingAidLocationModel) {
        viewModelScope.launch {
            if (AppUtils.isNetworkAvailable(activity?.baseContext)) {
                saveDeviceLocationToRemoteUseCase.execute(locationModel)
            }
        }
    }

    /**
     * A null context skips the local save.
     */
    fun saveLocationToLocalDB(locationModel: HearingAidLocationModel, context: Context?) {
        context ?: return
        viewModelScope.launch {
            saveDeviceLocationToLocalUseCase.execute(context, locationModel)
        }
    }

    /**
     * For HEARING_AIDS, true if either side reports connected; for any other type, only the
     * charging case is checked.
     */
    @Suppress("DEPRECATION")
    private fun isHearingAidConnected(set: HearingAidSet?, deviceType: HearingAidSet.DeviceType): Boolean {
        if (deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
            if (isConnected(set?.left?.device)) {
                return true
            }
            if (isConnected(set?.right?.device)) {
                return true
            }
        } else {
            if (isConnected(set?.chargingCase?.device)) {
                return true
            }
        }
        return false
    }

    /**
     * Calls the device's no-argument isConnected method by reflection; a null device, a missing
     * method, a non-Boolean result or any thrown exception gives false.
     */
    private fun isConnected(device: BluetoothDevice?): Boolean {
        return try {
            val m: Method? = device?.javaClass?.getMethod("isConnected")
            (m?.invoke(device) as? Boolean) ?: false
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Posts isGPSEnabled false when location services are off and isForegroundLocationAllowed
     * false without foreground permission; otherwise it registers the listener. The network
     * provider is used when a network is available and GPS otherwise. A zero interval and distance
     * ask for every update, but the listener removes itself after the first. A SecurityException
     * is caught, so no updates arrive and no status is posted.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        val locationActivity = activity!!

        if (LocationPermissions.isLocationServiceOn(locationActivity)) {

            isGPSEnabled.postValue(true)
            if (LocationPermissions.isForegroundLocationPermissionAllowed(locationActivity.baseContext)) {
                isForegroundLocationAllowed.postValue(true)
                locationManager =
                    activity?.baseContext?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                try {
                    val locationSourceProvider =
                        if (AppUtils.isNetworkAvailable(activity?.baseContext)) {
                            android.location.LocationManager.NETWORK_PROVIDER
                        } else {
                            android.location.LocationManager.GPS_PROVIDER
                        }
                    locationManager?.requestLocationUpdates(
                        locationSourceProvider,
                        0L,
                        0f,
                        locationListener
                    )

                } catch (e: SecurityException) {
                }
            } else {
                isForegroundLocationAllowed.postValue(false)
            }

        } else {
            isGPSEnabled.postValue(false)
        }
    }

    private fun locationUpdateDelay() {
        isUpdateLocation = true
    }

    private fun removeLocationCallback() {
        locationManager?.removeUpdates(locationListener)
    }

    /**
     * Unregisters so the location manager stops calling into a cleared view model.
     */
    override fun onCleared() {
        removeLocationCallback()
        super.onCleared()
    }

    //endregion

    //region API
    suspend fun isHALocationAvailable(context: Context?, serials: List<String>?): Boolean {
        // A non-blank latitude string on either side returns true without being parsed. Otherwise
        // the remote fetch runs and the answer is read from remoteLocation; for example, a
        // response holding only a right entry with latitude 12.3 gives true. Without a network,
        // remoteLocation keeps whatever an earlier fetch left in it.
        val leftLatitude =
            SharedPrefs.getString(context, "HEARING_AID_LEFT_LATITUDE")
        val rightLatitude =
            SharedPrefs.getString(context, "HEARING_AID_RIGHT_LATITUDE")

        return if (!leftLatitude.isNullOrBlank()) {
            true
        } else if (!rightLatitude.isNullOrBlank()) {
            true
        } else {
            getLocationFromRemote(context, serials = serials)
            !(remoteLocation.leftLatitude == 0.0 && remoteLocation.rightLatitude == 0.0)
        }
    }

    private suspend fun getRemoteHearingAidLocation(
        context: Context?,
        serials: List<String>?,
    ): HearingAidLocationModel {
        // Without a network this returns a fresh empty model rather than remoteLocation.
        if (!AppUtils.isNetworkAvailable(context)) {
            return HearingAidLocationModel()
        }
        val response = getDeviceLocationFromRemoteUseCase.execute(context, serials)
        if (response.data?.data?.userHearingAidLocation?.isNotEmpty() == true) {

            // Both sides start as the first entry; the branch below moves the other side to the
            // second entry, or to null if there is only one.
            var left = response.data?.data?.userHearingAidLocation?.first()
            var right = response.data?.data?.userHearingAidLocation?.first()

            // The second entry, if any, belongs to the other side
            if (response.data?.data?.userHearingAidLocation?.first()?.side == "Left") {
                right =
                    if (response.data?.data?.userHearingAidLocation?.size ?: 0 > 1) response.data?.data?.userHearingAidLocation?.get(
                        1
                    ) else null
            } else {
                left =
                    if (response.data?.data?.userHearingAidLocation?.size ?: 0 > 1) response.data?.data?.userHearingAidLocation?.get(
                        1
                    ) else null
            }
            // A side missing from the response leaves its fields in remoteLocation as they were;
            // missing coordinates become 0.0 and a missing timestamp becomes an empty string.
            left?.let {
                remoteLocation.leftSerial = it.serialNumber?.toInt() ?: 0
                remoteLocation.leftLatitude = it.geoLocation?.latitude?.toDouble() ?: 0.0
                remoteLocation.leftLongitude = it.geoLocation?.longitude?.toDouble() ?: 0.0
                remoteLocation.leftDate = it.lastConnectedTimeStamp?.toString() ?: ""
            }
            right?.let {
                remoteLocation.rightSerial = it.serialNumber?.toInt() ?: 0
                remoteLocation.rightLatitude = it.geoLocation?.latitude?.toDouble() ?: 0.0
                remoteLocation.rightLongitude = it.geoLocation?.longitude?.toDouble() ?: 0.0
                remoteLocation.rightDate = it.lastConnectedTimeStamp?.toString() ?: ""
            }
        }
        // Returns the shared instance, so the caller and remoteLocation refer to the same object.
        return remoteLocation
    }

    suspend fun getLocationFromRemote(context: Context?, serials: List<String>? = emptyList()) {
        // After a network fetch, savedAidLocation and remoteLocation are the same object, so later
        // fetches also change what savedAidLocation shows.
        savedAidLocation = when {
            remoteLocation.isLeftLocationAvailable() || remoteLocation.isRightLocationAvailable() -> {
                remoteLocation
            }
            else -> {
                getRemoteHearingAidLocation(
                    context, serials = serials
                )
            }
        }
    }

    /**
     * Each numeric value that is missing or does not parse becomes 0 or 0.0. savedAidLocation is
     * replaced only when the result reports a position on either side; otherwise the previous
     * value stays.
     */
    fun getLocationFromPreferences(context: Context?) {
        val locationModel = HearingAidLocationModel()
        locationModel.leftLatitude =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_LEFT_LATITUDE"
                ).toDouble()
            } catch (e: Exception) {
                0.0
            }
        locationModel.leftLongitude =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_LEFT_LONGITUDE"
                ).toDouble()
            } catch (e: Exception) {
                0.0
            }
        locationModel.rightLatitude =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_RIGHT_LATITUDE"
                ).toDouble()
            } catch (e: Exception) {
                0.0
            }
        locationModel.rightLongitude =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_RIGHT_LONGITUDE"
                ).toDouble()
            } catch (e: Exception) {
                0.0
            }
        locationModel.leftDate =
            SharedPrefs.getString(context, "HEARING_AID_LEFT_LOCATION_DATE")
        locationModel.rightDate =
            SharedPrefs.getString(context, "HEARING_AID_RIGHT_LOCATION_DATE")
        locationModel.leftSerial =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_LEFT_SERIAL"
                ).toInt()
            } catch (e: Exception) {
                0
            }
        locationModel.rightSerial =
            try {
                SharedPrefs.getString(
                    context,
                    "HEARING_AID_RIGHT_SERIAL"
                ).toInt()
            } catch (e: Exception) {
                0
            }
        if (locationModel.isLeftLocationAvailable() || locationModel.isRightLocationAvailable()) {
            savedAidLocation = locationModel
        }
    }
    //endregion

    fun locationPermissionStatus(context: Context): String {
        // Background permission is checked first, so it reports "Always" even though foreground
        // permission would also pass.
        return if (LocationPermissions.isBackgroundLocationPermissionAllowed(context)) {
            "Always"
        } else if (LocationPermissions.isForegroundLocationPermissionAllowed(context)) {
            "While Using"
        } else {
            "Denied"
        }
    }

    /**
     * Demo mode and charging-case sets never show the service. When the type id is 11, the service
     * shows if either side has a saved position or either aid is connected. Otherwise it shows
     * only when checkTypeId is false, a saved position exists and the stored id is exactly 1. For
     * example, a null context gives an id of 0, so with checkTypeId false the result is false even
     * when a position is saved.
     */
    fun isShowFindMyService(
        set: HearingAidSet?,
        context: Context?,
        checkTypeId: Boolean = true
    ): Boolean {
        if (set?.isDemoMode == true) {
            return false
        }
        if (set?.deviceType == HearingAidSet.DeviceType.CHARGING_CASE) {
            return false
        }
        val isAnyHearingAidAvailable =
            savedAidLocation.isLeftLocationAvailable() || savedAidLocation.isRightLocationAvailable()
        val isAnyHearingAidConnected =
            isHearingAidConnected(
                set,
                HearingAidSet.DeviceType.HEARING_AIDS
            )
        val deviceTypeId = when (context) {
            null -> {
                0
            }
            else -> {
                SharedPrefs.getInt(context, "HEARING_AID_TYPE_ID")
            }
        }
        return if (deviceTypeId == 11 ||
            (set?.left?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 11) ||
            (set?.right?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 11)
        ) {
            isAnyHearingAidAvailable || isAnyHearingAidConnected
        } else {
            if (checkTypeId) {
                false
            } else {
                isAnyHearingAidAvailable && deviceTypeId == 1
            }
        }
    }
}
