/*
 * Guides the user toward one connected hearing aid by turning its Bluetooth signal strength into a
 * rough distance. The "channel" argument picks the left or right aid from the shared view model's
 * set. If that side is missing or later disconnects, a single dialog sends the user back. Polling
 * runs as a loop: readRssi asks the aid's GATT connection for a reading, the observer on the view
 * model's rssi value turns each value into a distance through updateDistanceRange, and then
 * schedules the next read 350 ms later. A small window of accepted distances smooths the estimate,
 * and updateOnUI picks the status text, background colour and found button from it.
 */
package com.galrivan.melviza.ui.findMyDevice.deviceLocation

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentFindNearbyHearingAidBinding
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class FindNearbyHearingAidFragment : Fragment() {
    private lateinit var binding: FragmentFindNearbyHearingAidBinding

    /**
     * The shared instance supplies both the aid set and the rssi value observed below.
     */
    private val connectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance()
    private lateinit var hearingAid: HearingAid
    /**
     * Kept so the disconnect dialog is created and shown at most once; later calls find it
     * non-null and show nothing.
     */
    private var deviceDisconnectAlert: AlertDialog? = null

    /**
     * Whole seconds taken in onCreate and attached to every logged event, so all events of one
     * search share it.
     */
    private var sessionId: Long = 0
    /**
     * Window of accepted distances, newest last, capped at maxDistanceAverage entries; its last
     * value, mean and spread drive filtering and the approaching or moving-away choice.
     */
    private val recordedDistanceList = mutableListOf<Double>()
    /**
     * Previous raw estimate, stored whether or not it was accepted, so a lasting jump can be told
     * from a single spike.
     */
    private var lastMeasuredDistance = 0.0
    private var maxDistanceAverage = 6

    // Constants
    private val txPower = -73          // in dBm

    /**
     * Stays empty when no argument is passed; then neither side matches and onViewCreated shows
     * the disconnect alert.
     */
    private var channel: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getString("channel")?.let {
            channel = it
        }

        val currentTimestamp = Calendar.getInstance().timeInMillis / 1000
        sessionId = currentTimestamp
        val eventBundle = HashMap<String, String>()
        eventBundle["session_id"] = sessionId.toString()
        FirebaseEvents.logEventWithSingleParam(channel.lowercase(), "nearby_search_session_started", eventBundle, context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFindNearbyHearingAidBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the side that channel names in the set (such as a screen restored after the app
        // was closed), there is no aid to look for: the screen says so and goes back.
        if (channel == getString(R.string.left) && connectedHearingAidsViewModel.set.value?.left != null) {
            hearingAid = connectedHearingAidsViewModel.set.value!!.left!!
        } else if (channel == getString(R.string.right) && connectedHearingAidsViewModel.set.value?.right != null) {
            hearingAid = connectedHearingAidsViewModel.set.value!!.right!!
        } else {
            deviceDisconnectedAlert()
            return
        }

        var titleText = SharedPrefs.getString(context, "HEARING_AID_NAME")
        // Uses the raw argument again, so a missing one leaves only a trailing space after the
        // stored name.
        titleText += " ${arguments?.getString("channel") ?: ""}"
        binding.nearbyHaName.setText(titleText)

        // The first read starts the loop; after that, each rssi update schedules the next read.
        readRssi()

        binding.nearbyHaBackButton.setOnClickListener {
            logEventWithBundle("nearby_back_pressed")
            findNavController().popBackStack()
        }

        connectedHearingAidsViewModel.rssi.observe(viewLifecycleOwner) {
            updateDistanceRange(connectedHearingAidsViewModel.rssi.value)

            val handler = Handler(Looper.getMainLooper())
            // Poll the RSSI again after 350ms
            handler.postDelayed({
                readRssi()
            }, 350)
        }

        // Any change to the set only re-checks the aid already chosen; it never switches to the
        // other side.
        connectedHearingAidsViewModel.set.observe(viewLifecycleOwner) {
            if (!hearingAid.device.isConnected) {
                deviceDisconnectedAlert()
            }
        }

        binding.foundDeviceLayout.setOnClickListener {
            logEventWithBundle("nearby_device_found_pressed")
            findNavController().popBackStack()
        }

        // A transparent background and software layer let the page's transparent background show
        // the root colour set by updateOnUI.
        binding.nearbyHaRangeIcon.setBackgroundColor(Color.TRANSPARENT)
        binding.nearbyHaRangeIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Load GIF from drawable resources
        val gifHtml = """<!DOCTYPE html><html><body style="margin: 0; padding: 0; background: transparent; overflow: hidden; display: flex; justify-content: center; align-items: center; height: 100vh; width: 100vw;"><img src=file:///android_res/drawable/search_ha_icon.gif style="max-width: 100%; max-height: 100%; object-fit: contain; background: transparent;" /></body></html>"""
        // Load the GIF into the WebView
        binding.nearbyHaRangeIcon.loadDataWithBaseURL(null, gifHtml, "text/html", "UTF-8", "about:blank")
    }

    @SuppressLint("MissingPermission")
    private fun readRssi() {
        // Nothing is requested when the aid is disconnected, the fragment is detached or
        // BLUETOOTH_CONNECT is not granted, and this pass of the polling chain ends here.
        if (hearingAid.device.isConnected) {
            if (ActivityCompat.checkSelfPermission(
                    context ?: return,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                hearingAid.gatt?.readRemoteRssi()
            }
        }
    }

    // Calls the hidden BluetoothDevice.isConnected() through reflection
    private val BluetoothDevice?.isConnected: Boolean
        get() {
            return try {
                // Gives false for a null device or a non-Boolean result; any reflection failure is
                // rethrown as IllegalStateException, which no caller here catches.
                this?.javaClass?.getMethod("isConnected")?.invoke(this) as? Boolean ?: false
            } catch (e: Exception) {
                throw IllegalStateException(e)
            }
        }

    private fun deviceDisconnectedAlert() {
        val context = context ?: return
        val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
        builder.setBackground(
            ContextCompat.getDrawable(
                context,
                R.drawable.view_bg_white_round_corner
            )
        )

        // The builder is made on every call but used only the first time.
        if (deviceDisconnectAlert == null) {
            deviceDisconnectAlert =
                builder.setMessage(getString(R.string.hearing_aid_disconnected)).setTitle(getString(R.string.disconnected))
                    .setCancelable(false).setPositiveButton(R.string.ok) { _, _ ->
                        findNavController().popBackStack()
                    }
                    .create()
            deviceDisconnectAlert?.show()
        }
    }

    private fun updateDistanceRange(rssi: Int?) {
        if (rssi == null) return

        // Log-distance model with exponent 3: d = 10^((txPower − rssi)/30). An rssi of −73 gives
        // 1.0, −88 gives about 3.16, and −103 gives 10.0.
        val measuredDistance = 10.0.pow((txPower - rssi) / (10 * 3.0))
        // The spread is taken before the new reading is added.
        val distanceSD = calculateSD(recordedDistanceList)
        // With an empty window the reference is 0, so the difference equals the new distance.
        val difference = abs((if (recordedDistanceList.isNotEmpty()) recordedDistanceList.last() else 0.0) - measuredDistance)
        // A jump of 3 or more from the last kept reading is taken for noise, unless the reading
        // before this one was as near: then the aid has moved, and the window starts over.
        if (difference >= 3 && abs(lastMeasuredDistance - measuredDistance) < 3) {
            recordedDistanceList.clear()
        }
        lastMeasuredDistance = measuredDistance

        // The first two readings are always kept. After that, a reading is kept only if it lies
        // within 3 of the last kept one, and it also differs by more than the spread or the spread
        // exceeds 1.5. With a window of [2.0, 2.2] the SD is 0.1: a reading of 2.25 (difference
        // 0.05) is dropped with no UI change, while 2.5 (difference 0.3) is kept.
        if (recordedDistanceList.size < 2 || (difference < 3 && (difference > distanceSD || distanceSD > 1.5))) {
            recordedDistanceList.add(measuredDistance)
            // Drops the oldest entry so the window never holds more than six.
            if (recordedDistanceList.size > maxDistanceAverage) {
                recordedDistanceList.removeAt(0)
            }

            updateOnUI(measuredDistance)
        }
    }

    private fun calculateSD(numArray: MutableList<Double>): Double {
        var sum = 0.0
        val mean = numArray.average()

        numArray.forEach {
            sum += (it - mean).pow(2.0)
        }

        return sqrt(sum / numArray.size)
    }

    private fun updateOnUI(netDistance: Double) {
        // The new distance is already in the window, so it pulls the average toward itself.
        val averageOfAll = recordedDistanceList.average()

        // At 1.25 or less the aid counts as nearby, below 4.0 the text compares against the
        // average, and otherwise it is far. With a window of [3.0, 2.5, 2.0] the average is 2.5,
        // so 2.0 shows "approaching". A reading exactly equal to the average leaves the text
        // unchanged.
        if (netDistance <= 1.25) {
            binding.nearbyHaTitle.setText(getString(R.string.nearby))
            binding.nearbyHaSubTitle.setText(getString(R.string.device_nearby_status))
        } else if (netDistance < 4.0) {
            if (netDistance < averageOfAll) {
                binding.nearbyHaTitle.setText(getString(R.string.approaching))
                binding.nearbyHaSubTitle.setText(getString(R.string.keep_moving_in_same_direction))
            } else if (netDistance > averageOfAll) {
                binding.nearbyHaTitle.setText(getString(R.string.moving_away))
                binding.nearbyHaSubTitle.setText(getString(R.string.moving_away_from_device))
            }
        } else {
            binding.nearbyHaTitle.setText(getString(R.string.far))
            binding.nearbyHaSubTitle.setText(getString(R.string.moving_far_from_device))
        }

        // The colour bands split at 3.5, not 4.0, so a distance between 3.5 and 4.0 gets the red
        // background while its text still compares against the average. The found button appears
        // only at 1.25 or less.
        if (netDistance <= 1.25) {
            binding.root.setBackgroundColor(Color.parseColor("#266141"))
            binding.nearbyHaFound.visibility = View.VISIBLE
        } else if (netDistance <= 3.5) {
            binding.root.setBackgroundColor(Color.parseColor("#3E5B7B"))
            binding.nearbyHaFound.visibility = View.GONE
        } else {
            binding.root.setBackgroundColor(Color.parseColor("#993629"))
            binding.nearbyHaFound.visibility = View.GONE
        }
    }

    private fun logEventWithBundle(eventName: String) {
        val bundle = Bundle()
        bundle.putLong("session_id", sessionId)
        if (recordedDistanceList.isNotEmpty()) {
            // "%2f" sets a width of 2 with the default six decimals, so 2.5 becomes "2.500000".
            bundle.putString("est_distance", "%2f".format(recordedDistanceList.last().toFloat()))
        }
        FirebaseEvents.logEventWithBundle(channel.lowercase(), eventName, bundle, context)
    }

}
