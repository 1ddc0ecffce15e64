package com.galrivan.melviza.ui.appointment.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentAppointmentDashboardBinding
import com.galrivan.melviza.ui.appointment.adapters.AppointmentDashboardAdapter
import com.galrivan.melviza.ui.appointment.adapters.AppointmentDashboardSection
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import dagger.hilt.android.AndroidEntryPoint

/**
 * [Fragment] subclass to display the user's current appointments in a recycler view.
 * Activities that use this
 * fragment must implement the [OnFragmentInteractionListener] interface to handle user events.
 */
@AndroidEntryPoint(Fragment::class)
class AppointmentDashboardFragment : Hilt_AppointmentDashboardFragment() {

    private var mListener: OnFragmentInteractionListener? = null

    private var _binding: FragmentAppointmentDashboardBinding? = null

    // This property is only valid after onCreateView.
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so this ViewModel and its appointment data are shared with
     * other fragments of that activity and survive this fragment being recreated.
     */
    private val viewModel: AppointmentDashboardViewModel by activityViewModels()

    /**
     * communication between the [AppointmentDashboardFragment] and any Activity that hosts it
     * must occur through this method. [AppointmentDashboardFragment.OnFragmentInteractionListener]
     * defines all the methods that must be implemented.
     */
    interface OnFragmentInteractionListener {
        fun navigateToCreateAppointment(clinic: Clinic)
        fun navigateToCancelAppointment(appointment: Appointments)
        fun navigateToRescheduleAppointment(appointment: Appointments)
        fun navigateToMapList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAppointmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * @param view - This view.
     * @param savedInstanceState - Saved instance state.
     *
     * Sets visibility for filter for all scheduled appointments only.
     * Updates data source call from ViewModel.
     * Loads appointment list call from ViewModel.
     * Call getScheduledSortedList() from ViewModel.
     * Updates adapter using the list.
     * Checks for loading results and updates the UI.
     * Checks for API error and displays error alert.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set filter layout to visible
        activity?.findViewById<LinearLayout>(R.id.dashboard_search_layout)?.visibility = View.VISIBLE
        activity?.findViewById<HorizontalScrollView>(R.id.dashboard_list_selector_layout)?.visibility = View.VISIBLE
        activity?.findViewById<TextView>(R.id.appointments_nav_title)?.setText(R.string.title_appointments)
        //start location update and load appointment list to display data when view is created
        viewModel.startLocationUpdate(requireContext().applicationContext, activity)
        viewModel.loadAppointmentList(false)
        // set up recycler view adapter and update it after api request is complete
        setUpAdapter()
        // Bound to the view lifecycle, so updates stop when the view is destroyed. Each time
        // loading finishes, the data source is refreshed before a new adapter is built from it.
        viewModel.isDataLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) {
                viewModel.updateAppointmentsDataSource()
                setUpAdapter()
                hideLoader()
            } else {
                showLoader()
            }
        }
        // listen for api errors from the view model
        viewModel.apiError.observe(viewLifecycleOwner) { error ->
            hideLoader()
            // Only a non-empty message shows the alert. It is then cleared so the same error is
            // not alerted twice.
            if (error != null && error.isNotEmpty()) {
                showErrorAlert()
                viewModel.clearApiError()
            }
        }
    }

    /**
     * Sets the visibility of the mapView button and sets the button listener to navigate to the map list view.
     */
    override fun onResume() {
        super.onResume()
        activity?.findViewById<ImageView>(R.id.appointments_nav_button)?.let { mapButton ->
            mapButton.setImageResource(R.drawable.clinic_map_icon)
            mapButton.visibility = View.VISIBLE
            // The listener is set again on every resume because onStop hides the button and the
            // views belong to the activity.
            mapButton.setOnClickListener {
                // The map button does nothing while there are no scheduled appointments.
                if (viewModel.scheduledSortedList.isNotEmpty()) {
                    FirebaseEvents.logEvent(context, "map_view_click", null)
                    mListener?.navigateToMapList()
                }
            }
        }
    }

    /**
     * Hides the mapView button.
     */
    override fun onStop() {
        super.onStop()
        activity?.findViewById<ImageView>(R.id.appointments_nav_button)?.let { mapButton ->
            mapButton.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Creates the adapter with a section built from the scheduled sorted list in ViewModel.
     */
    private fun setUpAdapter() {
        // A new adapter with a single section is built on each call instead of updating the
        // existing one.
        val dashboardAdapter = AppointmentDashboardAdapter(
            listOf(getSection()),
            context,
            { cancelClick(it) },
            { rescheduleClick(it) },
            { bookNewAppointment(it) }
        )
        val layoutManager = LinearLayoutManager(context)
        binding.dashboardAppointmentRecyclerView.layoutManager = layoutManager
        binding.dashboardAppointmentRecyclerView.adapter = dashboardAdapter
    }

    // Function to navigate to cancel appointment fragment with the selected appointment's data
    private fun cancelClick(appointments: Appointments) {
        FirebaseEvents.logEvent(context, "cancel_appt", null)
        mListener?.navigateToCancelAppointment(appointments)
    }

    // Function to navigate to reschedule appointment fragment with the selected appointment's data
    private fun rescheduleClick(appointments: Appointments) {
        FirebaseEvents.logEvent(context, "request_new_time", null)
        mListener?.navigateToRescheduleAppointment(appointments)
    }

    // Book a new appointment from the recently visited clinic
    private fun bookNewAppointment(clinic: Clinic) {
        FirebaseEvents.logEvent(context, "schedule_new_appt", null)
        // The chosen clinic is stored in the shared ViewModel before navigating, so the next
        // screen can read it from there.
        viewModel.preferredClinic = clinic
        viewModel.setClinicOriginLocation()
        mListener?.navigateToCreateAppointment(clinic)
    }

    private fun getSection(): AppointmentDashboardSection {
        // The last entry of the recently visited list is offered for rebooking. It is null when
        // that list is empty.
        return AppointmentDashboardSection(viewModel.scheduledSortedList,
            viewModel.recentlyVisitedList.lastOrNull()
        )
    }

    /**
     * Shows shimmer animation and hides Recycler View and start animation
     */
    private fun showLoader() {
        // The list and the shimmer are always shown one at a time. The animation runs only while
        // the shimmer is visible.
        binding.dashboardAppointmentRecyclerView.visibility = View.GONE
        binding.shimmerView.visibility = View.VISIBLE
        binding.shimmerView.startShimmerAnimation()
    }

    /**
     * Hides shimmer animation and shows Recycler View and stops animation
     */
    private fun hideLoader() {
        binding.dashboardAppointmentRecyclerView.visibility = View.VISIBLE
        binding.shimmerView.visibility = View.GONE
        binding.shimmerView.stopShimmerAnimation()
    }

    private fun showErrorAlert() {
        AppErrors.showAlert(context, getString(R.string.server_error))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, otherwise attaching fails with
        // IllegalArgumentException.
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw IllegalArgumentException(
                "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Released so the detached activity is not kept. Any click handled after this is ignored
        // because of the safe calls.
        mListener = null
    }
}
