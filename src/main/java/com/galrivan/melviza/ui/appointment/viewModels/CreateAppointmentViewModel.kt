/*
 * Drives the screens that book, reschedule or cancel a clinic appointment. It loads disabled
 * dates, appointment types and time slots through the injected use cases on `iODispatcher`, then
 * publishes results and errors through `LiveData` with `postValue`. The calls share the state held
 * in `clinic`, `appointment` and the selected indices. Set `clinic` before calling
 * `loadDisableDays` or `loadTimeSlot`, because a null clinic sends 0 for both ids. `appointmentId`
 * becoming non-zero signals that a booking, reschedule or cancel succeeded, and `apiError`
 * becoming non-empty signals a failure.
 */
package com.galrivan.melviza.ui.appointment.viewModels

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrivan.melviza.BookAppointmentMutation
import com.galrivan.melviza.GetAppointmentServicesQuery
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.models.ClinicStoreHours
import com.galrivan.melviza.utils.data.useCases.BookAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.CancelAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentTypeUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicDisableDaysUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicTimeSlotsUseCase
import com.galrivan.melviza.utils.data.useCases.RescheduleAppointmentUseCase
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.apollographql.apollo3.api.ApolloResponse
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Hilt builds this with the six use cases and the dispatcher on which every network call runs.
 */
