/*
 * Drives the screen where the user picks a discovered hearing-aid set or charging case and pairs
 * with it. Two shared view-model singletons feed it. Changes to the discovered list drop
 * disconnected devices, refresh the adapter and start or stop a 60-second search countdown. Once
 * the pair button sets connectStarted, changes to the connected set instead check whether the
 * chosen devices count as connected. A list tap stores the selection and enables the pair button;
 * pairing publishes that selection as the connected set and hands it to the host. A confirmed
 * connection plays a fade-in and short vibration before the host opens the main app, while demo
 * sets go there directly.
 */
package com.galrivan.melviza.ui.connectbt

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.ui.onboarding.LandingActivity
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach enforces. All
 * navigation out of this screen goes through that listener.
 */
class ScanDevicesFragment : Fragment(), ScannedDevicesAdapter.HearingAidPressed {

    /**
     * Shared singleton holding the set being connected. The pair button writes its value, which
     * fires the connection observer in onCreateView.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel? = ConnectedHearingAidsViewModel.getInstance()
    var bluetoothManager: BluetoothManager? = null
    /**
     * Holds a value only while a search countdown is running. Start and stop both test it, so a
     * second timer is never created on top of a running one.
     */
    var timer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, which is 60 one-second ticks.
     */
    var maxTimer: Long = 60 * 1000

    private var discoveredSetViewModel = DiscoveredHearingAidsViewModel.getInstance()
    private lateinit var devicesRecyclerView: RecyclerView
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Set when the countdown ends with no devices while the fragment is not resumed, so onResume
     * can show the no-device screen later.
     */
    private var isNoDeviceFound = false
    /**
     * Last device count pushed to the adapter, in the units of getNumberOfDiscoveredDevices, where
     * -1 means an empty list.
     */
    private var numberOfDisplayedDevices = 0
    private var scannedDevicesAdapter: ScannedDevicesAdapter? = null
    /**
     * Guards doConnectedAnimation, so repeated connection updates run the animation and navigation
     * only once for this fragment.
     */
    private var triggeredAnimation = false
    private lateinit var titleText: TextView
    private lateinit var scanSearchMessage: TextView
    private lateinit var pairButton: AppCompatButton
    /**
     * Set by a list tap so the next discovered-list update redraws the adapter even when the
     * device count has not changed.
     */
    private var hearingAidSelectedStateOnList = false
    private var selectedHearingAidSet: HearingAidSet? = null
    private var isDeviceDataAvailable = false
    private var zoomIn: Animation? = null
    private var connectedLogo: RelativeLayout? = null

    companion object {
        private const val TAG = "ScanDevicesFragment"

        fun newInstance(): ScanDevicesFragment {
            return ScanDevicesFragment()
        }

        /**
         * Static flag shared by every instance. It is reset whenever a view is created and set by
         * the pair button. While it is true, the discovered-list observer stops refreshing the
         * list and the connected-set observer checks connections.
         */
        @JvmField
        var connectStarted = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.scan_devices_fragment, container, false)
        val mainActivity = activity as? MainActivity
        val header = mainActivity?.customHeaderBar
        header?.visibility = View.GONE

        // Runs in a coroutine on the lifecycle scope, so isDeviceDataAvailable may not be set yet
        // when onCreateView returns.
        isDeviceLocationDataAvailable()

        // check if we are in demo mode
        val cSet = connectedSetViewModel?.set?.value
        if (cSet != null) {
            // If the connected set is already a demo set, the host gets the matching demo object
            // at once, chosen by device type. Any other device type sends nothing.
            if (cSet.isDemoMode) {
                if (mListener != null) {
                    if (cSet.deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                        mListener?.onPairHearingAidPressed(SharedPrefs.getDemoObject(context, HearingAid.DeviceType.HEARING_AID))
                        stopCountDownTimer()
                    } else if (cSet.deviceType == HearingAidSet.DeviceType.CHARGING_CASE){
                        mListener?.onPairHearingAidPressed(SharedPrefs.getDemoObject(context, HearingAid.DeviceType.CHARGING_CASE))
                        stopCountDownTimer()
                    }
                }
            }

            // Signed-out users go back to the landing screen unless in demo mode
            val user = CustomerAuth.user()
            // A signed-out user is sent to the landing screen and this activity is finished. This
            // happens only when a connected set exists and is not in demo mode.
            val intent = Intent(activity, LandingActivity::class.java)
            if (user == null && !cSet.isDemoMode) {
                startActivity(intent)
                requireActivity().finish()
            }
        }

