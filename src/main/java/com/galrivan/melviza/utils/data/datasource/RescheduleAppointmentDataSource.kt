/*
 * Defines the reschedule call: it takes an appointment and returns the reschedule mutation's
 * Apollo response wrapped in a Resource.
 */
package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.RescheduleAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse

interface RescheduleAppointmentDataSource {
    suspend fun rescheduleAppointment(appointment: Appointments): Resource<ApolloResponse<RescheduleAppointmentMutation.Data>>
}