@HiltViewModel
class CreateAppointmentViewModel @Inject constructor(
    private val getClinicTimeSlotsUseCase: GetClinicTimeSlotsUseCase,
    private val getAppointmentTypeUseCase: GetAppointmentTypeUseCase,
    private val getClinicDisableDaysUseCase: GetClinicDisableDaysUseCase,
    private val bookAppointmentUseCase: BookAppointmentUseCase,
    private val cancelAppointmentUseCase: CancelAppointmentUseCase,
    private val rescheduleAppointmentUseCase: RescheduleAppointmentUseCase,
    private val iODispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Supplies `distributorId` and `locationId` to every query, and its store hours feed
     * `setDisableWeekDays`.
     */
    var clinic: Clinic? = null
    var selectedDate: Date? = null
    /**
     * Raw server dates in yyyy/MM/dd form, which `setDisableDates` parses into `Calendar` values.
     */
    private var _disabledDays: List<String>? = null
    var timeSlots: List<String>? = null
    var appointmentType: List<GetAppointmentServicesQuery.AppointmentService>? = null
    /**
     * A value of -1 means no type was picked, and then `loadTimeSlot` uses `appointment.serviceId`
     * instead.
     */
    var selectedAppointmentTypeIndex = -1
    var selectedTimeSlotIndex = -1
    /**
     * An empty string means no error, and observers should call `clearAPIError` after showing one.
     */
    var apiError = MutableLiveData("")
    var isDataLoading = MutableLiveData(false)
    /**
     * Starts as null, so observers can tell "not checked yet" apart from false.
     */
    var isTimeSlotAvailable = MutableLiveData<Boolean>(null)
    /**
     * Number of days ahead used only by `getMaxAppointmentDate`, while both 90-day loops below use
     * a literal 90.
     */
    private var appointmentDateRange = 90
    var appointment: Appointments = Appointments()
    /**
     * A value of 0 means no result yet, and each successful mutation posts a non-zero value here.
     */
    var appointmentId = MutableLiveData(0)
    var isCancel = false
    var isReschedule = false
    /**
     * Both `setDisableWeekDays` and `setDisableDates` post to this, so whichever finishes last
     * decides its value.
     */
    val disabledDays = MutableLiveData<List<Calendar>>(emptyList())
    /**
     * The days from tomorrow through 90 days out that are not in `_disabledDays`, set only by
     * `setDisableDates`.
     */
    var workingDays: List<Calendar> = emptyList()

    /**
     * Asks for disabled days from today through today plus `appointmentDateRange`. If today is day
     * D, both ends are sent as yyyy/MM/dd in the default locale, giving the range D to D+90.
     */
    fun loadDisableDays() {
        val toStrDate =
            AppUtils.convertDateToString(getMaxAppointmentDate(), "yyyy/MM/dd", Locale.getDefault())
        val currentDate = Calendar.getInstance().time
        val fromStrDate =
            AppUtils.convertDateToString(currentDate, "yyyy/MM/dd", Locale.getDefault())
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            val responseData = getClinicDisableDaysUseCase.execute(
                clinic?.distributorId ?: 0,
                clinic?.locationId ?: 0,
                fromStrDate,
                toStrDate
            )

            // A server message takes precedence over any data, so data is ignored whenever a
            // message is present.
            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
            } else {

                if (responseData.data != null) {
                    // Only a missing list counts as an error. An empty list means no disabled
                    // dates.
                    _disabledDays = responseData.data
                    // This runs on the IO dispatcher, which is why `setDisableDates` uses
                    // `postValue`.
                    setDisableDates()
                } else {
                    apiError.postValue(("Error while fetching active clinic days"))
                }
            }
            isDataLoading.postValue(false)
        }
    }

    /**
     * Dates before tomorrow's value from `removeDateInMillisWithoutTime` return at once, with no
     * loader and no change to `timeSlots`.
     */
    fun loadTimeSlot(forDate: Date) {
        val strDate = AppUtils.convertDateToString(forDate, "yyyy/MM/dd", Locale.getDefault())
        val tomorrow = Calendar.getInstance()
        tomorrow.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrowDateMillis = AppUtils.removeDateInMillisWithoutTime(tomorrow.time)
        if (forDate.time < tomorrowDateMillis) {
            return
        }
        isDataLoading.postValue(true)
        val appointmentTypeId: Int
        // A selected type wins over the appointment's own `serviceId`, and a null
        // `appointmentType` list returns before launching.
        if (selectedAppointmentTypeIndex != -1) {
            appointmentTypeId =
                appointmentType?.get(selectedAppointmentTypeIndex)?.serviceId ?: return
        } else {
            appointmentTypeId = appointment.serviceId
        }
        viewModelScope.launch(iODispatcher) {
            val responseData = getClinicTimeSlotsUseCase.execute(
                clinic?.distributorId ?: 0,
                clinic?.locationId ?: 0,
                appointmentTypeId,
                strDate
            )
            // Clearing first makes sure slots from an earlier date never survive a failed or empty
            // reply.
            this@CreateAppointmentViewModel.timeSlots = emptyList()
            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
            } else if (!responseData.data.isNullOrEmpty()) {
                this@CreateAppointmentViewModel.timeSlots = responseData.data
            }
            if (!this@CreateAppointmentViewModel.timeSlots.isNullOrEmpty()) {
                this@CreateAppointmentViewModel.isTimeSlotAvailable.postValue(true)
            } else {
                // The generic message is posted only when the server sent none, so it never
                // replaces the server's text, and `isTimeSlotAvailable` becomes false either way.
                if (responseData.message.isNullOrEmpty()) this@CreateAppointmentViewModel.apiError.postValue("No time slot available for selected date")
                this@CreateAppointmentViewModel.isTimeSlotAvailable.postValue(false)
            }
            isDataLoading.postValue(false)
        }
    }

    /**
     * `showLoader` only decides whether the loader appears, and the loader is always posted false
     * at the end.
     */
    fun loadAppointmentType(showLoader: Boolean) {
        isDataLoading.postValue(showLoader)
        viewModelScope.launch(iODispatcher) {
            val responseData = getAppointmentTypeUseCase.execute()

            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
            } else {
                if (!responseData.data.isNullOrEmpty()) {
                    appointmentType = responseData.data as List<GetAppointmentServicesQuery.AppointmentService>
                    // Runs only after a non-empty list arrives, so the edit flows can preselect
                    // the appointment's current type.
                    setSelectedAppointmentType()
                }
            }
            isDataLoading.postValue(false)
        }
    }

    /**
     * Leaves the index unchanged when `serviceId` is 0 or less or has no match. For example, a
     * `serviceId` of 7 that matches entries at positions 2 and 5 selects index 2.
     */
    private fun setSelectedAppointmentType() {
        var filterAppointment: List<GetAppointmentServicesQuery.AppointmentService>? = null
        if (appointment.serviceId > 0) {
            filterAppointment =
                appointmentType?.filter { it.serviceId == appointment.serviceId }
            if (!filterAppointment.isNullOrEmpty()) {
                selectedAppointmentTypeIndex =
                    appointmentType?.indexOf(filterAppointment.first()) ?: -1
            }
        }
    }

    /**
     * A null context still books, but it skips the analytics context and falls back to "Unknown
     * Error" for the server-error text.
     */
    fun bookAppointment(context: Context?) {
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            val responseData = bookAppointmentUseCase.execute(appointment)

            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
            } else if (responseData.data?.data?.bookAppointment?.appointmentId != null) {
                FirebaseEvents.logEvent(context, "request_appt_success", null)
                appointmentId.postValue((responseData.data as ApolloResponse<BookAppointmentMutation.Data>).data?.bookAppointment?.appointmentId)
            } 
            else {
                FirebaseEvents.logEvent(context,"create_appt_req_failure", null)
                apiError.postValue(
                    context?.getString(R.string.server_error) ?: "Unknown Error"
                )
            }
            isDataLoading.postValue(false)
        }
    }

    /**
     * Success is only an explicit true flag, and it then posts a fixed non-zero value to
     * `appointmentId`.
     */
    fun rescheduleAppointment(context: Context?) {
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            val responseData = rescheduleAppointmentUseCase.execute(appointment)
            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
            } else if (responseData.data?.data?.rescheduleAppointment == true) {
                FirebaseEvents.logEvent(context, "reschedule_appt_sucess", null)
                appointmentId.postValue(1234)
            } else {
                FirebaseEvents.logEvent(context, "reschedule_appt_req_failure", null)
                apiError.postValue(
                    context?.getString(R.string.server_error) ?: "Unknown Error"
                )
            }
            isDataLoading.postValue(false)
        }
    }

    /**
     * Unlike book and reschedule, the server-message branch here also logs the failure event.
     */
    fun cancelAppointment(context: Context?) {
        isDataLoading.postValue(true)
        viewModelScope.launch(iODispatcher) {
            val responseData = cancelAppointmentUseCase.execute(appointment)
            if (!responseData.message.isNullOrEmpty()) {
                apiError.postValue((responseData.message)!!)
                FirebaseEvents.logEvent(context, "cancel_appt_req_failure", null)
            } else if (responseData.data?.data?.cancelAppointment == true) {
                appointmentId.postValue(1234)
                FirebaseEvents.logEvent(context, "cancel_appt_sucess", null)
            } else {
                FirebaseEvents.logEvent(context, "cancel_appt_req_failure", null)
                apiError.postValue(
                    context?.getString(R.string.server_error) ?: "Unknown Error"
                )
            }
            isDataLoading.postValue(false)
        }
    }


    /**
     * Returns now plus `appointmentDateRange` days, keeping the current time of day.
     */
    fun getMaxAppointmentDate(): Date {
        val specificDate = Calendar.getInstance()
        specificDate.add(Calendar.DAY_OF_YEAR, appointmentDateRange)
        return specificDate.time
    }

    /**
     * Checks 90 days starting today. Each weekday name from "EEEE" in the device locale is matched
     * case-insensitively against the `dayOfWeek` of closed store hours, so with Sunday closed,
     * every Sunday in the window is posted. It does not touch `workingDays`.
     */
    fun setDisableWeekDays() {
        val closedDays =
            clinic?.clinicStoreHour?.filter { !it.isOpen }
        val allCal = mutableListOf<Calendar>()
        for (i in 0 until 90) {
            val specificDate = Calendar.getInstance()
            specificDate.add(Calendar.DAY_OF_YEAR, i)
            val getDayOfWeek = DateFormat.format("EEEE", specificDate.time)
            val disabled: List<ClinicStoreHours>? =
                closedDays?.filter { it.dayOfWeek.contains(getDayOfWeek, true) }
            if (!disabled.isNullOrEmpty()) {
                allCal.add(specificDate)
            }
        }
        disabledDays.postValue(allCal)
    }

    // Builds the disabled dates from the clinic's disabled days and the remaining working days
    private fun setDisableDates() {
        val disableDatesList = mutableListOf<Calendar>()
        val allAvailableDays = mutableListOf<Calendar>()

        // Strings that fail to parse give null and are skipped instead of failing.
        _disabledDays?.forEach { date ->
            val calendar = AppUtils.formatDateStringToCalendar(date, "yyyy/MM/dd")
            calendar?.let { disableDatesList.add(it) }
        }

        // Add the next 90 days, starting tomorrow
        for (i in 0 until 90) {
            val specificDate = Calendar.getInstance()
            // The offset i + 1 makes the window run from tomorrow to 90 days out, so today is
            // never a working day.
            specificDate.add(Calendar.DAY_OF_YEAR, i + 1)
            val formattedDate = AppUtils.formatDateToString(specificDate.time, "yyyy/MM/dd")
            // Passing the date through the yyyy/MM/dd text gives the same shape as the parsed
            // disabled dates.
            val calendar = AppUtils.formatDateStringToCalendar(formattedDate, "yyyy/MM/dd")
            allAvailableDays.add(calendar)
        }
        for (disableDay in disableDatesList) {
            // Comparing year and day of year matches the same calendar day whatever the hour.
            allAvailableDays.removeIf {
                it.get(Calendar.YEAR) == disableDay.get(Calendar.YEAR) &&
                    it.get(Calendar.DAY_OF_YEAR) == disableDay.get(Calendar.DAY_OF_YEAR)
            }
        }
        workingDays = allAvailableDays
        // Only the server's disabled dates are posted, not the other days of the window.
        disabledDays.postValue(disableDatesList)
    }

    /**
     * Uses `setValue`, so it must be called on the main thread, and the same holds for
     * `clearAppointmentId` and `resetAllData`.
     */
    fun clearAPIError() {
        apiError.value = ""
    }

    fun clearAppointmentId() {
        appointmentId.value = 0
    }

    /**
     * Running coroutines are not cancelled, so a load still in flight can post after the reset.
     */
    fun resetAllData() {
        clinic = null
        timeSlots = null
        _disabledDays = null
        appointmentType = null
        selectedAppointmentTypeIndex = -1
        selectedDate = null
        selectedTimeSlotIndex = -1
        apiError.value = ""
        isDataLoading.value = false
        // Resets to false rather than the initial null.
        isTimeSlotAvailable.value = false
        appointment = Appointments()
        appointmentId.value = 0
        isCancel = false
        isReschedule = false
        // Resets to null rather than the initial empty list, so observers must accept a null
        // value.
        disabledDays.value = null
        workingDays = listOf()
    }
}
