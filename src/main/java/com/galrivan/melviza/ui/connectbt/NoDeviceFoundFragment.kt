/*
 * Shows the screen for when no hearing aid was found. It offers troubleshooting, a demo mode,
 * appointment booking, a device-location screen, retry and sign-out. onCreateView inflates the
 * layout and shows the location row only when the showFMD argument is true. It then wires each
 * control, navigating through the parent fragment's NavController. It also observes the set in
 * ConnectedHearingAidsViewModel and pops this screen once a right, left or charger device is
 * reported connected. A chosen demo set goes up to the host activity, which onAttach requires to
 * implement OnFragmentInteractionListener.
 */
package com.galrivan.melviza.ui.connectbt

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.ui.appointment.AppointmentsActivity
import com.galrivan.melviza.ui.onboarding.LandingActivity
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class NoDeviceFoundFragment : Fragment() {

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is non-null only while
     * attached.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Taken from getInstance() when the fragment is constructed, not from a ViewModelProvider.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance()
    private var isDeviceLocationAvailable = false
    /**
     * Resolved each time the view is created; stays null if there is no activity or the service is
     * not a BluetoothManager, and is passed to HearingAidStatusHelper as it is.
     */
    private var bluetoothManager: BluetoothManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_no_device_found, container, false)
        // A missing bundle or key gives null == true, which is false, so the location row is
        // hidden.
        isDeviceLocationAvailable = arguments?.getBoolean("showFMD") == true
        var troubleshootButton = view.findViewById<Button>(R.id.no_device_found_troubleshoot)
        var demoModeButton = view.findViewById<Button>(R.id.no_device_found_demo_mode)
        var scheduleAppointmentButton =
            view.findViewById<Button>(R.id.no_device_found_schedule_appointment)
        var retryParingLayout = view.findViewById<TextView>(R.id.no_device_retry_layout)
        var signoutLayout =
            view.findViewById<TextView>(R.id.no_device_found_sign_out)
        val findMyHAButton =
            view.findViewById<TextView>(R.id.no_device_found_find_ha)
        val findHAlayout =
            view.findViewById<LinearLayout>(R.id.layout_find_my_ha)

        if (isDeviceLocationAvailable) {
            findHAlayout.visibility = LinearLayout.VISIBLE
        } else {
            findHAlayout.visibility = LinearLayout.GONE
        }

        troubleshootButton.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "navigate_to_troubleshoot", context)
            val bundle = Bundle()
            // A new BluetoothTroubleShootFragment is built only to read its key. Setting the flag
            // to true makes that screen's retry pop back to discover instead of to this screen.
            bundle.putBoolean(BluetoothTroubleShootFragment().FROM_NO_DEVICE, true)
            NavHostFragment.findNavController(requireParentFragment()).navigate(R.id.action_to_bluetooth_troubleshoot_from_no_device_found, bundle)
        }

        demoModeButton.setOnClickListener {
            // Logged when the popup opens, whether or not a demo is then chosen.
            showDemoModeSelectionPopup()
            FirebaseEvents.logEventWithAction("", "demo_mode_pressed", context)
        }

        scheduleAppointmentButton.setOnClickListener {
            // Explicit intent to a separate activity, so the current activity and this screen stay
            // underneath it.
            val intent = Intent(activity, AppointmentsActivity::class.java)
            startActivity(intent)
            FirebaseEvents.logEventWithAction("", "no_device_found_appointments_pressed", context)
        }

        retryParingLayout.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "retry_pairing_pressed", context)
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }

        findMyHAButton.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "locate_ha_no_device_found_pressed", context)
            NavHostFragment.findNavController(requireParentFragment()).navigate(R.id.action_to_find_device_fragment)
        }

        signoutLayout.setOnClickListener {
            // The dialog is cancelable, so Back, an outside tap or the empty neutral button close
            // it without signing out; only the positive button calls signOutUser.
            val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            val d: Drawable? = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.view_bg_white_round_corner
            )
            builder.setBackground(d)
            builder.setMessage(R.string.signout_alert_message)
                .setTitle(R.string.lucid_hearing)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.sign_out
                )
                { dialog, id ->
                    signOutUser()
                    FirebaseEvents.logEventWithAction("", "signout_pressed", context)
                }
                .setNeutralButton(R.string.cancel) { dialog, id ->
                }
                .create().show()
        }

        bluetoothManager = (activity?.getSystemService(Context.BLUETOOTH_SERVICE)) as? BluetoothManager
        // Leave this screen as soon as any device of the set is connected
        connectedSetViewModel.set.observe(viewLifecycleOwner) {
            if (HearingAidStatusHelper.isRightConnected(connectedSetViewModel.set.value, bluetoothManager)
                || HearingAidStatusHelper.isLeftConnected(connectedSetViewModel.set.value, bluetoothManager)
                || HearingAidStatusHelper.isChargerConnected(connectedSetViewModel.set.value, bluetoothManager)
                            ) {
                findNavController().popBackStack()
            }
        }
        return view
    }

    private fun signOutUser() {
        CustomerAuth.auth().signOut()
        val intent = Intent(activity, LandingActivity::class.java)
        // CLEAR_TASK takes effect only together with NEW_TASK. The task is emptied and
        // LandingActivity becomes its root, so Back cannot return to signed-in screens; finish()
        // also ends this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        requireActivity().finish()
    }

    private fun showDemoModeSelectionPopup() {
        // Inflated with no parent because the dialog hosts it; with setCancelable(false) only the
        // three options below close the popup.
        val dialogView1: View = layoutInflater.inflate(R.layout.custom_popup_choose_demo, null)
        val builder = MaterialAlertDialogBuilder(requireContext())
        val d: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.view_bg_white_round_corner)
        builder.setBackground(d)
        builder.setView(dialogView1)
        builder.setCancelable(false)

        val customPopupDialog = builder.create()
        customPopupDialog.show()

        val aSetDemoTv = dialogView1.findViewById<TextView>(R.id.start_demo_a_series)
        aSetDemoTv.setOnClickListener {
            // Loads a stored demo set of type HEARING_AID and hands it to the host as a pairing
            // request; the CHARGING_CASE option below differs only in device type.
            val demoSet: HearingAidSet = SharedPrefs.getDemoObject(requireContext(), HearingAid.DeviceType.HEARING_AID)
            mListener!!.onPairHearingAidPressed(demoSet)
            customPopupDialog.dismiss()
        }

        val fiOSetDemoTv = dialogView1.findViewById<TextView>(R.id.start_demo_fio)
        fiOSetDemoTv.setOnClickListener {
            val demoSet: HearingAidSet = SharedPrefs.getDemoObject(requireContext(), HearingAid.DeviceType.CHARGING_CASE)
            mListener!!.onPairHearingAidPressed(demoSet)
            customPopupDialog.dismiss()
        }

        val dismissDemoModeTv = dialogView1.findViewById<TextView>(R.id.start_demo_dismiss)
        dismissDemoModeTv.setOnClickListener {
            customPopupDialog.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checks the listener contract at attach time, so an unsuitable host fails at once rather
        // than when a demo is picked.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Implemented by the host activity; onPairHearingAidPressed receives the demo set chosen in
     * the popup.
     */
    interface OnFragmentInteractionListener {
        fun toggleDemoMode()
        fun onPairHearingAidPressed(controlSet: HearingAidSet)
    }
}
