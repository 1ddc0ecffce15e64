/*
 * Pairs the scheduled appointments with the clinic last visited, which may be absent.
 */
package com.galrivan.melviza.ui.appointment.adapters

import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic

data class AppointmentDashboardSection(
    val scheduledItems: List<Appointments>,
    val lastVisitedClinic: Clinic?
)
