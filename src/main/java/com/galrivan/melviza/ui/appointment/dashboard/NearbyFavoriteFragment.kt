package com.galrivan.melviza.ui.appointment.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentNearbyFavoriteBinding
import com.galrivan.melviza.ui.appointment.AppointmentsActivity
import com.galrivan.melviza.ui.appointment.adapters.NearbyClinicsListAdapter
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment displays the list of clinics. It could be a list of nearby clinics or favourite clinics.
 */

@AndroidEntryPoint(Fragment::class)
class NearbyFavoriteFragment() : Hilt_NearbyFavoriteFragment() {
    /**
     * Index of the last row whose favourite button was tapped. Set on each tap and reused when
     * updateDataSource fires for list types other than FAVORITES.
     */
    private var updateIndex: Int = 0
    private val appointmentsViewModel: AppointmentDashboardViewModel by activityViewModels()
    private lateinit var clinicsListAdapter: NearbyClinicsListAdapter
    private var _binding: FragmentNearbyFavoriteBinding? = null
    /**
     * Throws if used before onCreateView has assigned _binding.
     */
    private val binding: FragmentNearbyFavoriteBinding get() = _binding!!
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * This interface must be implemented by activities that contain this fragment.
     * Used to communicate clinic selection to the activity for navigation.
     */
    interface OnFragmentInteractionListener {
        /**
         * Called when a clinic is selected for appointment scheduling.
         * @param clinic The selected clinic
         */
        fun navigateToCreateAppointment(clinic: Clinic)
    }

