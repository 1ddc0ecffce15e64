/*
 * Runs a chain of runtime requests once the view exists: notification permission on Android 13 and
 * up, then a Bluetooth permission, then a prompt to switch the adapter on if it is off, and
 * finally navigates to device discovery. The three result launchers feed one another, so each step
 * starts only from the previous callback. A troubleshoot button leaves the chain for the
 * troubleshooting screen.
 */
package com.galrivan.melviza.ui.connectbt

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog

class PairingPermissionCheckFragment : Fragment() {

    private val loadingIndicatorDialog by lazy { LoadingIndicatorDialog() }

    private val TAG = "PairingPermissionCheckFragment"

    /**
     * The notification result is ignored; granted or denied, the chain always moves on to the
     * Bluetooth permission request.
     */
    private val pushNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        requestBluetoothPermission()
    }

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment reaches STARTED. Granted and denied both reach discovery,
     * but only a granted permission first checks the adapter state.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {

            Log.d(TAG,"bluetoothPermissionLauncher-Bluetooth Permission Granted. Next")

            val bluetoothManager =
                (activity as MainActivity).getSystemService(BluetoothManager::class.java)
            val bluetoothAdapter = bluetoothManager.adapter

            // With the adapter off, the system enable prompt runs and navigation waits for its
            // result instead of happening here.
            if (!bluetoothAdapter.isEnabled) {
                val enableBluetoothIntent =
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                bluetoothActivityResultLauncher.launch(enableBluetoothIntent)
            }else{
                Log.d(TAG,"bluetoothPermissionLauncher-Bluetooth Permission Granted. Scan Device")
                goToScanDevice()
            }

        } else {

            Log.d(TAG,"bluetoothPermissionLauncher-Bluetooth Permission Not Granted.")
            goToScanDevice()
        }
    }


    /**
     * Only RESULT_OK navigates; any other result code leaves the user on this screen.
     */
    private val bluetoothActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d(TAG,"bluetoothActivityResultLauncher - Bluetooth Permission Granted. Next")
            goToScanDevice()
        }
    }




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Hides the shared header bar only when hosted by MainActivity; any other host skips this
        // step.
        val activity = (if (activity is MainActivity) activity as MainActivity else null)
        activity?.customHeaderBar?.visibility = View.GONE

        return inflater.inflate(R.layout.fragment_pairing_permission_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.findViewById<Button>(R.id.btn_troubleshoot)?.apply {
            setOnClickListener {
                goToTroubleshoot()
            }
        }
        // The chain restarts each time the view is created, so returning to this screen runs the
        // checks again.
        checkBluetooth()
    }

    private fun checkBluetooth() {

        // Only one permission dialog can be shown at a time, so the Bluetooth request follows
        // the notification result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pushNotificationPermissionLauncher.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            requestBluetoothPermission()
        }

    }

    private fun requestBluetoothPermission() {
        // Android 12 (API 31) and up use the BLUETOOTH_CONNECT runtime permission; older versions
        // request BLUETOOTH_ADMIN instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            bluetoothPermissionLauncher.launch(Manifest.permission.BLUETOOTH_ADMIN)
        }
    }

    private fun goToScanDevice() {
        // Navigation uses the parent fragment's controller, so this fragment must be nested inside
        // a fragment hosted by a NavController; requireParentFragment throws when there is no
        // parent.
        requireParentFragment().findNavController().navigate(R.id.action_pairingPermissionCheckFragment_to_discover)
    }

    fun goToTroubleshoot() {
        requireParentFragment().findNavController()
            .navigate(R.id.action_pairingPermissionCheckFragment_to_bluetoothTroubleShootFragment)
    }


}
