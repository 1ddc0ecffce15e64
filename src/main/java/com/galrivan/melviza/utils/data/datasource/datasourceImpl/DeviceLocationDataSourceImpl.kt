/*
 * Resolves the phone's position in three steps: permission and service checks, then the newest
 * cached fix, and only when no cached fix exists, one fresh request that is turned from a callback
 * into a coroutine with a time limit. A missing permission, a missing service, no enabled provider
 * or a timeout each end in null.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.galrivan.melviza.utils.data.datasource.DeviceLocationDataSource
import com.galrivan.melviza.utils.location.LocationPermissions
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import javax.inject.Inject
import kotlin.coroutines.resume

/**
 * Reads the position from Android's LocationManager: the newest last-known fix of the enabled
 * providers, else one fresh fix from an active provider (waiting at most FIX_TIMEOUT_MS).
 */
class DeviceLocationDataSourceImpl @Inject constructor() : DeviceLocationDataSource {

    companion object {
        private const val TAG = "DeviceLocationDataSource"
        private const val FIX_TIMEOUT_MS = 30_000L
    }

    @SuppressLint("MissingPermission")
    override suspend fun getLocation(context: Context): Location? {
        if (!LocationPermissions.isForegroundLocationPermissionAllowed(context)) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return try {
            val providers = locationManager.getProviders(true)
            // For example, a GPS fix at time 1000 and a network fix at 2000 give the network fix.
            // Without a cached fix, the passive provider is skipped because it only relays other
            // providers' fixes; with no enabled providers the result is null.
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                ?: providers.firstOrNull { it != LocationManager.PASSIVE_PROVIDER }
                    ?.let { currentLocation(context, locationManager, it) }
        } catch (e: SecurityException) {
            // Permission can be revoked after the check above, so the provider calls may still
            // throw.
            Log.e(TAG, "Location permission missing", e)
            null
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun currentLocation(context: Context, locationManager: LocationManager, provider: String): Location? =
        withTimeoutOrNull(FIX_TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->
                val cancellation = androidx.core.os.CancellationSignal()
                // On timeout, withTimeoutOrNull cancels this coroutine, and this handler then
                // cancels the pending request.
                continuation.invokeOnCancellation { cancellation.cancel() }
                // The callback runs on the main thread and may pass null, which is returned as is.
                LocationManagerCompat.getCurrentLocation(
                    locationManager, provider, cancellation, ContextCompat.getMainExecutor(context)
                ) { location -> continuation.resume(location) }
            }
        }
}
