/*
 * Checks that LocationManagerViewModel publishes a location only after fine-location permission is
 * granted, with Robolectric's shadow LocationManager supplying a GPS fix. The view model is given
 * the real GetLocationUseCase and DeviceLocationDataSourceImpl. That way the whole path from the
 * system service to userLocation is exercised.
 */
package com.galrivan.melviza.utils.location

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.DeviceLocationDataSourceImpl
import com.galrivan.melviza.utils.data.usecase.GetLocationUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationManagerViewModelTest {

    @Test
    fun userLocationIsTheDeviceFixOnceLocationIsAllowed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val locationManager = activity.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix is fed in before the view model asks, so it is already the provider's latest
        // location.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 47.37
            longitude = 8.54
            time = System.currentTimeMillis()
        })
        val viewModel = LocationManagerViewModel(GetLocationUseCase(DeviceLocationDataSourceImpl()))

        // No location permission: nothing is asked for.
        viewModel.getUserLocation(activity)
        // Idling the main looper runs posted callbacks before the value is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.userLocation.value)

        // Once fine location is granted, the same call returns the simulated fix.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        viewModel.getUserLocation(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(47.37, viewModel.userLocation.value!!.latitude, 1e-9)
        assertEquals(8.54, viewModel.userLocation.value!!.longitude, 1e-9)
    }
}
