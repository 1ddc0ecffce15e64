/*
 * Shows a searching screen while a hearing-aid pair or a charging case connects over Bluetooth,
 * then plays a success animation and hands control to the host activity. onCreateView builds the
 * views, resets the counters and schedules timed reveals and a repeating no-device check. onStart
 * observes the shared connected-set LiveData, and each update runs handleHearingAidConnection or
 * handleChargerConnection, both of which can reach showConnectedBadge. The `connected` flag, set
 * once inside showConnectedBadge, makes later observer updates do nothing and keeps the success
 * path from running twice. Navigation goes through the OnFragmentInteractionListener that onAttach
 * requires of the host context, except the find-device action, which uses the parent fragment's
 * NavController.
 */
package com.galrivan.melviza.ui.connectbt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchConnectFragment : Fragment() {
    /**
     * Shared singleton model: the observer, the delayed checks and the no-device check all read
     * the same `set` value at the time they run.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance()
    private var mListener: OnFragmentInteractionListener? = null
    private var connectMessage: TextView? = null
    private var discoverLayout: LinearLayout? = null
    private var status: TextView? = null
    private var firstRun = false
    /**
     * Once true, the observer ignores updates and showConnectedBadge skips its success path;
     * onCreateView resets it to false for each new view.
     */
    var connected = false
    var bluetoothManager: BluetoothManager? = null
    /**
     * Holds 0, 1 or 2, counted from the stored left and right addresses; it picks the branch in
     * checkHearingAidConnectionAndShowBadge, where 0 matches no branch.
     */
    private var numberOfPreviouslyPairedHearingAids = 0
    /**
     * Not reset in onCreateView, so the completion event is logged at most once per fragment
     * instance.
     */
    private var didLogConnectEvent = false
    /**
     * Held only between onAttach and onDetach; showConnectedBadge returns before saving
     * preferences when it is null.
     */
    private var mContext: Context? = null

    // devices
    var left: HearingAid? = null
    /**
     * left, right and chargingCase stay null until the matching handler copies them from the set,
     * and the connection checks read them later.
     */
    var right: HearingAid? = null
    var chargingCase: HearingAid? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // inflate and get view
        val rootView = inflater.inflate(R.layout.fragment_search_connect, container, false)
        Log.wtf(TAG, "ON CREATE VIEW")

        (activity as MainActivity?)?.customHeaderBar?.visibility = View.GONE

        // set model location
        setLocationInModel()

        // bluetooth manager
        bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

        discoverLayout = rootView.findViewById(R.id.search_discover_layout)
        connectMessage = rootView.findViewById(R.id.search_message)
        connectMessage?.visibility = View.INVISIBLE //hide initially; we'll animate in later

        status = rootView.findViewById(R.id.search_status)
        val hearingAidName = rootView.findViewById<TextView>(R.id.search_last_used_name)
        hearingAidName.text = SharedPrefs.getString(activity, "HEARING_AID_NAME")
        // Reset before counting because the field outlives the view; without it, a second
        // onCreateView would count on from the old total, up to 4.
        numberOfPreviouslyPairedHearingAids = 0
        setNumberOfPreviouslyPairedHearingAids()
        connected = false
        firstRun = true

        val noAppearButton = rootView.findViewById<TextView>(R.id.search_go_to_discover)
        val findMyHearingAid = rootView.findViewById<Button>(R.id.find_my_hearing_aid)
        findMyHearingAid.visibility = View.INVISIBLE
        noAppearButton.visibility = View.INVISIBLE
        noAppearButton.setOnClickListener { goToDiscover() }
        findMyHearingAid.setOnClickListener { goToFindDevice() }

        // Animate the views into focus
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)

        // These coroutines use the fragment's lifecycleScope, so they are tied to the fragment
        // rather than to its view.
        lifecycleScope.launch {
            delay(1500L)
            connectMessage?.startAnimation(animation)
            connectMessage?.visibility = View.VISIBLE
        }

        // After 9 seconds the "doesn't appear" link is always shown, but the find-my-hearing-aid
        // button only when the location view model approves it for the current set.
        lifecycleScope.launch {
            delay(9000L)
            val mainActivity = activity as? MainActivity
            val deviceLocationViewModel = mainActivity?.deviceLocationViewModel
            if (deviceLocationViewModel?.isShowFindMyService(connectedSetViewModel.set.value,context) == true) {
                findMyHearingAid.startAnimation(animation)
                findMyHearingAid.visibility = View.VISIBLE
            }
            noAppearButton.startAnimation(animation)
            noAppearButton.visibility = View.VISIBLE
        }

        // This is the first no-device check. checkAndNavigateToNoDeviceFound reposts itself every
        // minute while still searching and the view exists.
        lifecycleScope.launch {
            // The view check skips this first no-device check when the view no longer exists.
            delay(60_000L) // 1 minute
            if (view != null) checkAndNavigateToNoDeviceFound()
        }

        logFirebaseEvent()
        return rootView
    }



    override fun onPause() {
        super.onPause()
        connectedSetViewModel.set.removeObservers(this)
    }




    override fun onStart() {
        super.onStart()
        // Removing first keeps repeated onStart calls from stacking a second observer on the same
        // LiveData.
        connectedSetViewModel.set.removeObservers(viewLifecycleOwner)
        connectedSetViewModel.set?.observe(
            viewLifecycleOwner
        ) { newSet ->
            Log.wtf(TAG, "UPDATE VIEW~~ ")
            if (!connected) {
                // Both the current value and the delivered value must be non-null before any
                // handler runs.
                if( connectedSetViewModel.set?.value != null && newSet != null ) {
                    when (newSet.deviceType) {
                        HearingAidSet.DeviceType.HEARING_AIDS -> {
                            handleHearingAidConnection()
                            checkHearingAidConnectionAndShowBadge()
                        }
                        HearingAidSet.DeviceType.CHARGING_CASE -> {
                            handleChargerConnection()
                        }
                        else -> {
                            Log.wtf(TAG, "Not sure what the connect set is ... ")
                        }
                    }
                }
            } // if connected = false
        }
    }

    private fun handleChargerConnection() {
        chargingCase = connectedSetViewModel.set.value?.chargingCase
        // The status reads "searching" only while the case is disconnected; any other state reads
        // "connecting". showConnectedBadge then returns early unless the case passes isConnected.
        if (HearingAidStatusHelper.getConnectionState(chargingCase, bluetoothManager) == BluetoothGatt.STATE_DISCONNECTED) {
            status?.setText(R.string.searching_ellipsis)
        } else {
            status?.setText(R.string.connecting_ellipsis)
        } // Connecting!
        showConnectedBadge()
    }

    private fun handleHearingAidConnection() {
        if( connectedSetViewModel.set.value == null ) return

        // if set is hearing aid
        left = connectedSetViewModel.set.value?.left
        right = connectedSetViewModel.set.value?.right

        // A null side counts as disconnected, but a side whose device is null does not; so, for
        // example, left null with right lacking a device shows "connecting".
        val isLeftHearingAidDisconnected = isHearingAidsDisconnected(left)
        val isRightHearingAidDisconnected = isHearingAidsDisconnected(right)
        if (isLeftHearingAidDisconnected && isRightHearingAidDisconnected) {

            status?.setText(R.string.searching_ellipsis)
        } else {
            status?.setText(R.string.connecting_ellipsis)
        } // Connecting!
    }

    /**
     * Defaults to true, so a missing hearing aid is treated as disconnected; otherwise the result
     * is true only with a non-null device whose GATT state is STATE_DISCONNECTED.
     */
    private fun isHearingAidsDisconnected(hearingAid: HearingAid?): Boolean {
        var returnValue = true
        when (hearingAid) {
            null -> { Log.wtf(TAG, "Left is null") }
            else -> {
                returnValue = hearingAid.device != null && HearingAidStatusHelper.getConnectionState(
                    hearingAid,
                    bluetoothManager
                ) == BluetoothGatt.STATE_DISCONNECTED
            }
        }
        return returnValue
    }

    private fun checkHearingAidConnectionAndShowBadge() {
        // IF: Connected to left and right, show green
        // ELSEIF: Connected to one, show green
        // IF either is connected after 6 seconds, show green
        when (numberOfPreviouslyPairedHearingAids) {
            1 -> {
                if (left != null || right != null) {
                    if (isConnected(left, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)) {
                        Log.wtf(TAG, "ONE AID")
                        showConnectedBadge()
                    }
                    else if (isConnected(right, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)) {
                        Log.wtf(TAG, "ONE AID")
                        showConnectedBadge()
                    }
                }
            }
            2 -> {
                if (isConnected(left, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)
                    && isConnected(right, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)
                ) {
                    Log.wtf(TAG, "TWO AID")
                    showConnectedBadge()
                } else if (left != null || right != null) {
                    // This main-looper callback is not tied to the lifecycle, and it reads the
                    // left and right fields as they are when it runs, so updates made by handlers
                    // in between are seen.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isConnected(left, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID) ||
                            isConnected(right, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)) {
                            showConnectedBadge()
                        }
                    }, 6000)
                }
            }
        }
        Log.wtf(TAG, "~~~ HERE ~~~ $numberOfPreviouslyPairedHearingAids")
    }

    /**
     * Returns true only when the aid has a GATT and a device, the helper reports it connected, and
     * the given characteristic reads other than -1. Each true result also calls
     * logFirebaseConnectedEvent, which logs only once.
     */
    private fun isConnected(hearingAid: HearingAid?, consideredConnected: UUID ) : Boolean {
        if( hearingAid == null) return false
        if (hearingAid.gatt != null) {
            if( hearingAid.device != null && HearingAidStatusHelper.isConnected(hearingAid, bluetoothManager)) {
                val deviceNumber = hearingAid.getCharacteristicValueInt(consideredConnected)
                // A value of -1 is taken as "not considered connected", so a link that is up but
                // lacks this value keeps the screen searching.
                if (deviceNumber != -1) {
                    logFirebaseConnectedEvent()
                    return true
                }
            }
        }
        return false
    }

    private fun showConnectedBadge() {
        // Any one of left, right or chargingCase passing isConnected is enough; this guard stands
        // for every caller, including the charger path.
        if( !isConnected(left, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)
            && !isConnected(right, LucidUUID.CONSIDERED_CONNECTED_HEARING_AID)
            && !isConnected(chargingCase, LucidUUID.CONSIDERED_CONNECTED_CHARGER_CASE) ) {
            return
        }

        if (!connected) {
            if( connectedSetViewModel.set.value == null ) {
                Log.wtf(TAG, "connected set was null, do not show connect screen ... ")
                return
            }
            connectedSetViewModel.set.value?.demoMode = false
            Log.wtf(TAG, "Show Connected Green Circle")
            Log.wtf(TAG, "CONNECTED")
            // Set before the mContext check, so even when the context is gone the success path is
            // not tried again.
            connected = true

            if(mContext == null) return

            // Hearing-aid sets store the twenty_db string as the personalization range, and every
            // other device type stores four_db.
            if (connectedSetViewModel.set.value?.deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
                SharedPrefs.save(
                    mContext,
                    "PERSONALIZATION_RANGE",
                    resources.getString(R.string.twenty_db)
                )
            } else {
                SharedPrefs.save(
                    mContext,
                    "PERSONALIZATION_RANGE",
                    resources.getString(R.string.four_db)
                )
            }

            view?.findViewById<ImageView>(R.id.search_connect_lucid_logo)?.visibility = View.GONE

            connectMessage?.visibility = View.GONE
            discoverLayout?.visibility = View.GONE
            status?.setText(R.string.connected)
            val success = view?.findViewById<LottieAnimationView>(R.id.progress_loader)
            success?.setAnimation(R.raw.success)
            success?.playAnimation()
            // The 2.2-second delay lets the success animation play before the listener moves to
            // the main app.
            Handler(Looper.getMainLooper()).postDelayed({ this.goToMainApp() }, 2200)

            // Vibrate for 25 milliseconds for device connected
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                val vibratorManager = requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }?.apply {
                vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
    }

    private fun logFirebaseConnectedEvent() {
        // The flag is set before logging, so later isConnected successes return here at once.
        if( didLogConnectEvent ) return
        didLogConnectEvent = true
        // User properties are set from the current set before the completion event is sent.
        EventUserProperties.getInstance().setUserProperties(context,connectedSetViewModel.set.value,null)
        FirebaseEvents.logEventWithAction("","ha_device_connection_completed",context)
    }

    private fun logFirebaseEvent() {
        Log.wtf(TAG, "LOG SCREEN: Search and Connect")
        val bundle = Bundle()
        bundle.putString("screen_view_name", "Search and Connect")
        FirebaseEvents.logEvent(context, "screen_view", bundle)
    }

    private fun setNumberOfPreviouslyPairedHearingAids() {
        val leftAddress = SharedPrefs.getString(activity, "LEFT_HEARING_AID_ADDRESS")
        val rightAddress = SharedPrefs.getString(activity, "RIGHT_HEARING_AID_ADDRESS")
        // Counts each non-empty stored address; for example, left set and right empty gives 1, the
        // single-aid branch.
        if (!leftAddress.isNullOrEmpty() ) numberOfPreviouslyPairedHearingAids++
        if (!rightAddress.isNullOrEmpty()) numberOfPreviouslyPairedHearingAids++
    }

    private fun goToFindDevice() {
        FirebaseEvents.logEventWithAction("", "locate_ha_searching_view_pressed",context)
        // Uses the parent fragment's nav controller, so this fragment must be hosted inside
        // another fragment, or requireParentFragment throws.
        NavHostFragment.findNavController(requireParentFragment()).navigate(R.id.action_to_find_device_fragment)
    }

    private fun goToDiscover() {
        mListener?.goToDiscover()
    }

    private fun goToMainApp() {
        mListener?.goToMainApp(false)
    }

    /**
     * A null set ends the checks for good, with no repost. For a hearing aid set, both sides must
     * read as disconnected; for a charging case, only the case is checked. Anything else,
     * including a null activity, rechecks again after another 60 seconds while the view exists.
     */
    private fun checkAndNavigateToNoDeviceFound(){
        val connectedSet = connectedSetViewModel.set.value
        if (connectedSet == null) return
        else if ((connectedSet.deviceType != HearingAidSet.DeviceType.CHARGING_CASE
            && isHearingAidsDisconnected(left)
            && isHearingAidsDisconnected(right)) &&
            activity != null) {
            navigateToNoDeviceFound()
        }
        else if (connectedSet.deviceType == HearingAidSet.DeviceType.CHARGING_CASE &&
            HearingAidStatusHelper.getConnectionState(chargingCase, bluetoothManager) == BluetoothGatt.STATE_DISCONNECTED &&
            activity != null) {
            navigateToNoDeviceFound()
        }
        else { // if still searching
            // The recheck runs in the view's lifecycle scope: with no view, nothing is scheduled,
            // and a pending delay is cancelled when the view is destroyed, which ends the loop.
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                delay(60_000L)
                checkAndNavigateToNoDeviceFound()
            }
        }
    }

    private fun navigateToNoDeviceFound(){
        mListener?.goToNoDeviceFound()
    }

    private fun setLocationInModel() {
        // sets the model location for when bluetooth connects
        val mainActivity = activity as? MainActivity
        val deviceLocationViewModel = mainActivity?.deviceLocationViewModel
        deviceLocationViewModel?.getLocationFromPreferences(context)
    }

    companion object {
        private const val TAG = "SearchConnectFragment"
        /**
         * Takes no arguments; the fragment reads everything it needs from shared preferences and
         * the shared view model.
         */
        fun newInstance(): SearchConnectFragment {
            return SearchConnectFragment()
        }
    }

    // fragment stuff

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // A host context that does not implement the listener makes attach fail with
        // IllegalArgumentException.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw IllegalArgumentException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // With both cleared, the listener calls made through `?.` do nothing after detach, and
        // showConnectedBadge stops before saving preferences.
        mListener = null
        mContext = null
    }

    interface OnFragmentInteractionListener {
        fun goToMainApp(showOpenCloseBatteryMessage: Boolean)
        /**
         * navigateToNoDeviceFound calls this without an argument, so it always passes the default
         * of true.
         */
        fun goToNoDeviceFound(checkTypeId: Boolean = true)
        fun goToDiscover()
    }
}