    /**
     * Inflates the fragment's UI layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNearbyFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sets up the UI and initializes components after the view is created.
     * Configures the navigation title, loads clinic data, and sets up the RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //set nav title
        (activity?.findViewById<TextView>(R.id.appointments_nav_title))?.setText(R.string.title_appointments)
        // The fetch starts before the observers attach. LiveData hands its current value to each
        // new observer, so a load that finishes first is still seen.
        appointmentsViewModel.fetchClinicsList(false)
        (activity as? AppointmentsActivity)?.findViewById<LinearLayout>(R.id.dashboard_search_layout)?.visibility = View.VISIBLE
        (activity as? AppointmentsActivity)?.findViewById<HorizontalScrollView>(R.id.dashboard_list_selector_layout)?.visibility = View.VISIBLE
        // The list stays hidden behind the shimmer until isDataLoading reports false.
        showLoader()

        setupObserver()
        // Runs after setupObserver but before any observer callback. LiveData delivers only once
        // the view lifecycle is started, after onViewCreated returns, so the lateinit adapter is
        // set before updateDataSource can use it.
        setUpAdapter()
    }

    /**
     * Sets up LiveData observers to monitor data changes and loading states.
     * Updates the UI based on the current list type and data loading status.
     */
    private fun setupObserver() {
        // Favourites reloads the whole list, since the toggled clinic may need to leave it. Other
        // list types redraw only the row recorded in updateIndex.
        appointmentsViewModel.updateDataSource.observe(viewLifecycleOwner) { _ ->
            when (appointmentsViewModel.selectedListType) {
                AppointmentDashboardViewModel.ListType.FAVORITES -> {
                    updateDataSource()
                    updateNoDataMessage()
                }

                else -> {
                    binding.dashboardClinicRecyclerView.adapter?.notifyItemChanged(updateIndex)
                }
            }
        }

        appointmentsViewModel.isDataLoading.observe(viewLifecycleOwner) { isDataLoading ->
            if (!isDataLoading) {
                // Order matters. The list is refreshed before the loader hides, and the no-data
                // check then reads that same refreshed list.
                updateDataSource()
                hideLoader()
                updateNoDataMessage()
            } else {
                showLoader()
            }
        }
        appointmentsViewModel.apiError.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                showErrorAlert()
                // Cleared after the alert because LiveData re-delivers its last value to a new
                // observer. Without this, recreating the view would show the same error again.
                appointmentsViewModel.clearApiError()
                updateNoDataMessage()
            }
        }
    }

    /**
     * Initializes the RecyclerView adapter for displaying the clinic list.
     * Sets up click handlers for favorite toggling and clinic selection.
     */
    private fun setUpAdapter() {
        clinicsListAdapter = NearbyClinicsListAdapter(
            requireContext(), {
                onClickFavorite(it)
            },
            {
                onUseLocation(it)
            })
        clinicsListAdapter.list = appointmentsViewModel.clinicsSortedList
        val linearLayoutManager = LinearLayoutManager(context)
        binding.dashboardClinicRecyclerView.layoutManager = linearLayoutManager
        binding.dashboardClinicRecyclerView.adapter = clinicsListAdapter
    }

    /**
     * Handles the click event for toggling a clinic's favorite status.
     * Updates the UI, the ViewModel, and logs the event to Firebase.
     *
     * @param index The index of the clinic in the list
     */
    private fun onClickFavorite(index: Int) {
        updateIndex = index
        binding.dashboardClinicRecyclerView.adapter?.notifyItemChanged(updateIndex)
        appointmentsViewModel.addRemoveFavorite(index)
        // Read after addRemoveFavorite, so the event name follows the clinic's favourite flag as
        // it stands once that call returns.
        logAddRemoveFavoriteClinicEvent(appointmentsViewModel.clinicsSortedList[index])
    }

    /**
     * Handles the click event for using a clinic's location for appointment scheduling.
     * Sets the preferred clinic and notifies the activity to navigate to the appointment creation screen.
     * Logs the event to Firebase.
     *
     * @param index The index of the selected clinic in the list
     */
    private fun onUseLocation(index: Int) {
        FirebaseEvents.logEvent(context, "schedule_new_appt", null)
        appointmentsViewModel.preferredClinic = appointmentsViewModel.clinicsSortedList[index]
        // mListener is null after onDetach. In that case the preferred clinic is still set, but no
        // navigation happens.
        mListener?.navigateToCreateAppointment(appointmentsViewModel.clinicsSortedList[index])
    }

    /**
     * Logs a Firebase event when a clinic is added to or removed from favorites.
     *
     * @param clinic The clinic that was added to or removed from favorites
     */
    private fun logAddRemoveFavoriteClinicEvent(clinic: Clinic) {
        if (clinic.isFavourite) {
            FirebaseEvents.logEvent(context, "add_favorite", null)
        } else {
            FirebaseEvents.logEvent(context, "remove_favorite", null)
        }
    }

    /**
     * Updates the data source for the RecyclerView when the clinic list changes.
     * Clears the current data and sets the new data, then notifies the UI.
     */
    private fun updateDataSource() {
        // Must run before getClinicsSortedList below, so the adapter receives the refreshed list.
        appointmentsViewModel.updateClinicsDataSource()
        clinicsListAdapter.list = emptyList()
        clinicsListAdapter.list = appointmentsViewModel.clinicsSortedList
        // Observers already run on the main thread, and there runOnUiThread executes the block at
        // once.
        requireActivity().runOnUiThread {
            clinicsListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the shimmer loading animation and hides other UI elements during data loading.
     */
    private fun showLoader() {
        binding.dashboardClinicRecyclerView.visibility = View.GONE
        binding.shimmerView.visibility = View.VISIBLE
        binding.noClinicDataFound.dashboardNoDataFoundLayout.visibility = View.INVISIBLE
        binding.shimmerView.startShimmerAnimation()
    }

    /**
     * Hides the shimmer loading animation and shows the RecyclerView after data is loaded.
     */
    private fun hideLoader() {
        binding.shimmerView.visibility = View.GONE
        binding.dashboardClinicRecyclerView.visibility = View.VISIBLE
        binding.noClinicDataFound.dashboardNoDataFoundLayout.visibility = View.INVISIBLE
        binding.shimmerView.stopShimmerAnimation()
    }

    /**
     * Updates the "no data found" message.
     * Shows the message when the clinic list is empty.
     */
    private fun updateNoDataMessage() {
        binding.noClinicDataFound.dashboardNoDataFoundText.text = appointmentsViewModel.getNoDataFoundMessage(context)
        // INVISIBLE rather than GONE keeps the message's space in the layout.
        binding.noClinicDataFound.dashboardNoDataFoundLayout.visibility =
            if (appointmentsViewModel.clinicsSortedList.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows an error alert dialog when a server error occurs.
     */
    private fun showErrorAlert() {
        AppErrors.showAlert(context, getString(R.string.server_error))
    }

    /**
     * Called when the fragment is attached to its hosting context.
     * Ensures that the host context implements the required interface.
     *
     * @param context The context to which the fragment is attached
     * @throws IllegalArgumentException if the host context does not implement OnFragmentInteractionListener
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here makes a wrong host fail at attach time rather than on the first clinic tap.
        // Between attach and detach the listener is therefore non-null.
        mListener = when (context) {
            is OnFragmentInteractionListener -> context
            else -> throw IllegalArgumentException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Called when the fragment is detached from its hosting context.
     * Clears the listener reference.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Releases the view binding when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        binding.dashboardClinicRecyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }
}
