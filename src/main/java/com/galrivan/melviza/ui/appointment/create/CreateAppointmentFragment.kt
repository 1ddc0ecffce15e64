/*
 * Drives the screen for creating or rescheduling an appointment at the clinic taken from the
 * shared dashboard view model: the user picks an appointment type, then a date on the calendar,
 * then a time slot, then opens the review screen. All selections live in the activity-scoped
 * CreateAppointmentViewModel, so they survive this view being rebuilt and are seen by the review
 * screen, while this fragment only mirrors them into views. LiveData observers react to loading,
 * slot availability, errors and disabled days, and calendar clicks and buttons write back into the
 * view model. onViewCreated must run setUpAdapter before any observer can call updateDataSource,
 * since that uses the lateinit adapter.
 */
package com.galrivan.melviza.ui.appointment.create

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentCreateAppointmentBinding
import com.galrivan.melviza.ui.appointment.adapters.AppointmentTimeSlotAdapter
import com.galrivan.melviza.ui.appointment.viewModels.AppointmentDashboardViewModel
import com.galrivan.melviza.ui.appointment.viewModels.CreateAppointmentViewModel
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.applandeo.materialcalendarview.CalendarDay
import com.applandeo.materialcalendarview.listeners.OnCalendarDayClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melviza.lucidquickscreen.utils.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale

/**
 * Hilt-injected fragment whose two view models are scoped to the host activity, so it shares state
 * with the dashboard and the review screen.
 */
