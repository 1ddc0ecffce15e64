/*
 * Shows clinics near a searched address or zip code, both as a list and as map markers, and passes
 * the chosen clinic to the host activity. onViewCreated sets up data binding, starts the MapView
 * and runs the first search with the address text held in the activity's shared view model.
 * Observers on the search view model fill the list adapter and the map once loading ends, or show
 * errors. The adapter and the markers list are both built from clinicSearchViewModel.clinicList in
 * the same order, so a list position or marker index points to the same clinic. Every lifecycle
 * callback is forwarded to the MapView, and a typed search only runs when the text field loses
 * focus.
 */
package com.galrivan.melviza.ui.appointment.search

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentClinicSearchBinding
import com.galrivan.melviza.ui.appointment.AppointmentsActivity
import com.galrivan.melviza.ui.appointment.adapters.ClinicSearchListItemAdapter
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.ui.appointment.viewModels.ClinicSearchViewModel
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ClinicSearchFragment : Hilt_ClinicSearchFragment(), OnMapReadyCallback {

    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?. so a selection made
     * after detach does nothing.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentClinicSearchBinding
    /**
     * Null until onMapReady runs, so marker and camera calls made before then are skipped.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var clinicsListAdapter: ClinicSearchListItemAdapter
    private val loadingIndicatorDialog: LoadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    private val clinicSearchViewModel: ClinicSearchViewModel by viewModels()
    /**
     * Taken from the hosting AppointmentsActivity in onViewCreated; it carries the search text,
     * the user location and the chosen preferredClinic between screens.
     */
    private lateinit var appointmentsViewModel: AppointmentDashboardViewModel
    /**
     * Rebuilt by showMapMarkers in clinicList order, so a marker's index is also its clinic's
     * index; marker clicks and camera bounds both read it.
     */
    private val markers: MutableList<MarkerOptions> = mutableListOf()
    /**
     * Gates searches on focus loss: it becomes true when the field gains focus and false in
     * onStop, so focus lost while the screen is stopping does not start a search.
     */
    private var searchForClinic: Boolean = true
    private var activity: Activity? = null

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface OnFragmentInteractionListener {
        fun navigateToCreateAppointment(clinic: Clinic)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Failing here stops the screen at attach time rather than silently ignoring clinic
            // selections later.
            throw IllegalArgumentException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit, so every later callback relies on this inflation having run.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_clinic_search, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* Configure toolbar navigation */
        getActivity()?.findViewById<TextView>(R.id.appointments_nav_title)?.setText(R.string.nearest_location_to_you)

        /* Setting data binding */
        activity = requireActivity()
        binding.activity = activity
        // Lets LiveData bound in the layout update with this fragment's lifecycle.
        binding.lifecycleOwner = this

        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        appointmentsViewModel = (requireActivity() as AppointmentsActivity).viewModel

        /* Start map */
        binding.googleMapView.onCreate(savedInstanceState)
        // MapView.onCreate must run before getMapAsync; the map then arrives in onMapReady.
        binding.googleMapView.getMapAsync(this)

        setUpAdapter()

        /* Show loading indicator while data is loading */
        showLoader()
        // The first search uses the stored address text; its result reaches the isDataLoading
        // observer.
        clinicSearchViewModel.searchNearbyClinics(context, appointmentsViewModel.searchByAddressText)

        // Observers are registered after the search starts; LiveData hands its current value to a
        // new observer, so a result that has already been posted is still delivered.
        setUpObservers()
        addActions()
    }

    override fun onResume() {
        super.onResume()
        // MapView needs each host lifecycle event forwarded, as here and in the callbacks below.
        binding.googleMapView.onResume()
    }


    override fun onPause() {
        super.onPause()
        binding.googleMapView.onPause()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding.googleMapView.onDestroy()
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
        // Stops focus loss during leave from triggering a new search.
        searchForClinic = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.googleMapView.onSaveInstanceState(outState)
    }

    private fun hideKeyboard(view: View) {
        // The safe cast leaves the manager null when the service isn't an InputMethodManager, and
        // hiding is then skipped.
        val inputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun dismissKeyboard(view: View) {
        // Clearing focus fires the focus listener in addActions, which is what starts the search
        // for the typed text.
        binding.textfieldSearch.clearFocus()
        hideKeyboard(view)
    }

    private fun setUpObservers() {
        /* Observe loading indicator */
        clinicSearchViewModel.isDataLoading.observe(viewLifecycleOwner) {
            // Work happens only when loading turns false; an empty result leaves the list and map
            // as they were and just hides the loader.
            if (!it) {
                /* Data has finished loading */
                if (clinicSearchViewModel.clinicList.isNotEmpty()) {
                    /* Clinics found */
                    updateDataSource()
                    // The user location is applied and the adapter updated before markers are
                    // drawn from the same list.
                    showMapMarkers()
                }
                /* Hide loading indicator */
                hideLoader()
            }
        }

        /* Observe api errors */
        clinicSearchViewModel.apiError.observe(viewLifecycleOwner) {
            // Null or empty messages are ignored.
            if (it.isNullOrEmpty()) { return@observe }
            // With clinics already shown the alert is informational; with none, dismissing it
            // navigates back because the screen has nothing to offer.
            if (clinicSearchViewModel.clinicList.isNotEmpty()) {
                /* Make non-blocking error */
                AppErrors.showAlert(context, it)
            } else {
                /* Make blocking error */
                AppErrors.showAlertWithResponse(context, it, true) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            hideLoader()
        }

        /* Observe zip code from api and set as text field text for reference. */
        clinicSearchViewModel.zipCode.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) { return@observe }
            binding.textfieldSearch.setText(it)
            // The returned zip code replaces the stored search text as well; setText does not
            // change focus, so it does not start another search.
            appointmentsViewModel.searchByAddressText = it
        }
    }

    private fun addActions() {
        /* Show more button clicked */
        binding.showMoreButtonLayout.setOnClickListener {
            // Expands the list, hides the search controls and freezes map gestures while the map
            // is small.
            changeListSizeWithAnimation()
            binding.showMoreButtonLayout.visibility = View.GONE
            binding.searchLayout.visibility = View.GONE
            binding.buttonViewMap.setText(R.string.view_map)
            googleMap?.uiSettings?.setAllGesturesEnabled(false)
        }

        /* View Map button clicked */
        binding.buttonViewMap.setOnClickListener {
            // The button has two roles: with the search layout visible it reads redo_search and
            // only refits the camera to the markers; otherwise it restores the map-sized layout.
            googleMap?.uiSettings?.setAllGesturesEnabled(true)

            if (binding.searchLayout.visibility == View.VISIBLE) {
                /* Search layout is already visible, resize map to fit the markers */
                setMapZoomLevel()
            } else {
                changeListSizeWithAnimation()
                binding.showMoreButtonLayout.visibility = View.VISIBLE
                binding.searchLayout.visibility = View.VISIBLE
                binding.buttonViewMap.setText(R.string.redo_search)
            }
        }
        binding.textfieldSearch.setOnFocusChangeListener { _, hasFocus ->
            val zipCode = binding.textfieldSearch.text.toString()

            /* Listen for focus to update list on dismiss */
            if (hasFocus) {
                searchForClinic = true
            } else if (zipCode.isNotEmpty() && searchForClinic) {
                /* Search for clinics with this zip code */
                clinicSearchViewModel.searchNearbyClinics(context, zipCode)
                /* Show loading indicator while data is loading */
                showLoader()
            }
        }
        // Returning true consumes the editor action; dismissing the keyboard clears focus, which
        // triggers the search.
        binding.textfieldSearchLayout.editText!!.setOnEditorActionListener { v, _, _ ->
            dismissKeyboard(v.rootView)
            true
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        try {
            // A missing Play Services error is logged and map setup continues.
            MapsInitializer.initialize(requireActivity())
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
        this.googleMap = googleMap

        try {
            val success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.google_map_style))
            // setMapStyle returns false when the style JSON cannot be parsed.
            if (!success) {
                Log.d(activity?.localClassName, "Map style parsing failed")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e(activity?.localClassName, "Map style resource not found", e)
        }

        /* Select a clinic from the map. */
        googleMap.setOnMarkerClickListener {
            // Selection from the map is active only while the search layout is visible; returning
            // true consumes the click, so the default info window and camera move do not happen.
            if (binding.searchLayout.visibility == View.VISIBLE) {
                /* Step 1. Get selected marker from list using position coordinates */
                val selectedMarkerResults = markers.filter { optionItem -> optionItem.position == it.position }

                if (selectedMarkerResults.isNotEmpty()) {
                    /* Step 2. Find the clinic object matched */
                    val markerOptions = selectedMarkerResults[0]
                    var clinicIndex = markers.indexOf(markerOptions)

                    /* Step 3. Set the selected clinic and move on to create the appointment */
                    appointmentsViewModel.preferredClinic = clinicSearchViewModel.clinicList[clinicIndex]
                    mListener?.navigateToCreateAppointment(clinicSearchViewModel.clinicList[clinicIndex])
                    FirebaseEvents.logEvent(context, "select_location", null)
                }
            }
            true
        }
    }

    private fun changeListSizeWithAnimation() {
        // Each weight w animates to 1 - w; for example a map weight of 0.3 becomes 0.7 and a list
        // weight of 0.7 becomes 0.3, and a second call swaps them back.
        val mapContainerHeight = (binding.mapLayout.layoutParams as LinearLayout.LayoutParams).weight
        val mapContainerAnimator = ObjectAnimator.ofFloat(
            ViewWeightAnimationWrapper(binding.mapLayout),
            "weight",
            mapContainerHeight,
            1F - mapContainerHeight
        )
        mapContainerAnimator.duration = 500
        val listHeight = (binding.clinicListRecyclerView.layoutParams as LinearLayout.LayoutParams).weight
        val listAnimator = ObjectAnimator.ofFloat(
            ViewWeightAnimationWrapper(binding.clinicListRecyclerView),
            "weight",
            listHeight,
            1F - listHeight
        )
        listAnimator.duration = 500
        // Both animators start together on the UI thread so the two views resize in step.
        requireActivity().runOnUiThread {
            mapContainerAnimator.start()
            listAnimator.start()
        }
    }

    private fun setUpAdapter() {
        /* Setup clinics list adapter */
        clinicsListAdapter = ClinicSearchListItemAdapter{ onClickSelectClinic(it) }
        clinicsListAdapter.updateList(clinicSearchViewModel.clinicList)
        binding.clinicListRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.clinicListRecyclerView.adapter = clinicsListAdapter
    }

    private fun updateDataSource() {
        /* Update data source clinics list and set user location in shared view model */
        appointmentsViewModel.updateClinicsDataSource()
        // Runs before the adapter update, so the list receives clinicList after
        // setUserLocationToClinic has run.
        clinicSearchViewModel.setUserLocationToClinic(appointmentsViewModel.locationLatitude, appointmentsViewModel.locationLongitude)
        clinicsListAdapter.updateList(clinicSearchViewModel.clinicList)
    }

    /**
     * id is a position in clinicList; an index outside it throws IndexOutOfBoundsException.
     */
    private fun onClickSelectClinic(id: Int) {
        /* Set the selected clinic to be shared with the view model */
        appointmentsViewModel.preferredClinic = clinicSearchViewModel.clinicList[id]
        mListener?.navigateToCreateAppointment(clinicSearchViewModel.clinicList[id])
        FirebaseEvents.logEvent(context, "select_location", null)
    }

    private fun showMapMarkers() {
        /* Display map markers to indicate clinic locations */
        googleMap?.let {
            /* Clear old markers */
            it.clear()
            // Clearing both the map and the list keeps marker indices aligned with the new
            // clinicList.
            markers.clear()
            /* Setup location markers */

            /* Step 1. Create the marker icon shared by all clinic markers */
            val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.clinic_location_marker)

            for (clinic in clinicSearchViewModel.clinicList) {

                /* Step 2. Convert Clinic data to Google map LatLong value */
                val latLong = LatLng(clinic.latitude, clinic.longitude)

                /* Step 3. Add clinic map marker to list for update */
                val markerOptions = MarkerOptions().icon(bitmapDescriptor)
                markerOptions.position(latLong)
                markerOptions.title(clinic.name)
                googleMap?.addMarker(markerOptions)
                markers.add(markerOptions)
            }

            /* Step 4. Set up map bounds to display markers */
            setMapZoomLevel()
        }
    }

    private fun setMapZoomLevel() {
        /* Bounds cannot be built without any marker */
        if (markers.isEmpty()) return

        val builder = LatLngBounds.Builder()
        for (options in markers) {
            /* Step 1. Add each marker to the map bound object */
            builder.include(options.position)
        }
        val bounds = builder.build()

        /* Step 2. Set Map bounds padding */
        val padding = 0
        /* Step 3. Set object data as Google Maps Api object for update */
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        /* Step 4. Update map to set map bounds */
        googleMap?.moveCamera(cameraUpdate)
        // The camera is first moved to the bounds at once, then the same update is animated.
        googleMap?.animateCamera(cameraUpdate)
    }

    private fun showLoader() {
        /* Show loading indicator */
        if (loadingIndicatorDialog.isAdded.not()) {
            loadingIndicatorDialog.show(requireActivity().supportFragmentManager, getString(R.string.loading))
        }
    }

    private fun hideLoader() {
        /* Cancel loading indicator */
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }
}
