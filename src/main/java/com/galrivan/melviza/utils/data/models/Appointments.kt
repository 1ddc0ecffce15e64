package com.galrivan.melviza.utils.data.models

import com.galrivan.melviza.ScheduledAppointmentsQuery
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Date
import java.util.Locale

/**
 * One appointment: a scheduled one from the server, or the one being booked (no-arg constructor).
 * startDateTime and endDateTime hold local time as "yyyy-MM-dd'T'HH:mm:ss+SSS", the form the
 * booking screens write and the mutations send.
 */
class Appointments() {
    var appointmentId: Int = 0
    var appointmentRequestId: Int = 0
    var origin: String = ""
    var status: String = ""
    var statusId: Int = 0
    var serviceId: Int = 0
    var serviceName: String = ""
    var startTime: Date? = null
    var startDateTime: String = ""
    var endDateTime: String = ""
    var note: String = ""
    var clientID: Int = 0
    var gUIDCol: Any = ""
    var clinic: Clinic? = null
    var client: ScheduledAppointmentsQuery.Client? = null

    constructor(response: ScheduledAppointmentsQuery.ScheduledAppointment?) : this() {
        response ?: return
        appointmentId = response.appointmentId
        appointmentRequestId = response.appointmentRequestId
        origin = response.origin ?: ""
        status = response.status ?: ""
        statusId = response.statusId
        serviceId = response.serviceId ?: 0
        serviceName = response.serviceName ?: ""
        // The server sends local wall-clock time, like Clinic's lastVisited.
        startTime = AppUtils.convertLocalizedDateStringToDate(
            (response.startTime as? String).orEmpty(), SERVER_FORMAT
        )
        val endTime = AppUtils.convertLocalizedDateStringToDate(
            (response.endTime as? String).orEmpty(), SERVER_FORMAT
        )
        startDateTime = AppUtils.convertDateToString(startTime!!, LOCAL_FORMAT, Locale.getDefault())
        endDateTime = AppUtils.convertDateToString(endTime, LOCAL_FORMAT, Locale.getDefault())
        note = response.note ?: ""
        clientID = response.clientID ?: 0
        gUIDCol = response.gUIDCol ?: ""
        clinic = response.clinic?.let { Clinic(response) }
        client = response.client
    }

    private companion object {
        const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        const val LOCAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss+SSS"
    }
}
