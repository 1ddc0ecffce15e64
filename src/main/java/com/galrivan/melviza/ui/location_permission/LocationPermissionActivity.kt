package com.galrivan.melviza.ui.location_permission

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galrivan.melviza.databinding.ActivityLocationPermissionBinding
import com.galrivan.melviza.utils.location.LocationPermissions

/**
 * The find-my opt-in flow: the permission_navigation graph explains the service, asks for the
 * foreground and then the background location permission, and shows the result. The caller
 * (MainActivity, LOCATION_PERMISSION_RESULT) re-checks the permissions itself when this ends.
 */
class LocationPermissionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLocationPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Ends the flow. RESULT_OK when any location permission is held, RESULT_CANCELED otherwise.
     */
    fun finishFlow() {
        val allowed = LocationPermissions.isForegroundLocationPermissionAllowed(this) ||
                LocationPermissions.isBackgroundLocationPermissionAllowed(this)
        setResult(if (allowed) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