        devicesRecyclerView = rootView.findViewById(R.id.scan_devices_recycler_view)
        pairButton = rootView.findViewById(R.id.device_pair_button)
        scannedDevicesAdapter = ScannedDevicesAdapter(context, discoveredSetViewModel.discoveredSets.value)
        scannedDevicesAdapter!!.hearingAidPressed = this
        // -1 is the count for an empty list, so an update only counts as a change once at least
        // one device is present.
        numberOfDisplayedDevices = -1
        connectStarted = false
        devicesRecyclerView.layoutManager = LinearLayoutManager(context)
        devicesRecyclerView.adapter = scannedDevicesAdapter

        scanSearchMessage = rootView.findViewById(R.id.scan_searching_message)

        titleText = rootView.findViewById(R.id.scan_device_header_title)

        bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        // Clears selection flags left on the shared sets by an earlier visit. The !! requires the
        // view model to hold a list here.
        val discoveredSets = discoveredSetViewModel.discoveredSets.value!!
        val size = discoveredSets.size
        for (i in 0 until size) {
            discoveredSets[i].setIsSelected(false)
        }

        // Each list update first removes devices that Bluetooth reports as disconnected. It then
        // compares the device count with the count currently displayed.
        discoveredSetViewModel.discoveredSets.observe(viewLifecycleOwner) { _ ->
            Log.wtf(TAG, "SCANNED UPDATE LIST")
            checkForDisconnectedHearingAids()
            val currentNumberOfDeviceIds = getNumberOfDiscoveredDevices()

            if (hearingAidSelectedStateOnList) {
                hearingAidSelectedStateOnList = false
                scannedDevicesAdapter?.notifyDataSetChanged()
            }

            // Example: with nothing displayed (-1) and one left aid found, the count is 0. Since 0
            // > -1, device_discovered is logged.
            if (currentNumberOfDeviceIds > numberOfDisplayedDevices) {
                FirebaseEvents.logEvent(context, "device_discovered", null)
            }

            // Once pairing has started, count changes neither refresh the list nor update
            // numberOfDisplayedDevices.
            if (!connectStarted && numberOfDisplayedDevices != currentNumberOfDeviceIds) {
                numberOfDisplayedDevices = currentNumberOfDeviceIds
                scannedDevicesAdapter?.notifyDataSetChanged()
            }

            // Handle title changes
            isNoDeviceFound = false
            // Tests the list captured earlier in onCreateView. An empty list restarts the
            // countdown, and startCountDownTimer ignores this if one is already running.
            if (discoveredSets.isNotEmpty()) {
                /**
                 * There is a discovered hearing aid set available,
                 * stop the searching countdown
                 */
                stopCountDownTimer()
                titleText.text = getString(R.string.scan_device_title_2)
            } else {
                /**
                 * The list is empty, restart searching countdown
                 */
                startCountDownTimer()
                titleText.text = getString(R.string.scan_device_title)
            }
        }

        // While connecting, each change to the connected set rechecks the devices of its type.
        // numberOfDisplayedDevices is reset to -1, so the next list update counts as a change.
        connectedSetViewModel?.set?.observe(viewLifecycleOwner) { set ->
            if (connectStarted) {
                numberOfDisplayedDevices = -1
                if (set?.deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                    checkIfHearingAidsAreConnected()
                } else if (set?.deviceType == HearingAidSet.DeviceType.CHARGING_CASE) {
                    checkIfChargingCaseIsConnected()
                }
            } else {
                scanSearchMessage.setText(R.string.searching_for_hearing_aids)
            }
        }

        // Demo mode device
        val demoModeButton: TextView = rootView.findViewById(R.id.demo_mode_button)
        demoModeButton.setOnClickListener {
            FirebaseEvents.logEvent(context, "demo_mode_pressed", null)
            showDemoModeSelectionPopup()
        }

