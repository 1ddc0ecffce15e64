/*
 * Shows a map of the last saved locations of the left and right hearing aids, with a status row
 * for each side and a way into the nearby-device search. onViewCreated loads the saved locations
 * from preferences and, when both latitudes are 0.0, fetches them from the remote source behind a
 * loading dialog. The map arrives asynchronously in onMapReady, which draws the markers. Changes
 * to the connected set, the saved location data and the user location are observed, and they
 * redraw the status rows, the markers and the camera. The camera fits the markers, or falls back
 * to the user's position when there are none. The embedded MapView gets its lifecycle forwarded by
 * hand from the fragment callbacks.
 */
package com.galrivan.melviza.ui.findMyDevice.deviceLocation

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.databinding.FragmentHearingAidLoctionBinding
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.ui.findMyDevice.viewModels.DeviceLocationViewModel
import com.galrivan.melviza.utils.BatteryHelper
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.galrivan.melviza.utils.location.LocationManagerViewModel
import com.galrivan.melviza.utils.location.LocationPermissions
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melviza.lucidquickscreen.utils.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import okhttp3.internal.toImmutableList
import java.io.IOException
import java.util.Calendar
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class HearingAidLocationFragment : Hilt_HearingAidLocationFragment(), OnMapReadyCallback {
    /**
     * Assigned in onCreateView, so any member that reads it must run after the view exists;
     * onCreate does not touch it.
     */
    private lateinit var binding: FragmentHearingAidLoctionBinding
    /**
     * Taken from MainActivity in onViewCreated, so this fragment works on the activity's instance;
     * it must be assigned before setLocation and setObservers, which both read it.
     */
    private lateinit var haSavedLocationViewModel: DeviceLocationViewModel
    /**
     * Created on first use and reused after that; showLoader and hideLoader check isAdded so the
     * same dialog is never added twice.
     */
    private val loadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    /**
     * Scoped to this fragment and used only to get the user's position when no hearing aid marker
     * can be drawn.
     */
    private val geoLocationViewModel by viewModels<LocationManagerViewModel>()
    /**
     * Null until onMapReady, and addLocationMarkerToMap does nothing while it is null, which is
     * why onMapReady draws the markers again.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Kept so the lifecycle callbacks can forward to the map view; cleared in onDestroyView.
     */
    private var mapView: MapView? = null
    /**
     * Its set LiveData drives both the status rows and the saved-location updates in setObservers.
     */
    private var connectedSetViewModel: ConnectedHearingAidsViewModel =
        ConnectedHearingAidsViewModel.getInstance()
    /**
     * Looked up in onViewCreated and passed to the HearingAidStatusHelper checks; stays null if
     * the activity is gone or the cast fails.
     */
    private var bluetoothManager: BluetoothManager? = null
    /**
     * Holds the options of the markers now on the map. setCameraFocus fits the camera to all
     * entries in this list.
     */
    private var locationMarkers: MutableList<MarkerOptions> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_hearing_aid_loction,
            container,
            false
        )
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs every time the fragment is created while background location is not allowed; the
        // opt-in event is logged before the dialog is shown.
        if (!LocationPermissions.isBackgroundLocationPermissionAllowed(requireContext())) {
            FirebaseEvents.logEventWithAction(
                "",
                "find_my_ha_opt_in_alert_presented",
                context
            )
            showLocationPermissionAlert()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come first, because setLocation below reads the view model straight away.
        haSavedLocationViewModel = (activity!! as MainActivity).deviceLocationViewModel
        (activity as? MainActivity)?.customHeaderBar?.visibility = View.GONE
        setLocation()

        // Get the MapView and initialize it
        val mapView = view.findViewById<MapView>(R.id.google_map_view)
        this.mapView = mapView
        // MapView needs onCreate with the saved state before getMapAsync, and before the onStart
        // and onResume that are forwarded later.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
        val backButton = view.findViewById<ImageView>(R.id.back_button)
        val headerText = view.findViewById<TextView>(R.id.header_text)
        headerText.setText(R.string.find_my_hearing_aid)

        backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
        val haName =
            SharedPrefs.getString(context, "HEARING_AID_NAME")
        val leftHaNameTxt = "$haName ${getString(R.string.left)}"
        binding.hearingAidLeftName.text = leftHaNameTxt
        val rightHaNametxt = "$haName ${getString(R.string.right)}"
        binding.hearingAidRightName.text = rightHaNametxt
        // updateStatus is false here, so the status rows are not drawn yet; they are drawn when
        // the connected-set observer first fires.
        updateInternetConnectionStatus(AppUtils.isNetworkAvailable(context), false)
        // Set before setObservers, because the connected-set observer calls setConnectionStatus,
        // which passes this manager to the connection checks.
        this.bluetoothManager =
            activity?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        setObservers()
        setClickListeners()
    }

    /**
     * MapView keeps no lifecycle of its own, so each fragment callback from here down forwards to
     * it, with nothing forwarded once the view has been destroyed.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    /**
     * The map view is destroyed and dropped here, so a later view is created with a fresh MapView
     * and the old one gets no more callbacks.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    /**
     * All three observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
     * and are set up again with the next view.
     */
    private fun setObservers() {
        connectedSetViewModel.set.observe(viewLifecycleOwner) { set ->
            setConnectionStatus()
            // A change in the connected set refreshes both status rows, then asks the view model
            // to record locations for the new set.
            activity?.let { haSavedLocationViewModel.updateHearingAidLocation(it, set) }
        }
        // locationData is nullable, so no observer is added if it is null; on each change the
        // saved location is reloaded from preferences before the markers are redrawn from it.
        haSavedLocationViewModel.locationData?.observe(viewLifecycleOwner) {
            haSavedLocationViewModel.getLocationFromPreferences(context)
            addLocationMarkerToMap()
        }

        geoLocationViewModel.userLocation.observe(viewLifecycleOwner) {
            // A null location becomes LatLng(0.0, 0.0); setCameraFocus uses this point only when
            // there are no hearing aid markers.
            val userLocation = LatLng(it?.latitude ?: 0.0, it?.longitude ?: 0.0)
            setCameraFocus(userLocation)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun setClickListeners() {
        // Both find buttons log the lowercased side label and open the nearby search; the
        // "channel" argument is the localized left or right string, not a fixed key.
        binding.hearingAidFindDeviceLeftButton.setOnClickListener {
            FirebaseEvents.logEventWithAction(
                getString(R.string.left).lowercase(),
                "find_device_pressed",
                context
            )
            val bundle = Bundle().apply { putString("channel", getString(R.string.left)) }
            // Navigation uses the parent fragment's controller; requireParentFragment throws if
            // this fragment has no parent.
            NavHostFragment.findNavController(requireParentFragment())
                .navigate(R.id.action_to_find_nearby_ha_location, bundle)
        }
        binding.hearingAidFindDeviceRightButton.setOnClickListener {
            FirebaseEvents.logEventWithAction(
                getString(R.string.right).lowercase(),
                "find_device_pressed",
                context
            )
            val bundle = Bundle().apply { putString("channel", getString(R.string.right)) }
            NavHostFragment.findNavController(requireParentFragment())
                .navigate(R.id.action_to_find_nearby_ha_location, bundle)
        }
        // Tapping the left row does nothing while the left aid is connected; otherwise it toggles
        // the left help panel and closes the right one, so at most one panel is open.
        binding.hearingAidLeftView.setOnClickListener {
            if (connectedSetViewModel.set.value?.left != null && HearingAidStatusHelper.isLeftConnected(
                    connectedSetViewModel.set.value,
                    bluetoothManager
                )
            ) {
                return@setOnClickListener
            }
            binding.hearingAidLeftDisconnectedHelp.visibility =
                if (binding.hearingAidLeftDisconnectedHelp.visibility == View.VISIBLE)
                    View.GONE
                else
                    View.VISIBLE
            binding.hearingAidRightDisconnectedHelp.visibility = View.GONE
        }
        binding.hearingAidRightView.setOnClickListener {
            // Unlike the left row, this always hides the left help panel, even when the right aid
            // is connected and its own panel is left as it is.
            if (!(connectedSetViewModel.set.value?.right != null && HearingAidStatusHelper.isRightConnected(
                    connectedSetViewModel.set.value,
                    bluetoothManager
                ))
            ) {
                binding.hearingAidRightDisconnectedHelp.visibility =
                    if (binding.hearingAidRightDisconnectedHelp.visibility == View.VISIBLE)
                        View.GONE
                    else
                        View.VISIBLE
            }
            binding.hearingAidLeftDisconnectedHelp.visibility = View.GONE
        }
        binding.noInternetRefreshMap.setOnClickListener {
            // The button hides and a spinner shows for 3000 ms; updateInternetConnectionStatus
            // then restores both, and it refreshes the status rows only if the network is back.
            binding.noInternetRefreshMap.visibility = View.INVISIBLE
            binding.noInternetProgressRounder.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                updateInternetConnectionStatus(
                    AppUtils.isNetworkAvailable(context),
                    true
                )
            }, 3000)
        }
    }

    /**
     * Each side takes one of three states. When connected, the row is shown green, with the find
     * button, the saved-location address and the live battery level. When not connected but a
     * Bluetooth address or location is saved, the icon turns red, the find button is hidden and
     * the row reads "last seen near" with a date, and the battery shows -1. With neither saved,
     * the whole row is hidden.
     */
    private fun setConnectionStatus() {
        // Saved dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ssZ; when parsing returns
        // null, the current time is shown as the last-seen date instead.
        val leftHearingAidLocationDate = AppUtils.formatDateStringToDate(
            haSavedLocationViewModel.savedAidLocation.leftDate, "yyyy-MM-dd'T'HH:mm:ssZ"
        ) ?: Calendar.getInstance().time
        val rightHearaingAidLocationDate = AppUtils.formatDateStringToDate(
            haSavedLocationViewModel.savedAidLocation.rightDate, "yyyy-MM-dd'T'HH:mm:ssZ"
        ) ?: Calendar.getInstance().time
        val leftAddress =
            SharedPrefs.getString(requireContext(), "LEFT_HEARING_AID_ADDRESS")
        // A blank stored address counts as no address, and that decides between hiding the row and
        // showing it as disconnected.
        val isLeftAddressAvailable = leftAddress.isNotBlank()
        val rightAddress =
            SharedPrefs.getString(requireContext(), "RIGHT_HEARING_AID_ADDRESS")
        val isRightAddressAvailable = rightAddress.isNotBlank()
        if (connectedSetViewModel.set.value?.left != null && HearingAidStatusHelper.isLeftConnected(
                connectedSetViewModel.set.value,
                bluetoothManager
            )
        ) {
            binding.apply {
                hearingAidLeftView.visibility = View.VISIBLE
                hearingAidFindDeviceLeftButton.visibility = View.VISIBLE
                hearingAidLeftDisconnectedHelp.visibility = View.GONE
                hearingAidLeftStatusIcon.setImageResource(R.drawable.green_indicator)
                hearingAidLeftStatusIcon.imageTintList = null
                context?.let {
                    hearingAidLeftStatus.setTextColor(
                        it.getColor(
                            R.color.text_medium_secondary
                        )
                    )
                }
                if (haSavedLocationViewModel.savedAidLocation.isLeftLocationAvailable) {
                    hearingAidLeftStatus.text = getAddress(
                        haSavedLocationViewModel.savedAidLocation.leftLatitude,
                        haSavedLocationViewModel.savedAidLocation.leftLongitude
                    )
                }
            }
            val left = connectedSetViewModel.set.value?.left
            // The battery characteristic is scaled by 10 before display: a value of 7 gives 70,
            // and a missing aid or characteristic gives 0.
            BatteryHelper.setBatteryIcon(
                context,
                binding.hearingAidLeftBattery,
                (left?.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL)
                    ?: 0) * 10
            )
        } else {
            // Both conditions must fail to hide the row, so a saved address with no saved location
            // still shows the row in red, with no status text set.
            if (!isLeftAddressAvailable && !haSavedLocationViewModel.savedAidLocation.isLeftLocationAvailable) {
                binding.hearingAidLeftView.visibility = View.GONE
            } else {
                binding.hearingAidFindDeviceLeftButton.visibility = View.GONE
                binding.hearingAidLeftStatusIcon.setImageResource(R.drawable.status_not_connected)
                binding.hearingAidLeftStatusIcon.imageTintList =
                    context?.getColorStateList(R.color.red)
                if (haSavedLocationViewModel.savedAidLocation.isLeftLocationAvailable) {
                    val leftLastSeenDate = AppUtils.formatDateToString(
                        leftHearingAidLocationDate, "dd/MM/yy"
                    )
                    val leftLocation = getAddress(
                        haSavedLocationViewModel.savedAidLocation.leftLatitude, haSavedLocationViewModel.savedAidLocation.leftLongitude
                    )
                    // Yields "<last seen near> <address> · <dd/MM/yy>"; if geocoding fails, the
                    // address part is an empty string.
                    val leftLocationStatus =
                        "${getString(R.string.last_seen_near)} $leftLocation \u00b7 $leftLastSeenDate"
                    context?.let {
                        binding.hearingAidLeftStatus.setTextColor(
                            it.getColor(R.color.red)
                        )
                    }
                    binding.hearingAidLeftStatus.text = leftLocationStatus
                }
                // -1 is passed as the battery value for a side that is not connected.
                BatteryHelper.setBatteryIcon(
                    context,
                    binding.hearingAidLeftBattery,
                    -1
                )
            }
        }
        if (connectedSetViewModel.set.value?.right != null && HearingAidStatusHelper.isRightConnected(
                connectedSetViewModel.set.value,
                bluetoothManager
            )
        ) {
            binding.apply {
                hearingAidRightView.visibility = View.VISIBLE
                hearingAidFindDeviceRightButton.visibility = View.VISIBLE
                hearingAidRightDisconnectedHelp.visibility = View.GONE
                hearingAidRightStatusIcon.setImageResource(R.drawable.green_indicator)
                hearingAidRightStatusIcon.imageTintList = null
            }
            // On the right side, the text color is set only when a location is saved, whereas the
            // left side always sets it when connected.
            if (haSavedLocationViewModel.savedAidLocation.isRightLocationAvailable) {
                context?.let {
                    binding.hearingAidRightStatus.setTextColor(
                        it.getColor(
                            R.color.text_medium_secondary
                        )
                    )
                }
                binding.hearingAidRightStatus.text = getAddress(
                    haSavedLocationViewModel.savedAidLocation.rightLatitude, haSavedLocationViewModel.savedAidLocation.rightLongitude
                )
            }
            val right = connectedSetViewModel.set.value?.right
            BatteryHelper.setBatteryIcon(
                context,
                binding.hearingAidRightBattery,
                (right?.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL)
                    ?: 0) * 10
            )
        } else {
            if (!isRightAddressAvailable && !haSavedLocationViewModel.savedAidLocation.isRightLocationAvailable) {
                binding.hearingAidRightView.visibility = View.GONE
            } else {
                binding.hearingAidFindDeviceRightButton.visibility = View.GONE
                binding.hearingAidRightStatusIcon.setImageResource(R.drawable.status_not_connected)
                binding.hearingAidRightStatusIcon.imageTintList =
                    context?.getColorStateList(R.color.red)
                if (haSavedLocationViewModel.savedAidLocation.isRightLocationAvailable) {
                    val rightLastSeenDate = AppUtils.formatDateToString(
                        rightHearaingAidLocationDate, "dd/MM/yy"
                    )
                    val rightLocation = getAddress(
                        haSavedLocationViewModel.savedAidLocation.rightLatitude, haSavedLocationViewModel.savedAidLocation.rightLongitude
                    )
                    val rightLocationStatus =
                        "${getString(R.string.last_seen_near)} $rightLocation \u00b7 $rightLastSeenDate"
                    context?.let { binding.hearingAidRightStatus.setTextColor(it.getColor(R.color.red)) }
                    binding.hearingAidRightStatus.text = rightLocationStatus
                }
                BatteryHelper.setBatteryIcon(
                    context,
                    binding.hearingAidRightBattery,
                    -1
                )
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        // A GooglePlayServicesNotAvailableException is only printed, and setup goes on with the
        // map it was given.
        try {
            activity?.let { MapsInitializer.initialize(it) }
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
        googleMap = map
        // Markers may have been skipped before this point because googleMap was still null.
        addLocationMarkerToMap()
        // Check the location permission before enabling the my-location layer
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            googleMap?.isMyLocationEnabled = true
            googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        }
    }

    private fun addLocationMarkerToMap() {
        // Rebuilds everything: it clears the map and the marker list, then adds up to two markers.
        // When left and right are within 20 m, only the left marker is drawn, with the combined
        // icon. For example, two saved points 15 m apart give one combined marker at the left
        // position, and 500 m apart give two separate markers.
        googleMap?.let { map ->
            map.clear()
            locationMarkers.clear()
            var haDeviceMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.left_ha_location_icon)
            val rightHaDeviceMarkerIcon =
                BitmapDescriptorFactory.fromResource(R.drawable.right_ha_location_icon)
            val results = FloatArray(1)
            Location.distanceBetween(
                haSavedLocationViewModel.savedAidLocation.leftLatitude,
                haSavedLocationViewModel.savedAidLocation.leftLongitude,
                haSavedLocationViewModel.savedAidLocation.rightLatitude,
                haSavedLocationViewModel.savedAidLocation.rightLongitude, results
            )
            val distanceInMeters = results[0]
            // If neither side is saved, both points are (0,0) and the distance is 0, so this
            // branch is taken; the left check below then fails, and no marker is drawn.
            if (distanceInMeters <= 20) {
                haDeviceMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.both_ha_location_icon)
            } else if (haSavedLocationViewModel.savedAidLocation.rightLatitude != 0.0 && haSavedLocationViewModel.savedAidLocation.rightLongitude != 0.0) {
                val rightMarkerCoordinates = LatLng(
                    haSavedLocationViewModel.savedAidLocation.rightLatitude, haSavedLocationViewModel.savedAidLocation.rightLongitude
                )
                 MarkerOptions().apply {
                    position(rightMarkerCoordinates)
                    icon(rightHaDeviceMarkerIcon)
                    // Anchoring at x 0.5, y 0.99 puts the bottom centre of the icon on the
                    // coordinate.
                    anchor(0.5f, 0.99f)
                }.also {
                    map.addMarker(it)
                    locationMarkers.add(it)
                }
            }
            if (haSavedLocationViewModel.savedAidLocation.leftLatitude != 0.0 && haSavedLocationViewModel.savedAidLocation.leftLongitude != 0.0) {
                val leftMarkerCoordinates = LatLng(
                    haSavedLocationViewModel.savedAidLocation.leftLatitude, haSavedLocationViewModel.savedAidLocation.leftLongitude
                )
                MarkerOptions().apply {
                    position(leftMarkerCoordinates)
                    icon(haDeviceMarkerIcon)
                    anchor(0.5f, 0.99f)
                }.also {
                    map.addMarker(it)
                    locationMarkers.add(it)
                }
            }
            // Runs in the fragment's lifecycle scope, so the camera change is dropped if the
            // fragment is destroyed first.
            lifecycleScope.launch {
                changeCameraFocusToHearingAids(locationMarkers)
            }
        }
    }

    private fun changeCameraFocusToHearingAids(markerOptionList: List<MarkerOptions>) {
        // With no markers, this requests the user's location instead; the userLocation observer
        // then calls setCameraFocus with that point.
        if (markerOptionList.isNotEmpty()) {
            setCameraFocus()
        } else {
            geoLocationViewModel.getUserLocation(
                requireActivity()
            )
        }
    }

    /**
     * At least one point must go into the builder, because LatLngBounds.Builder.build throws when
     * it is empty. Both callers meet this, by passing markers or a location.
     */
    private fun setCameraFocus(location: LatLng? = null) {
        val markers: List<MarkerOptions> = locationMarkers.toImmutableList()
        val locationBoundsBuilder = LatLngBounds.Builder()
        if (markers.isNotEmpty()) {
            for (haLocation in markers) {
                locationBoundsBuilder.include(haLocation.position)
            }
        } else {
            location?.let {
                locationBoundsBuilder.include(it)
            }
        }
        // Capping the zoom at 17 stops a single point, or two very close points, from zooming in
        // to the map's maximum.
        googleMap?.setMaxZoomPreference(17F)
        val bounds = locationBoundsBuilder.build()
        // Padding in pixels keeps the markers away from the edges of the map.
        val padding = 50//pixels
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        googleMap?.animateCamera(cu)
    }

    private fun getAddress(latitude: Double, longitude: Double): String {
        try {
            // Geocoder.getFromLocation blocks until it returns, so each status refresh waits on up
            // to two lookups, one per side.
            val geocoder = Geocoder(requireContext(), Locale.getDefault())
            val addresses: List<Address>? =
                geocoder.getFromLocation(latitude, longitude, 1)?.toImmutableList()
            if (addresses != null && addresses.isNotEmpty()) {
                // maxAddressLineIndex is -1 when the address has no lines, so the empty string is
                // used and the sub-locality is the fallback.
                val addressLine =
                    if (addresses.first().maxAddressLineIndex >= 0) addresses.first()
                        .getAddressLine(0) else ""
                val subLocality = addresses.first().subLocality ?: ""
                return addressLine.ifBlank {
                    subLocality
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached on an IOException or when no address comes back, so callers get an empty string
        // rather than null.
        return ""
    }

    private fun setLocation() {
        // Preferences are read synchronously first; both latitudes being exactly 0.0 is taken to
        // mean nothing is saved, and only then is the remote source queried.
        haSavedLocationViewModel.getLocationFromPreferences(context)
        if (haSavedLocationViewModel.savedAidLocation.leftLatitude == 0.0 && haSavedLocationViewModel.savedAidLocation.rightLatitude == 0.0) {
            // After the fetch returns, the loader is hidden and the markers and status rows are
            // redrawn from the new values.
            lifecycleScope.launch {
                showLoader()
                haSavedLocationViewModel.getLocationFromRemote(requireContext())
                hideLoader()
                addLocationMarkerToMap()
                setConnectionStatus()
            }
        }
    }

    private fun updateInternetConnectionStatus(connection: Boolean, updateStatus: Boolean) {
        // Every call shows the refresh button and hides the spinner, which undoes what the refresh
        // click set.
        binding.noInternetLayout.visibility = if (connection) View.GONE else View.VISIBLE
        binding.noInternetRefreshMap.visibility = View.VISIBLE
        binding.noInternetProgressRounder.visibility = View.INVISIBLE
        // Status rows refresh only when the network is up and the caller asks for it, which is
        // true only for the delayed refresh check.
        if (connection && updateStatus) setConnectionStatus()
    }

    private fun showLocationPermissionAlert() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        builder.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.view_bg_white_round_corner
            )
        )
        // The dialog cannot be cancelled by tapping outside it, so the user must pick settings or
        // cancel.
        builder.setMessage(getString(R.string.find_service_sub_title))
            .setCancelable(false)
            .setPositiveButton(
                getString(R.string.open_app_info)
            ) { dialogInterface, _ ->
                FirebaseEvents.logEventWithAction(
                    "",
                    "find_my_ha_opt_in_alert_settings_pressed",
                    context
                )
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A "package" URI with this app's package name opens this app's own details page
                // in system settings.
                intent.data = Uri.fromParts(
                    "package",
                    requireActivity().packageName, null
                )
                startActivity(intent)
                dialogInterface?.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface?.dismiss()
            }
            .create().show()
    }

    private fun showLoader() {
        // The activity's fragment manager hosts the dialog, and the isAdded check keeps a second
        // call from adding it again.
        if (loadingIndicatorDialog.isAdded.not()) {
            val fm = requireActivity().supportFragmentManager
            loadingIndicatorDialog.show(fm, "loading")
        }
    }

    private fun hideLoader() {
        // Cancelling only when added makes a hide without a show do nothing.
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }
}
