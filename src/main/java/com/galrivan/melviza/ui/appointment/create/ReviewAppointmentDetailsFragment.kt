/*
 * Shows a review screen for booking, rescheduling or cancelling an appointment, reading its data
 * and mode flags from an activity-scoped CreateAppointmentViewModel. onViewCreated sets the titles
 * for the mode, fills the fields, and observes three LiveData values: appointmentId leads to the
 * success dialog and a return to AppointmentsActivity, isDataLoading shows or hides the loading
 * dialog, and apiError shows the result dialog with a failure tag. The main button only starts a
 * view-model request, and its outcome arrives back through those observers.
 */
package com.galrivan.melviza.ui.appointment.create

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.icu.util.Calendar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentReviewAppointmentDetailsBinding
import com.galrivan.melviza.ui.appointment.AppointmentsActivity
import com.galrivan.melviza.ui.appointment.viewModels.CreateAppointmentViewModel
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.galrivan.melviza.utils.requestSuccessDialog.RequestSuccessDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melviza.lucidquickscreen.utils.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class ReviewAppointmentDetailsFragment : Hilt_ReviewAppointmentDetailsFragment() {

    private lateinit var binding: FragmentReviewAppointmentDetailsBinding
    /**
     * Both dialogs are created once, lazily, and the same instances are reused, so the isAdded
     * checks below decide whether a show or cancel is allowed.
     */
    private val loadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    private val successIndicatorDialog by lazy { RequestSuccessDialog() }

    /**
     * Scoped to the activity, so every fragment of that activity sees the same clinic, appointment
     * and isCancel/isReschedule values read here.
     */
    private val createAppointmentViewModel: CreateAppointmentViewModel by activityViewModels<CreateAppointmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_review_appointment_details,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = activity?.findViewById<TextView>(R.id.appointments_nav_title)
        // Cancel mode also relabels the action button and shows the cannot-be-undone note; the
        // other modes keep the layout's own button text.
        if(createAppointmentViewModel.isCancel){
            title?.setText(R.string.cancel_appointment)

            binding.reviewAndRequestButtonTitle.setText(R.string.cancel_appointment)
            binding.cancelNotUndoTitle.visibility = View.VISIBLE
        }else{
            title?.setText(R.string.review_request)
        }

        createAppointmentViewModel.appointmentId.observe(viewLifecycleOwner) {
            val id = createAppointmentViewModel.appointmentId.value
                // Any id except 0 is handled here, null included; the success dialog appears at
                // once and the activity switch waits 3000 ms.
                if(id == null || id != 0) {
                    showSuccessLoader(true)
                    // Runs in the fragment's lifecycleScope, so the delayed restart of
                    // AppointmentsActivity is cancelled if the fragment is destroyed within those
                    // 3 seconds.
                    lifecycleScope.launch {
                        delay(3000)
                        activity?.run {
                            startActivity(Intent(this, AppointmentsActivity::class.java))
                            finish()
                        }
                    }
                    // Runs right after launch returns, before the delay ends.
                    createAppointmentViewModel.clearAppointmentId()
                }
        }

        createAppointmentViewModel.isDataLoading.observe(viewLifecycleOwner) {
            // Comparing with true makes a null value count as not loading.
            if(createAppointmentViewModel.isDataLoading.value == true){
                showLoader()
            } else{
                hideLoader()
            }
        }

        createAppointmentViewModel.apiError.observe(viewLifecycleOwner) {
            val errorString = createAppointmentViewModel.apiError.value
            // Null or empty errors are ignored; clearing a handled error keeps the same message
            // from being handled again when the LiveData redelivers its value.
            if (!errorString.isNullOrEmpty()) {

                showSuccessLoader(false)

                createAppointmentViewModel.clearAPIError()

                //Loader
                hideLoader()
            }
        }

        showAppointmentData()

        binding.reviewAndRequestButtonTitle.setOnClickListener {
            // Cancel, reschedule or book the appointment
            when {
                // isCancel is checked first, so it wins if isReschedule is also set.
                createAppointmentViewModel.isCancel -> showCancelAlert()
                createAppointmentViewModel.isReschedule -> createAppointmentViewModel.rescheduleAppointment(context)
                else -> createAppointmentViewModel.bookAppointment(context)
            }

        }
    }

    private fun showAppointmentData() {

        // Missing clinic fields show as empty text rather than null.
        binding.clinicName.text = createAppointmentViewModel.clinic?.name ?: ""
        binding.clinicAddress.text = createAppointmentViewModel.clinic?.fullAddress ?: ""

        binding.appointmentTypeNameText.text = createAppointmentViewModel.appointment.serviceName

        binding.appointmentNotes.text = createAppointmentViewModel.appointment.note

        binding.clinicDistance.text = createAppointmentViewModel.clinic?.getClinicDistance()

        // The notes row is hidden when the note is an empty string.
        binding.appointmentNotesLayout.visibility = if (createAppointmentViewModel.appointment.note.isEmpty()) View.GONE else View.VISIBLE

        // With an English locale, a start time of 5 March 14:30 becomes "March 05, at 02:30 PM"
        // from the two patterns below.
        AppUtils.convertLocalizedDateStringToDate(createAppointmentViewModel.appointment.startDateTime).let {
            val cal = Calendar.getInstance()
            cal.setTime(it)

            val dateString = AppUtils.convertDateToString(it, "MMMM dd", Locale.getDefault())
            val timeString = AppUtils.convertDateToString(it, "hh:mm a", Locale.getDefault())

            val dateTimeString = "$dateString, at $timeString"

            binding.appointmentDateText.text = dateTimeString
        }
    }

    // Show Dialog for cancellation
    private fun showCancelAlert(){

        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)

        val dialogBackground: Drawable? = ContextCompat.getDrawable(this.requireContext(), R.drawable.view_bg_white_round_corner)
        builder.background = dialogBackground

        builder.setTitle(R.string.confirm_cancellation)
        builder.setMessage(R.string.appointment_cancel_message)

        // The request goes through the view model; its loading, success and error states come back
        // through the observers set up in onViewCreated.
        builder.setPositiveButton(R.string.confirm_appointment_cancellation) { _, _ ->
            createAppointmentViewModel.cancelAppointment(builder.context)
        }
        builder.setNegativeButton(R.string.close) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog: Dialog = builder.create()
        dialog.show()
    }


    // Showing loading dialog fragment, when requesting appointments
    private fun showLoader(){
        // The check keeps the single dialog instance from being shown a second time while it is
        // still added.
        if(!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(requireActivity().supportFragmentManager, getString(R.string.loading))
        }
    }

    /**
     * Success and failure share one dialog instance, and the flag only picks the tag passed to
     * show; nothing is shown while a previous result dialog is still added.
     */
    private fun showSuccessLoader(success: Boolean){
        if(!successIndicatorDialog.isAdded) {
            activity?.run {
                successIndicatorDialog.show(supportFragmentManager, if(success) getString(R.string.request_success) else "Failure!")
            }
        }
    }

    private fun hideLoader(){
        // Cancelling is skipped when the dialog is not attached, so repeated false loading values
        // do nothing.
        if(loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }
}