        logFirebaseEvent()
        zoomIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        connectedLogo = rootView.findViewById(R.id.search_connected)
        // Publishing the selection as the connected set fires the connected-set observer, which
        // begins the connection checks now that connectStarted is true. The connecting message
        // uses the case text for any type other than hearing aids, including a null selection.
        pairButton.setOnClickListener {
            connectStarted = true
            if (selectedHearingAidSet?.deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                scanSearchMessage.setText(R.string.scan_device_connecting_ha)
            } else {
                scanSearchMessage.setText(R.string.scan_device_connecting_case)
            }
            connectedSetViewModel?.set?.value = selectedHearingAidSet

            if (mListener != null) {
                mListener?.onPairHearingAidPressed(selectedHearingAidSet)
                stopCountDownTimer()
            }
        }

        // The demo-mode entry appears only after 5000 ms (5 seconds), posted on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            demoModeButton.visibility = View.VISIBLE
        }, 5000)

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground cancels the countdown, and onResume starts it again.
        stopCountDownTimer()
    }

    override fun onDestroyView() {
        stopCountDownTimer()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A countdown that expired while paused is handled now, instead of starting a new one.
        if (isNoDeviceFound) {
            noDeviceFound()
            isNoDeviceFound = false
        } else {
            startCountDownTimer()
        }
    }


    private fun startCountDownTimer() {
        if (timer == null) {
            // Ticks every 1000 ms only for logging; all the work happens in onFinish.
            timer = object : CountDownTimer(maxTimer, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Log.d(TAG, "on timer tick")
                }

                override fun onFinish() {
                    // A result below zero means the discovered sets hold no left, right or case
                    // device.
                    if (getNumberOfDiscoveredDevices() < 0) {
                        if (isResumed) {
                            noDeviceFound()
                        } else {
                            isNoDeviceFound = true
                        }
                        timer = null
                    }
                }
            }
            timer!!.start()
        }
    }

    private fun stopCountDownTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    private fun noDeviceFound() {
        // Acts only when this fragment sits inside a parent fragment; otherwise nothing is logged
        // or shown.
        if (parentFragment != null) {
            FirebaseEvents.logEventWithAction("", "no_ha_devices_discovered", context)
            mListener?.goToNoDeviceFound(false)
        }
    }

    /**
     * Counts left, right and charging-case entries over every set that has a device type, starting
     * from -1. The result is one less than the device count: an empty list gives -1 and one full
     * left/right pair gives 1. Sets with a null device type add nothing.
     */
    private fun getNumberOfDiscoveredDevices(): Int {
        var devices = -1
        if (discoveredSetViewModel.discoveredSets.value == null) {
            return -1
        }
        for (set in discoveredSetViewModel.discoveredSets.value!!) {
            if (set != null) {
                if (set.deviceType != null) {
                    if (set.left != null) devices++
                    if (set.right != null) devices++
                    if (set.chargingCase != null) devices++
                }
            }
        }
        return devices
    }

    private fun showDemoModeSelectionPopup() {
        // The popup offers one demo entry per device type plus a dismiss entry. Because
        // setCancelable(false) is used, it cannot be closed with back or an outside tap.
        val popupView = layoutInflater.inflate(R.layout.custom_popup_choose_demo, null)
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_bg_white_round_corner))
        builder.setView(popupView)
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()
        val aSeries = popupView.findViewById<TextView>(R.id.start_demo_a_series)
        // Each demo entry hands the host the matching demo object from SharedPrefs, closes the
        // popup and stops the search countdown.
        aSeries.setOnClickListener {
            FirebaseEvents.logEvent(context, "demo_mode_entered", null)
            mListener?.onPairHearingAidPressed(SharedPrefs.getDemoObject(context, HearingAid.DeviceType.HEARING_AID))
            alertDialog.dismiss()
            stopCountDownTimer()
        }

        val fio = popupView.findViewById<TextView>(R.id.start_demo_fio)
        fio.setOnClickListener {
            FirebaseEvents.logEvent(context, "demo_mode_entered", null)
            mListener?.onPairHearingAidPressed(SharedPrefs.getDemoObject(context, HearingAid.DeviceType.CHARGING_CASE))
            alertDialog.dismiss()
            stopCountDownTimer()
        }

        val dismiss = popupView.findViewById<TextView>(R.id.start_demo_dismiss)
        dismiss.setOnClickListener { alertDialog.dismiss() }
    }

    /**
     * Called by the connected-set observer while connecting. It does nothing until the case passes
     * isConnected with the case characteristic. It then saves the four-dB personalization range
     * and continues without the open-close message.
     */
    private fun checkIfChargingCaseIsConnected() {
        Log.wtf("CHARGING_CASE", "CHECK IF CONNECTED YET??")
        var caseIsConnected = false

        val chargingCase = connectedSetViewModel?.set?.value?.chargingCase

        if (isConnected(chargingCase, LucidUUID.CONSIDERED_CONNECTED_CHARGER_CASE)) {
            caseIsConnected = true
        }

        if (caseIsConnected) {
            SharedPrefs.save(context, "PERSONALIZATION_RANGE", resources.getString(R.string.four_db))
            connectedContinue(false)
        }
    }

    /**
     * method to check if the left and right hearing aids are connected
     * Once true display a connected message
     */
    private fun checkIfHearingAidsAreConnected() {
        var leftIsConnected = false
        var rightIsConnected = false

        val left = connectedSetViewModel?.set?.value?.left
        val right = connectedSetViewModel?.set?.value?.right

        // A side missing from the set counts as connected, so a single-aid set only needs its one
        // aid to pass.
        if (left == null || isConnected(left, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)) {
            leftIsConnected = true
        }

        if (right == null || isConnected(right, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)) {
            rightIsConnected = true
        }

        if (leftIsConnected && rightIsConnected) {
            // Keeps a set with neither side from passing just because both missing sides counted
            // as connected. Example: left present and connected, right null gives true and true,
            // and left is not null, so the twenty-dB range is saved.
            if (left != null || right != null) {
                SharedPrefs.save(context, "PERSONALIZATION_RANGE", resources.getString(R.string.twenty_db))
                connectedContinue(true)
            }
        }
    }

    /**
     * Stores whether the host's device-location view model reports hearing-aid location data. The
     * result is false when the host is not MainActivity or has no such view model.
     */
    private fun isDeviceLocationDataAvailable() {
        lifecycleScope.launch {
            if (activity is MainActivity) {
                val viewModel = (activity as MainActivity?)!!.deviceLocationViewModel

                if (viewModel != null) {
                    viewModel.isHALocationAvailable(requireContext(), emptyList<String>()).let {
                        isDeviceDataAvailable = it
                    }
                } else {
                    isDeviceDataAvailable = false
                }
            } else {
                isDeviceDataAvailable = false
            }
        }
    }

    /**
     * A real set gets the connected animation first. Demo sets and a null set go straight to the
     * main app.
     */
    private fun connectedContinue(showOpenCloseMessage: Boolean) {
        val cSet = connectedSetViewModel?.set?.value
        if (cSet != null && !cSet.isDemoMode) {
            doConnectedAnimation(showOpenCloseMessage)
        } else {
            goToMainApp(showOpenCloseMessage)
        }
    }

    private fun doConnectedAnimation(showOpenCloseMessage: Boolean) {
        if (triggeredAnimation) return
        triggeredAnimation = true
        pairButton.visibility = View.INVISIBLE
        connectedLogo?.startAnimation(zoomIn)
        connectedLogo?.visibility = View.VISIBLE
        // Vibrates once for 25 ms at default amplitude when a vibrator service is available.
        if (context != null && requireContext().getSystemService(Context.VIBRATOR_SERVICE) != null) {
            val vibrator: Vibrator? = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            vibrator?.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE))
        }

        // The listener is attached after startAnimation. When the animation ends, it waits a
        // further 1500 ms on the main looper before opening the main app.
        zoomIn?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(arg0: Animation) {
                Log.d(TAG, "Zoom in animation starts")
            }

            override fun onAnimationEnd(arg0: Animation) {
                Handler(Looper.getMainLooper()).postDelayed({ goToMainApp(showOpenCloseMessage) }, 1500)
            }

            override fun onAnimationRepeat(arg0: Animation) {
                Log.d(TAG, "Zoom in animation restarts")
            }
        })
    }

    /**
     * Implemented by the host activity. onAttach stores it in mListener and onDetach clears it, so
     * calls made while detached are skipped by the null-safe calls.
     */
    interface OnFragmentInteractionListener {
        fun goToMainApp(showOpenCloseBatteryMessage: Boolean)
        fun goToNoDeviceFound(checkTypeId: Boolean)
        fun onPairHearingAidPressed(set: HearingAidSet?)
    }

    /**
     * Method to determine if a set is connected or not
     * @param hearingAid : HearingAid
     * @param consideredConnectedCharacteristic : UUID
     */
    private fun isConnected(
        hearingAid: HearingAid?,
        consideredConnectedCharacteristic: UUID?
    ): Boolean {
        // All checks must hold: the aid exists and has both a GATT object and a device. The helper
        // must report it connected through bluetoothManager, and the given characteristic must
        // read as something other than -1.
        return (hearingAid != null) && (hearingAid.gatt != null) && (hearingAid.device != null)
                && (HearingAidStatusHelper.isConnected(hearingAid, bluetoothManager))
                && (hearingAid.getCharacteristicValueInt(consideredConnectedCharacteristic) != -1)
    }



    /**
     * Method to check for Hearing aids that are no longer connected
     */
    private fun checkForDisconnectedHearingAids() {
        // Sets to drop are collected first and removed after the loop, so the list is never
        // changed while it is being iterated.
        val removed = ArrayList<HearingAidSet>()
        if (discoveredSetViewModel.discoveredSets.value != null) {
            val discoveredSets = discoveredSetViewModel.discoveredSets.value!!
            for (set in discoveredSets) {
                var foundLeft = false
                if (set.left != null) {
                    // A side in STATE_DISCONNECTED is cleared from its set in place. Any other
                    // state keeps the side.
                    foundLeft = if (HearingAidStatusHelper.getConnectionState(set.left!!, bluetoothManager) == BluetoothProfile.STATE_DISCONNECTED) {
                        set.left = null
                        false
                    } else true
                }
                var foundRight = false
                if (set.right != null) {
                    foundRight = if (HearingAidStatusHelper.getConnectionState(set.right!!, bluetoothManager) == BluetoothProfile.STATE_DISCONNECTED) {
                        set.right = null
                        false
                    } else true
                }
                // A set is dropped only when both sides are gone and it has no charging case, so a
                // set with a case is never removed here.
                if (!foundLeft && !foundRight && set.chargingCase == null) {
                    removed.add(set)
                }
            }
        }
        for (set in removed) {
            discoveredSetViewModel.discoveredSets.value?.remove(set)
            // Each removal is followed by passing the list back through setDiscoveredSets.
            discoveredSetViewModel.setDiscoveredSets(discoveredSetViewModel.discoveredSets.value)
        }
    }

    private fun logFirebaseEvent() {
        // Log Firebase screen event
        Log.wtf(TAG, "LOG SCREEN: Scan for Devices")
        // Logs a screen_view event whose screen_view_name is Scan Devices.
        val params = Bundle()
        params.putString("screen_view_name", "Scan Devices")
        FirebaseEvents.logEvent(context, "screen_view", params)
    }

    /**
     * Go to main app
     * @param showOpenCloseMessage
     */
    private fun goToMainApp(showOpenCloseMessage: Boolean) {
        /**
         * Set the firebase user properties
         */
        EventUserProperties.getInstance().setUserProperties(context, selectedHearingAidSet, null)
        // Logs device_paired on every call. ha_device_connection_completed is logged only when
        // showOpenCloseMessage is false, which the charging-case check passes.
        FirebaseEvents.logEventWithAction("", "device_paired", context)
        if (mListener != null) {
            mListener?.goToMainApp(showOpenCloseMessage)
        }
        if (!showOpenCloseMessage) {
            FirebaseEvents.logEventWithAction("", "ha_device_connection_completed", context)
        }
    }

    /**
     * Once a hearing aid is selected from the list, setup is ready to begin
     * @param set : HearingAidSet
     * @param selectedIndex : Int
     */
    override fun hearingAidPressed(set: HearingAidSet, selectedIndex: Int) {
        // update selected
        if (selectedIndex != -1) {
            // Marks only the set at selectedIndex as selected, clears every other set, and passes
            // the list back through setDiscoveredSets. A selectedIndex of -1 leaves the flags as
            // they are.
            val sets = discoveredSetViewModel.discoveredSets.value!!
            val size = sets.size
            for (i in 0 until size) {
                sets[i].setIsSelected(selectedIndex == i)
            }
            discoveredSetViewModel.setDiscoveredSets(sets)
        }

        // Makes the next discovered-list update redraw the list. The pressed set is stored for the
        // pair button even when selectedIndex is -1.
        hearingAidSelectedStateOnList = true
        selectedHearingAidSet = set
        pairButton.isEnabled = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here with IllegalArgumentException,
        // rather than later when a callback is made.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw IllegalArgumentException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
