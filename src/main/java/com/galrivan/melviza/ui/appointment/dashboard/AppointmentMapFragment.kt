/*
 * Shows the user's scheduled appointments as a horizontal, page-snapping card list above a map
 * that does not respond to gestures, and keeps one marker on the map for the clinic of the card
 * the user settles on. The list comes from an activity-scoped view model shared with the other
 * dashboard screens, and the adapter and the map both read the same scheduledSortedList. When the
 * map is ready it shows the first appointment's clinic, and later scroll-state changes move the
 * marker. Each fragment lifecycle event is passed on to the embedded MapView, and cancel and
 * reschedule taps go to the host activity, which must implement OnFragmentInteractionListener or
 * attaching throws.
 */
package com.galrivan.melviza.ui.appointment.dashboard

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentAppointmentMapBinding
import com.galrivan.melviza.ui.appointment.adapters.ScheduledAppointmentsListAdapter
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class AppointmentMapFragment : Fragment(), OnMapReadyCallback {
    //region private vars
    private val appointmentsViewModel : AppointmentDashboardViewModel by activityViewModels()

    /**
     * Set in onCreateView; the binding getter throws NullPointerException whenever this is null,
     * for example before the view is inflated.
     */
    private var _binding: FragmentAppointmentMapBinding? = null
    private val binding get() = _binding!!

    private lateinit var appointmentListAdapter : ScheduledAppointmentsListAdapter
    private var googleMap: GoogleMap? = null

    /**
     * Index of the card whose clinic is on the map. It starts at 0 to match the marker that
     * onMapReady places for the first appointment, so settling back on card 0 does not redraw it.
     */
    private var recyclerViewPosition: Int = 0
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppointmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These header views belong to the host activity; if the fragment has no activity or an id
        // is missing, the safe calls do nothing.
        activity?.findViewById<LinearLayout>(R.id.dashboard_search_layout)?.visibility = View.VISIBLE
        activity?.findViewById<HorizontalScrollView>(R.id.dashboard_list_selector_layout)?.visibility = View.VISIBLE
        activity?.findViewById<TextView>(R.id.appointments_nav_title)?.setText(R.string.title_appointments)

        // MapView needs its lifecycle calls forwarded by hand. onCreate must run before
        // getMapAsync, and the saved bundle lets the map restore its own state.
        binding.googleMapView.onCreate(savedInstanceState)
        binding.googleMapView.getMapAsync(this)

        // The list can be scrolled before onMapReady runs; showMapMarkers returns early while
        // googleMap is still null.
        setUpAdapter()
    }

    override fun onResume() {
        super.onResume()
        binding.googleMapView.onResume()

        // The shared nav button is set up again on every resume so that it opens the list screen,
        // and onStop hides it.
        val navImageview = activity?.findViewById<ImageView>(R.id.appointments_nav_button)
        navImageview?.setImageResource(R.drawable.clinc_list_icon)
        navImageview?.visibility = View.VISIBLE
        navImageview?.setOnClickListener {
            findNavController().navigate(R.id.action_to_appointment_list)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.googleMapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is destroyed while the binding still holds the MapView.
        binding.googleMapView.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.googleMapView.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        binding.googleMapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.googleMapView.onStop()
        activity?.findViewById<ImageView>(R.id.appointments_nav_button)?.visibility = View.INVISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.googleMapView.onSaveInstanceState(outState)
    }
    //endregion

    //region Callbacks
    override fun onMapReady(map: GoogleMap) {
        try {
            // A Play services failure is only logged and shown as a toast; map setup below carries
            // on.
            MapsInitializer.initialize(requireActivity())
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e(TAG, getString(R.string.failed_to_load_maps), e)
            Toast.makeText(context, R.string.failed_to_load_maps, Toast.LENGTH_SHORT).show()
        }
        googleMap = map
        // With gestures off, the camera moves only through showMapMarkers as cards change.
        googleMap?.uiSettings?.isAllGesturesEnabled = false
        //sets the google maps styles for map style manager
        try {
            val success =
                googleMap?.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        requireContext(), R.raw.google_map_style
                    )
                )
            // Through the safe call the result is a nullable Boolean, so both a false result and a
            // null map lead to this log.
            if (success != true) {
                Log.d(activity?.localClassName, "Map style parsing failed")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e(activity?.localClassName, "Map style resource not found", e)
        }

        // If the list is empty or the first appointment has no clinic, nothing is drawn.
        val clinic = appointmentsViewModel.scheduledSortedList.firstOrNull()?.clinic

        clinic?.let { showMapMarkers(it.latitude, it.longitude, clinic.name) }
    }
    //endregion

    //region Private functions
    private fun setUpAdapter() {
        appointmentListAdapter = ScheduledAppointmentsListAdapter(appointmentsViewModel.scheduledSortedList,
            {cancelClick(it)}, {rescheduleClick(it)}
        )
        // A horizontal layout manager combined with PagerSnapHelper makes each settle stop on a
        // single card.
        val layoutManager: LinearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)

        //way for the app to scroll to each item on scroll end, so each item takes full width of screen
        val snapHelper: SnapHelper = PagerSnapHelper()
        binding.appointmentRecyclerView.layoutManager = layoutManager
        binding.appointmentRecyclerView.adapter = appointmentListAdapter
        snapHelper.attachToRecyclerView(binding.appointmentRecyclerView)
        binding.appointmentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs on every state change (dragging, settling, idle). If no card is fully
                // visible, findFirstCompletelyVisibleItemPosition returns -1 and the range check
                // rejects it. For example, with three cards and the previous position at 0,
                // settling on card 2 gives position 2, which passes the checks and moves the
                // marker to that clinic.
                val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
                if(recyclerViewPosition != position && position >=0 && position < appointmentsViewModel.scheduledSortedList.size) {
                    recyclerViewPosition = position
                    val item = appointmentsViewModel.scheduledSortedList[position]
                    val clinic = item.clinic
                    // An appointment with no clinic clears the map, so the previous clinic's
                    // marker does not stay behind.
                    if (clinic == null) {
                        googleMap?.clear()
                    } else {
                        showMapMarkers(clinic.latitude, clinic.longitude, clinic.name)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Logs on every scroll step; it has no effect on the map.
                Log.d("AppointmentMapFragment", "View is scrolled")
            }
        })
    }
    /**
     * Does nothing until onMapReady has stored the map. clear() removes all earlier markers first,
     * so at most one marker is shown; the camera then animates to centre that point at
     * DEFAULT_ZOOM.
     */
    private fun showMapMarkers(lat: Double, lng: Double, title: String?) {
        if (googleMap == null) return
        googleMap?.clear()

        val markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.clinic_location_marker)
        val position = LatLng(lat, lng)
        val marker = MarkerOptions().icon(markerIcon)
            .position(position)
            .title(title)
        googleMap?.addMarker(marker)

        // Bottom padding for the map
        googleMap?.setPadding(0,0,0,40)

        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(lat, lng), DEFAULT_ZOOM.toFloat()
            )
        )
    }
    private fun cancelClick(appointment: Appointments) {
        // Logs the analytics event first, then hands off to the host. mListener is null after
        // onDetach, so taps that arrive later are dropped.
        FirebaseEvents.logEvent(context, "cancel_appt", null)
        mListener?.navigateToCancelAppointment(appointment)
    }
    private fun rescheduleClick(appointment: Appointments){
        // The event name here differs from the cancel event and marks the map screen as where the
        // reschedule request came from.
        FirebaseEvents.logEvent(context, "request_new_time_map", null)
        mListener?.navigateToRescheduleAppointment(appointment)
    }
    //endregion

    //region Interface
    private var mListener: OnFragmentInteractionListener? = null

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun navigateToCancelAppointment(appointment: Appointments)
        fun navigateToRescheduleAppointment(appointment: Appointments)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking the host at attach makes a missing implementation fail straight away with
        // IllegalArgumentException, instead of failing silently on the first tap.
        mListener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw IllegalArgumentException("$context must implement OnFragmentInteractionListener")
        }
    }
    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after it is detached.
        mListener = null
    }
    //endregion

    companion object {
        private const val TAG = "AppointmentMapFragment"
        /**
         * Converted to Float for newLatLngZoom and used for every camera move.
         */
        private const val DEFAULT_ZOOM = 15
    }
}