@AndroidEntryPoint(Fragment::class)
class CreateAppointmentFragment : Hilt_CreateAppointmentFragment() {
    private lateinit var binding: FragmentCreateAppointmentBinding
    private val viewModel: CreateAppointmentViewModel by activityViewModels()
    private val appointmentsViewModel: AppointmentDashboardViewModel by activityViewModels()
    private lateinit var timeSlotAdapter: AppointmentTimeSlotAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title view belongs to the activity layout, so it is changed here and stays
        // null-tolerant when the fragment is detached.
        val title: TextView? = activity?.findViewById(R.id.appointments_nav_title)
        title?.setText(R.string.title_create_appointment)
        // The clinic chosen on the dashboard is copied in before any load, since the header, visit
        // hours and slot loads all read viewModel.clinic.
        viewModel.clinic = appointmentsViewModel.preferredClinic
        // Compare the button handler at the end of setUpListeners, which calls the same load with
        // true after a user tap.
        viewModel.loadAppointmentType(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is lateinit and is only usable from here on; every later method assumes this
        // inflation has happened.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_create_appointment, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpAdapter()
        // Returning false leaves the touch unconsumed, so taps outside an input dismiss the
        // keyboard without blocking other handling.
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                hideKeyBoardMethod(activity)
            v.performClick()
            false
        }
        binding.clinicName.text = viewModel.clinic?.name
        binding.clinicAddress.text = viewModel.clinic?.fullAddress
        binding.clinicDistance.text = viewModel.clinic?.getClinicDistance()
        // A reschedule starts from the existing appointment, so date, type and notes are filled in
        // at once instead of waiting for user choices.
        if (viewModel.isReschedule) {
            // If the stored start cannot be parsed with this pattern, the calendar stays on the
            // current moment and slots load for today.
            val appointmentDate = AppUtils.formatDateStringToDate(
                viewModel.appointment.startDateTime, "yyyy-MM-dd'T'HH:mm:ss+SSS"
            )
            val calendar = Calendar.getInstance()
            if (appointmentDate != null)
                calendar.time = appointmentDate
            viewModel.loadTimeSlot(appointmentDate ?: Calendar.getInstance().time)
            viewModel.loadDisableDays()
            binding.appointmentTypeName.text = viewModel.appointment.serviceName
            binding.appointmentNotes.setText(viewModel.appointment.note)
            binding.selectDateLayout.isVisible = true
            binding.appointmentNotesLayout.isVisible = true
            //Calendar Selected Date
            val calendarDay = CalendarDay(calendar)
            calendarDay.backgroundResource = R.drawable.selected_calendar_icon
            calendarDay.labelColor = R.color.absolute_white
            // Marking the day with a selected background and also moving the calendar to it shows
            // the existing date on open.
            binding.appointmentDateCalendar.setCalendarDays(listOf(calendarDay))
            binding.appointmentDateCalendar.setDate(calendarDay.calendar)
            // Only this combination of status and service ids keeps the type button and notes
            // usable; anything else disables them and dims them to 0.45 alpha.
            if (viewModel.appointment.statusId == 0 &&
                (viewModel.appointment.serviceId == 1 || viewModel.appointment.serviceId == 3)) {
                binding.appointmentTypeSelectButton.isEnabled = true
                binding.appointmentTypeIcon.alpha = 1f
                binding.appointmentTypeName.alpha = 1f
                binding.appointmentTypeSelectIcon.alpha = 1f
                binding.appointmentNotes.isEnabled = true
                binding.appointmentNotes.alpha = 1f
            } else {
                binding.appointmentTypeSelectButton.isEnabled = false
                binding.appointmentTypeIcon.alpha = 0.45f
                binding.appointmentTypeName.alpha = 0.45f
                binding.appointmentTypeSelectIcon.alpha = 0.45f
                binding.appointmentNotes.isEnabled = false
                binding.appointmentNotes.alpha = 0.45f
            }
        } else {
            // For a new appointment the date and notes sections appear only once a type index is
            // set, which also restores them after the view is recreated.
            binding.selectDateLayout.isVisible =
                viewModel.selectedAppointmentTypeIndex != RecyclerView.NO_POSITION
            binding.appointmentNotesLayout.isVisible =
                viewModel.selectedAppointmentTypeIndex != RecyclerView.NO_POSITION
            // The review button needs a type, a slot index of 0 or more (NO_POSITION is -1) and a
            // date all at once.
            binding.reviewAndRequestButton.isVisible =
                !(viewModel.selectedAppointmentTypeIndex == RecyclerView.NO_POSITION ||
                        viewModel.selectedTimeSlotIndex <= RecyclerView.NO_POSITION ||
                        viewModel.selectedDate == null)
        }
        // These run after the reschedule or new-appointment state is applied, so the observers
        // start from views that already match the view model.
        setUpListeners()
        setUpObservers()
        setupCalendar()
        showVisitHours()
        viewModel.setDisableWeekDays()
    }

    private fun setUpAdapter() {
        // The click callback passes the tapped grid position, which becomes the selected slot
        // index.
        timeSlotAdapter = AppointmentTimeSlotAdapter(requireContext()) { position ->
            timeSlotSelected(position)
        }
        // The adapter starts with an empty list so the grid can bind before any slots are loaded.
        timeSlotAdapter.list = listOf() // populate the adapter with an empty list
        timeSlotAdapter.selectedIndex = viewModel.selectedTimeSlotIndex
        // Slots are laid out three to a row.
        val layoutManager = GridLayoutManager(context, 3)
        binding.appointmentTimeSlotRecyclerView.layoutManager = layoutManager
        binding.appointmentTimeSlotRecyclerView.adapter = timeSlotAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDataSource() {
        // A null slot list leaves the adapter's current list as it was; the selection index is
        // refreshed either way.
        viewModel.timeSlots?.let { timeSlotAdapter.list = it }
        timeSlotAdapter.selectedIndex = viewModel.selectedTimeSlotIndex
        // Redraw and scroll are posted through runOnUiThread so they also work when this is
        // reached from an observer or a click.
        requireActivity().runOnUiThread {
            timeSlotAdapter.notifyDataSetChanged()
            binding.createAppointmentScrollView.scrollToDescendant(binding.selectTimeLayout)
        }
    }

    private fun timeSlotSelected(index: Int) {
        FirebaseEvents.logEvent(context, "select_appt_timeslot", null)
        viewModel.selectedTimeSlotIndex = index
        updateDataSource()
        // A chosen slot completes the type, date and time sequence, so the review button is shown
        // and scrolled into view.
        binding.reviewAndRequestButton.isVisible = true
        binding.createAppointmentScrollView.scrollToDescendant(binding.reviewAndRequestButton)
    }

    //Select Appointment Type
    private fun selectAppointmentType() {
        // Names are added in the same order as viewModel.appointmentType, with "" for a missing
        // name, so the dialog index is also the index of the type in that list.
        val items = arrayListOf<String>()
        viewModel.appointmentType?.forEach {
            items.add(it.serviceName ?: "")
        }
        // With no types loaded the dialog is not shown at all.
        if (items.isEmpty()) return
        val alertDialog = MaterialAlertDialogBuilder(
            requireContext(), R.style.AlertDialogTheme)
            .setBackground(ContextCompat.getDrawable(requireContext(),
                R.drawable.view_bg_white_round_corner))
            .setTitle(R.string.select_appointment_type)
            .setItems(items.toTypedArray()) { _, selectedIndex ->
                FirebaseEvents.logEvent(context, "select_appt_type", null)
                binding.appointmentTypeName.text = items[selectedIndex]
                context?.let {
                    binding.appointmentTypeName.setTextColor(
                        it.getColor(R.color.text_strong_primary))
                }
                binding.appointmentNotesLayout.isVisible = true
                binding.selectDateLayout.isVisible = true
                // Picking a type hides the time grid and review button, so a date has to be chosen
                // again before a slot can be picked.
                binding.selectTimeLayout.isVisible = false
                binding.reviewAndRequestButton.isVisible = false
                binding.createAppointmentScrollView.scrollToDescendant(binding.selectDateLayout)
                viewModel.selectedAppointmentTypeIndex = selectedIndex
                // Disabled days are reloaded once the type index is stored, and they reach the
                // calendar through the disabledDays observer.
                viewModel.loadDisableDays()
            }
            .create()
        alertDialog.show()
    }

    //Show Clinic Visit Hours
    private fun showVisitHours(){
        // Each day is added with a leading line break, so the text starts on a new line and has
        // one row per entry in clinicStoreHour.
        var visitTimes = ""
        // Get the workday hours from the clinic's operating hours.
        viewModel.clinic?.clinicStoreHour?.forEach {
            // Compute the opening and closing times for each day.
            val openingTime = (it.openFrom / 60.0).toInt()
            // Stored hours are seconds from midnight, converted here to whole minutes. For example,
            // openFrom 32400 gives 9:00 AM, openTo 61200 gives 5:00 PM and 30600 gives 8:30 AM.
            val closingTime = (it.openTo / 60.0).toInt()
            // Reformat times for 12 hour operations.
            val formattedOpeningTime = formatVisitTime(openingTime)
            val formattedClosingTime = formatVisitTime(closingTime)
            //Workday name
            val workDay = it.dayOfWeek.substring(0,3)
            visitTimes += "\n$workDay:   "
            // Each time carries its own AM/PM suffix based on the hour of day.
            visitTimes += if(it.isOpen)
                "$formattedOpeningTime - $formattedClosingTime"
            else getString(R.string.closed)
        }
        // Display the workday hours.
        binding.clinicVisitHours.text = visitTimes
    }

    private fun formatVisitTime(totalMinutes: Int): String {
        // Converts minutes after midnight to 12-hour text: 510 gives hours 8, minutes 30, "8:30
        // AM"; 1020 gives hours 17, "5:00 PM"; 720 gives "12:00 PM"; 0 and 1440 (wrapped by % 24)
        // give "12:00 AM".
        val hours = (totalMinutes / 60) % 24
        val minutes = totalMinutes % 60
        val hour12 = if (hours % 12 == 0) 12 else hours % 12
        val suffix = if (hours < 12) "AM" else "PM"
        return String.format(Locale.getDefault(), "%d:%02d %s", hour12, minutes, suffix)
    }

    private fun setupCalendar() {
        // Adding zero days leaves the minimum at the current date, so earlier days cannot be
        // picked.
        val minDateCalendar = Calendar.getInstance()
        minDateCalendar.add(Calendar.DAY_OF_YEAR, 0)
        val maxDateCalendar = Calendar.getInstance()
        // The latest selectable date comes from the view model.
        maxDateCalendar.time = viewModel.getMaxAppointmentDate()
        //Set Date range in calendar
        binding.appointmentDateCalendar.setMaximumDate(maxDateCalendar)
        binding.appointmentDateCalendar.setMinimumDate(minDateCalendar)

        //Calendar forward button image
        val forwardButtonImage = AppCompatResources
            .getDrawable(requireContext(), R.drawable.right_month_calendar_icon)
        binding.appointmentDateCalendar.setForwardButtonImage(forwardButtonImage!!)

        //Calendar previous button image
        val previousButtonImage = AppCompatResources
            .getDrawable(requireContext(), R.drawable.left_month_calendar_icon)
        binding.appointmentDateCalendar.setPreviousButtonImage(previousButtonImage!!)
    }

    //Setup Observers
    private fun setUpObservers() {
        // Loading hides the time grid but does not show it again; the isTimeSlotAvailable observer
        // decides whether it comes back.
        viewModel.isDataLoading.observe(viewLifecycleOwner) {
            hideKeyBoardMethod(activity)
            if (viewModel.isDataLoading.value == true) {
                binding.loadTimeSlotProgressLayout.isVisible = true
                binding.selectTimeLayout.isVisible = false
            } else {
                binding.loadTimeSlotProgressLayout.isVisible = false
            }
        }

        // A null availability value leaves the grid visibility as it was, yet the adapter is still
        // refreshed from the current slots.
        viewModel.isTimeSlotAvailable.observe(viewLifecycleOwner) {
            hideKeyBoardMethod(activity)
            if (viewModel.isTimeSlotAvailable.value == false) {
                binding.selectTimeLayout.isVisible = false
            } else if (viewModel.isTimeSlotAvailable.value == true) {
                binding.selectTimeLayout.isVisible = true
            }
            updateDataSource()
        }

        viewModel.apiError.observe(viewLifecycleOwner) {
            hideKeyBoardMethod(activity)
            // The error is cleared after it is shown, so the LiveData does not show the same alert
            // again when a new observer attaches.
            if (viewModel.apiError.value?.isNotEmpty() == true) {
                showErrorAlert(viewModel.apiError.value ?: getString(R.string.server_error))
                viewModel.clearAPIError()
            }
        }

        viewModel.disabledDays.observe(viewLifecycleOwner) { days ->
            hideKeyBoardMethod(activity)
            // A null or empty list does nothing, so days disabled earlier stay disabled on the
            // calendar.
            if (!days.isNullOrEmpty()) {
                deactivateDatesOnCalendar(days)
            }
        }
    }

    //Setup Listeners
    private fun setUpListeners() {
        //Select a date from calendar
        binding.appointmentDateCalendar.setOnCalendarDayClickListener(object :
            OnCalendarDayClickListener {
            // The day is accepted only if it is not in disabledDays (a null list counts as not
            // disabled) and workingDays contains it; both checks rely on the equality of
            // calendarDay.calendar.
            override fun onClick(calendarDay: CalendarDay) {
                hideKeyBoardMethod(activity)
                //Check if day is not in disable day list and is a working day
                if(viewModel.disabledDays.value?.contains(calendarDay.calendar) != true &&
                    viewModel.workingDays.contains(calendarDay.calendar)) {
                    FirebaseEvents.logEvent(context, "select_appt_date", null)
                    calendarDay.backgroundResource = R.drawable.selected_calendar_icon
                    calendarDay.labelColor = R.color.white
                    binding.appointmentDateCalendar.setCalendarDays(listOf(calendarDay))
                    binding.appointmentDateCalendar.setDate(calendarDay.calendar)

                    //Reset time slot selection
                    viewModel.selectedTimeSlotIndex = RecyclerView.NO_POSITION
                    binding.reviewAndRequestButton.isVisible = false

                    //Load Time Slot Based On Selected Date
                    viewModel.selectedDate = calendarDay.calendar.time
                    viewModel.loadTimeSlot(calendarDay.calendar.time)
                }
            }
        })

        //Review and Request
        binding.reviewAndRequestButton.setOnClickListener {
            hideKeyBoardMethod(activity)
            // Notes, clinic, times and service are written into the shared appointment before
            // navigating, because the review screen reads that object.
            viewModel.appointment.note = binding.appointmentNotes.text?.toString() ?: ""
            viewModel.appointment.clinic = viewModel.clinic
            // The chosen slot string is parsed with "yyyy/MM/dd hh:mm aa"; if it is missing or
            // cannot be parsed, the start falls back to the current time.
            val dateTimeString = viewModel.timeSlots?.let {
                it[viewModel.selectedTimeSlotIndex]
            } ?: ""
            val selectedDate = AppUtils.formatDateStringToDate(
                dateTimeString, "yyyy/MM/dd hh:mm aa")
            val selectedDateTime = selectedDate ?: Calendar.getInstance().time
            val localStartDate = AppUtils.convertDateToString(
                selectedDateTime, "yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.getDefault()
            )
            // The end is always one hour after the start: a 10:30 AM slot gives an 11:30 AM end,
            // and the fallback start gives now plus one hour.
            val calendar = Calendar.getInstance()
            if (selectedDate != null)
                calendar.time = selectedDate
            calendar.add(Calendar.HOUR, 1)
            val selectedEndDateTime = calendar.time
            val localEndDate = AppUtils.convertDateToString(
                selectedEndDateTime, "yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.getDefault()
            )
            viewModel.appointment.startDateTime = localStartDate
            viewModel.appointment.endDateTime = localEndDate
            // getOrNull returns null for NO_POSITION, so a reschedule with no new type choice
            // keeps the service id and name it already has.
            viewModel.appointment.serviceId = viewModel.appointmentType?.getOrNull(
                viewModel.selectedAppointmentTypeIndex)?.serviceId ?: viewModel.appointment.serviceId
            viewModel.appointment.serviceName = viewModel.appointmentType?.getOrNull(
                viewModel.selectedAppointmentTypeIndex)?.serviceName ?: viewModel.appointment.serviceName
            findNavController().navigate(R.id.action_to_review_appointment)
            FirebaseEvents.logEvent(context, "review_appt", null)
        }

        //Visit Date
        binding.clinicVisitDate.setOnClickListener {
            hideKeyBoardMethod(activity)
            // The hours list and the label text are toggled together, so the label always names
            // the opposite action.
            if (binding.clinicVisitHours.isVisible) {
                binding.clinicVisitHours.isVisible = false
                binding.clinicVisitDate.setText(R.string.view_hours)
            } else {
                binding.clinicVisitHours.isVisible = true
                binding.clinicVisitDate.setText(R.string.view_less)
            }
        }

        //Appointment type selection button
        binding.appointmentTypeSelectButton.setOnClickListener {
            hideKeyBoardMethod(activity)
            // The dialog is tried while types exist or loading is not known to be false; only a
            // finished load with no types requests a new load.
            if (viewModel.appointmentType?.isNotEmpty() == true || viewModel.isDataLoading.value != false) {
                selectAppointmentType()
            }else{
                viewModel.loadAppointmentType(true)
            }
        }
    }

    private fun hideKeyBoardMethod(currentActivity: Activity?) {
        try {
            val currentFocus = currentActivity?.currentFocus
            // The hide is posted to the focused view's queue, and nothing happens when there is no
            // focused view or no activity.
            currentFocus?.post {
                val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                currentFocus.clearFocus()
            }
        } catch (e: Exception) {
            // Any failure while looking up the focus or posting is printed and swallowed, so a
            // keyboard problem never stops the caller.
            e.printStackTrace()
        }
    }

    //Deactivate Dates On Calendar
    private fun deactivateDatesOnCalendar(dates: List<Calendar>) {
        // The list replaces what the calendar had disabled before.
        binding.appointmentDateCalendar.setDisabledDays(dates)
    }

    //Function to show alerts
    private fun showErrorAlert(error: String) {
        // The alert is built with context, which is null once the fragment is detached.
        AppErrors.showAlert(context, error)
    }
}
