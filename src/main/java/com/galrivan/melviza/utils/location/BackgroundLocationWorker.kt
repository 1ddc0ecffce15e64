/*
 * Records where a paired hearing aid was when this background job ran. doWork posts a block to the
 * main thread that checks whether the saved left and right Bluetooth addresses belong to bonded,
 * connected devices. If either is connected and background location is granted, it asks GPS for a
 * single fix. The fix becomes a HearingAidLocationModel, which is stored per side in SharedPrefs
 * and sent through ApiHelper. Along the way, each outcome appends a marker to a timestamped trail
 * saved under BACKGROUND_TASK_LOG.
 */
package com.galrivan.melviza.utils.location

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.icu.util.Calendar
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.ApiHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.melviza.lucidquickscreen.utils.AppUtils

import java.util.TimeZone

import kotlinx.coroutines.runBlocking

class BackgroundLocationWorker(
    context: Context,
    workerParams: WorkerParameters
): CoroutineWorker(context, workerParams) {

    /**
     * Returns success as soon as the block is posted to the main executor. The Bluetooth check,
     * the location request and the saving all happen later on the main thread, so the Result never
     * reflects them.
     */
    override suspend fun doWork(): Result {
        var logString = SharedPrefs.getString(applicationContext, "BACKGROUND_TASK_LOG")
        // The log accumulates across runs: each run appends a comma and a start time in dd-MM-yy
        // HH:mm form, in the device time zone, to the previously saved string.
        logString += ", ${AppUtils.formatDateToString(Calendar.getInstance().time, 
            "dd-MM-yy HH:mm", TimeZone.getDefault())} - BG Task Started"
        println("Work: Work Started")
        // Running on the main executor gives requestLocationUpdates a Looper, so the listener's
        // callbacks arrive on the main thread. runBlocking wraps a block with no suspending calls,
        // so it simply runs straight through.
        ContextCompat.getMainExecutor(applicationContext).execute {
            runBlocking {
                val isConnected = isDeviceConnected()
                // isDeviceConnected returns exactly two flags, left first and right last.
                val leftConnected = isConnected.first()
                val rightConnected = isConnected.last()

                if (leftConnected || rightConnected) {
                    logString += " - HA Connected"
                    if(
                        ActivityCompat.checkSelfPermission(
                            applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ){
                        logString += " - Location Permission Allowed"
                        val locationManager =
                            applicationContext.getSystemService(Context.LOCATION_SERVICE)
                                as? LocationManager

                        // The listener is one-shot: both callbacks that end the attempt unregister
                        // it before appending to the log.
                        val locationListener = object : LocationListener{
                            override fun onLocationChanged(location: Location) {
                                // With a 0 ms, 0 m request the first fix arrives as soon as GPS
                                // has one; removing updates here keeps later fixes from saving
                                // again.
                                locationManager?.removeUpdates(this)
                                logString += " - Location Fetched"

                                // Returns null when neither connected side has a stored serial, in
                                // which case only the log is saved.
                                val hearingAidLocation = getHearingAidLocationModel(
                                    applicationContext,
                                    leftConnected,
                                    rightConnected,
                                    location
                                )

                                saveHearingAidLocation(
                                    applicationContext,
                                    hearingAidLocation,
                                    logString
                                )
                            }

                            override fun onProviderEnabled(provider: String) {}

                            // Once GPS is switched off no fix will come, so the attempt is
                            // abandoned and the log is saved with the provider name.
                            override fun onProviderDisabled(provider: String) {
                                locationManager?.removeUpdates(this)
                                logString += " - ${provider} Disabled"
                                SharedPrefs.save(
                                    applicationContext, "BACKGROUND_TASK_LOG", logString
                                )
                            }
                        }

                        // If getSystemService yields no LocationManager, ?. skips the request and
                        // this run's log is never saved.
                        locationManager?.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            0L,
                            0f,
                            locationListener
                        )
                    }else{
                        logString += " - Location Permission Denied"
                        SharedPrefs.save(
                            applicationContext, "BACKGROUND_TASK_LOG", logString
                        )
                    }
                }else{
                    logString += " - HA not Connected"
                    SharedPrefs.save(
                        applicationContext, "BACKGROUND_TASK_LOG", logString
                    )
                }
            }
        }
        return Result.success()
    }

    /**
     * Only bonded devices whose address equals a saved left or right address are examined. Without
     * BLUETOOTH_CONNECT both flags stay false, and a device matching both saved addresses sets
     * both.
     */
    private fun isDeviceConnected(): List<Boolean> {
        val leftHearingAidAddress =
            SharedPrefs.getString(applicationContext, "LEFT_HEARING_AID_ADDRESS")
        val rightHearingAidAddress =
            SharedPrefs.getString(applicationContext, "RIGHT_HEARING_AID_ADDRESS")

        val bluetoothManager =
            applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

        var connectedLeft = false
        var connectedRight = false
        if (
            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED
        ) {
            val connectedDevices =
                bluetoothManager?.adapter?.bondedDevices?.filter {
                    it.address == leftHearingAidAddress || it.address == rightHearingAidAddress
                }
            connectedDevices?.forEach {
                if (it.isConnected()) {
                    if (it.address == leftHearingAidAddress) {
                        connectedLeft = true
                        println("Work: Left connected")
                    }
                    if (it.address == rightHearingAidAddress) {
                        connectedRight = true
                        println("Work: Right connected")
                    }
                } else {
                    println("Work: Device Not Connected: " + it.name)
                }
            }
        }
        return listOf(connectedLeft, connectedRight)
    }

    // BluetoothDevice.isConnected() is hidden API, so it is called via reflection
    private fun BluetoothDevice.isConnected(): Boolean {
        // Any failure to look up or invoke the method is rethrown as IllegalStateException, which
        // propagates out of isDeviceConnected and out of the main-thread block.
        return try {
            javaClass.getMethod("isConnected").invoke(this) as Boolean
        }catch (e: Exception){
            throw IllegalStateException(e)
        }
    }

    /**
     * Example: left connected with serial "12", right not connected → only the left coordinates
     * and leftSerial 12 are set, while both dates get the same timestamp. A blank serial makes
     * that side count as absent; a non-numeric serial makes toInt throw.
     */
    private fun getHearingAidLocationModel(
        context: Context,
        leftConnected: Boolean,
        rightConnected: Boolean,
        location: Location
    ): HearingAidLocationModel? {
        val leftId = SharedPrefs.getString(
            context, "HEARING_AID_LEFT_SERIAL"
        )
        val rightId = SharedPrefs.getString(
            context, "HEARING_AID_RIGHT_SERIAL"
        )
        val hasLeft = leftConnected && !leftId.isNullOrBlank()
        val hasRight = rightConnected && !rightId.isNullOrBlank()

        if (hasLeft || hasRight) {
            val hearingAidLocationModel = HearingAidLocationModel()

            if (hasLeft) {
                hearingAidLocationModel.leftLatitude = location.latitude
                hearingAidLocationModel.leftLongitude = location.longitude
                hearingAidLocationModel.leftSerial = leftId!!.toInt()
            }

            if (hasRight) {
                hearingAidLocationModel.rightLatitude = location.latitude
                hearingAidLocationModel.rightLongitude = location.longitude
                hearingAidLocationModel.rightSerial = rightId!!.toInt()
            }

            val date = AppUtils.formatDateToString(Calendar.getInstance().time)
            hearingAidLocationModel.leftDate = date
            hearingAidLocationModel.rightDate = date
            return hearingAidLocationModel
        }
        return null
    }

    /**
     * Saves locally first, then uploads, then stores the log with " - Location Saved" appended. A
     * null model saves just the log passed in.
     */
    private fun saveHearingAidLocation(
        context: Context,
        hearingAidLocation: HearingAidLocationModel?,
        logString: String
    ){
        if (hearingAidLocation != null) {
            saveHearingAidLocation(context, hearingAidLocation)

            ApiHelper.saveHearingAidLocationToRemote(
                context, hearingAidLocation
            )
            SharedPrefs.save(
                context, "BACKGROUND_TASK_LOG", logString + " - Location Saved"
            )
        }else{
            SharedPrefs.save(
                context, "BACKGROUND_TASK_LOG", logString
            )
        }
    }

    /**
     * A side's three keys are written together, and only when its serial, latitude and longitude
     * are all nonzero. So a fix lying exactly on the equator or the prime meridian is not stored
     * locally, though the upload already received it.
     */
    private fun saveHearingAidLocation(
        context: Context, hearingAidLocation: HearingAidLocationModel
    ){
        if(
            hearingAidLocation.leftSerial != 0 &&
            hearingAidLocation.leftLatitude != 0.0 &&
            hearingAidLocation.leftLongitude != 0.0
        ){
            SharedPrefs.save(
                context, "HEARING_AID_LEFT_LATITUDE",
                hearingAidLocation.leftLatitude.toString()
            )
            SharedPrefs.save(
                context, "HEARING_AID_LEFT_LONGITUDE",
                hearingAidLocation.leftLongitude.toString()
            )
            SharedPrefs.save(
                context, "HEARING_AID_LEFT_LOCATION_DATE", hearingAidLocation.leftDate
            )
        }

        if(
            hearingAidLocation.rightSerial != 0 &&
            hearingAidLocation.rightLatitude != 0.0 &&
            hearingAidLocation.rightLongitude != 0.0
        ){
            SharedPrefs.save(
                context, "HEARING_AID_RIGHT_LATITUDE",
                hearingAidLocation.rightLatitude.toString()
            )
            SharedPrefs.save(
                context, "HEARING_AID_RIGHT_LONGITUDE",
                hearingAidLocation.rightLongitude.toString()
            )
            SharedPrefs.save(
                context, "HEARING_AID_RIGHT_LOCATION_DATE", hearingAidLocation.rightDate
            )
        }
    }
}
