package com.galrivan.melviza.ui.appointment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.ActivityAppointmentsBinding
import com.galrivan.melviza.ui.appointment.dashboard.AppointmentDashboardFragment
import com.galrivan.melviza.ui.appointment.dashboard.AppointmentMapFragment
import com.galrivan.melviza.ui.appointment.dashboard.NearbyFavoriteFragment
import com.galrivan.melviza.ui.appointment.search.ClinicSearchFragment
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.ui.appointment.viewModels.CreateAppointmentViewModel
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class AppointmentsActivity : Hilt_AppointmentsActivity(), NearbyFavoriteFragment.OnFragmentInteractionListener, AppointmentDashboardFragment.OnFragmentInteractionListener, AppointmentMapFragment.OnFragmentInteractionListener, ClinicSearchFragment.OnFragmentInteractionListener {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AppointmentDashboardViewModel
    private lateinit var createAppointmentViewModel: CreateAppointmentViewModel

    private lateinit var viewBinding: ActivityAppointmentsBinding

    /**
     * Stays null if no NavHostFragment is found, and then every navigate call does nothing.
     */
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAppointmentsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

// Enable edge-to-edge functionality
        enableEdgeToEdge()

// Apply window insets to handle padding for system bars (status bar, navigation bar)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.appointments_activity_root)) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Decor no longer fits system windows, so the root is padded by the system bar insets.
            // Returning the insets unconsumed lets child views still receive them.
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )

            insets
        }
        // Both view models are scoped to this activity, so they outlive configuration changes.
        viewModel = ViewModelProvider(this)[AppointmentDashboardViewModel::class.java]

        createAppointmentViewModel = ViewModelProvider(this)[CreateAppointmentViewModel::class.java]

        setUpButtonActions()
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)?.navController.let {
            navController = it
        }

        // Shows the search background while the field is focused; when focus is lost with text entered, hands the text to the view model and opens the clinic search.
        viewBinding.textfieldSearch.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    viewBinding.appointmentSearchBackground.visibility = View.VISIBLE
                } else {
                    viewBinding.appointmentSearchBackground.visibility = View.GONE
                    // The text is handed to the view model before the field is cleared, so
                    // focusing the field again starts empty.
                    val text = viewBinding.textfieldSearch.text.toString()
                    if (text.isNotEmpty()) {
                        viewModel.searchByAddressText = viewBinding.textfieldSearch.text.toString()
                        viewBinding.textfieldSearch.text?.clear()
                        navigate(R.id.action_to_clinic_search, View.GONE, View.GONE)
                    }

                }
            }

        // Tapping the dimmed background clears focus, so it starts the same search as the keyboard
        // action.
        viewBinding.appointmentSearchBackground.setOnClickListener { view ->
            dismissKeyboard(view)
        }

        // Any editor action, such as Done or Search, is consumed. Clearing focus in
        // dismissKeyboard then fires the focus listener, which starts the clinic search when text
        // is present.
        viewBinding.textfieldSearchLayout.editText!!.setOnEditorActionListener { textView, _, _ ->
            dismissKeyboard(textView.rootView)
            true
        }
    }


    override fun onStart() {
        super.onStart()
        // Rebuilds the highlight from the view model's list type each time the activity starts.
        // NEAR_BY, FAVORITES and RECENTLY_VISITED map to their own buttons; any other type
        // highlights Scheduled.
        var defaultTab: View = viewBinding.buttonScheduled
        if (viewModel.selectedListType == AppointmentDashboardViewModel.ListType.RECENTLY_VISITED) {
            defaultTab = viewBinding.buttonRecentlyVisited
        }
        if (viewModel.selectedListType == AppointmentDashboardViewModel.ListType.NEAR_BY) {
            defaultTab = viewBinding.buttonNearBy
        }
        if (viewModel.selectedListType == AppointmentDashboardViewModel.ListType.FAVORITES) {
            defaultTab = viewBinding.buttonFavorites

        }
        //Initially highlighting the buttons based on original selected tab
        updateSelectedTab(defaultTab)
    }

    /**
     * Hides the keyboard on an activity
     *
     * @param view whose context you want to use when retrieving the [InputMethodManager]
     */
    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Clears focus from the search field and hides the keyboard.
     *
     */
    private fun dismissKeyboard(view: View) {
        // Focus must be cleared here because losing focus is what fires the search in the focus
        // listener.
        viewBinding.textfieldSearch.clearFocus()

        hideKeyboard(view)
    }

    private fun setUpButtonActions() {
        viewBinding.buttonScheduled.setOnClickListener { view ->
            viewModel.updateListType(AppointmentDashboardViewModel.ListType.SCHEDULED)
            updateSelectedTab(view)
            navigate(R.id.action_to_appointments_fragment, View.VISIBLE, View.VISIBLE)
        }

        viewBinding.buttonRecentlyVisited.setOnClickListener { view ->
            viewModel.updateListType(AppointmentDashboardViewModel.ListType.RECENTLY_VISITED)
            updateSelectedTab(view)
            navigateToClinicsList()
        }

        viewBinding.buttonNearBy.setOnClickListener { view ->
            viewModel.updateListType(AppointmentDashboardViewModel.ListType.NEAR_BY)
            updateSelectedTab(view)
            navigateToClinicsList()
        }

        viewBinding.buttonFavorites.setOnClickListener { view ->
            viewModel.updateListType(AppointmentDashboardViewModel.ListType.FAVORITES)
            updateSelectedTab(view)
            navigateToClinicsList()
        }
    }

    private fun updateSelectedTab(view: View) {
        val disabledColor = AppCompatResources.getColorStateList(
            this,
            R.color.button_warm_gray_20
        )
        val enableColor = AppCompatResources.getColorStateList(
            this,
            R.color.button_blue_aa
        )
        // The chosen tab is disabled so it cannot take another click while shown. Every other
        // child is re-enabled with the blue text colour.
        viewBinding.dashboardTabsLayout.children.forEach { child ->
            if (child == view) {
                child.isEnabled = false
                (child as? AppCompatButton)?.setTextColor(disabledColor)
            } else {
                child.isEnabled = true
                (child as? AppCompatButton)?.setTextColor(enableColor)
            }
        }
    }

    private fun navigateToClinicsList() {
        navigate(
            if (viewModel.selectedListType == AppointmentDashboardViewModel.ListType.SCHEDULED) R.id.action_from_scheduled_to_clinics_list_fragment else R.id.action_to_clinics_list_fragment,
            View.VISIBLE,
            View.VISIBLE
        )
    }

    private fun navigate(destination: Int, layoutSearch: Int, layoutSelector: Int) {
        // Navigates only when the current destination defines this action. NavController throws
        // IllegalArgumentException for an action it cannot reach from the current destination.
        // Otherwise this is a no-op, and the search and selector layouts keep their visibility.
        if (navController?.currentDestination?.getAction(destination) != null) {
            viewBinding.dashboardSearchLayout.visibility = layoutSearch
            viewBinding.dashboardListSelectorLayout.visibility = layoutSelector
            navController?.navigate(destination)
        }
    }

    /**
     * Initiates navigation to the screen for creating a new appointment.
     * @param clinic The clinic where the appointment is to be created.
     */
    override fun navigateToCreateAppointment(clinic: Clinic) {
        createAppointmentViewModel.resetAllData()
        navigate(R.id.action_to_create_appointment, View.GONE, View.GONE)
    }

    /**
     * Initiates navigation to the screen for canceling an appointment with the provided [appointment].
     * @param appointment  The Appointment details to be cancelled.
     */
    override fun navigateToCancelAppointment(appointment: Appointments) {
        // All data is reset first so flags such as isReschedule from an earlier flow cannot carry
        // into this one.
        createAppointmentViewModel.resetAllData()
        createAppointmentViewModel.appointment = appointment
        createAppointmentViewModel.clinic = appointment.clinic
        createAppointmentViewModel.isCancel = true
        navigate(R.id.action_to_cancel_appointment, View.GONE, View.GONE)
    }

    /**
     * Initiates navigation to the screen for creating a new appointment with the provided [appointment].
     * @param appointment The existing appointment details that will be rescheduled.
     */
    override fun navigateToRescheduleAppointment(appointment: Appointments) {
        createAppointmentViewModel.resetAllData()
        createAppointmentViewModel.appointment = appointment
        createAppointmentViewModel.clinic = appointment.clinic
        createAppointmentViewModel.isReschedule = true
        // Throws NullPointerException if the appointment has no clinic. That clinic also becomes
        // the dashboard's preferred clinic.
        viewModel.preferredClinic = appointment.clinic!!
        navigate(R.id.action_to_create_appointment, View.GONE, View.GONE)
    }

    /**
     * Initiates navigation to the map view of clinics list.
     */
    override fun navigateToMapList() {
        navigate(R.id.action_to_appointment_map, View.VISIBLE, View.VISIBLE)
    }

}
