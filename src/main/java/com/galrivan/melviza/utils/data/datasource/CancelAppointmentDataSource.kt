/*
 * Defines the cancel call: it takes the appointment to cancel and returns the cancel mutation's
 * Apollo response wrapped in a Resource.
 */
package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.CancelAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse

interface CancelAppointmentDataSource {
    suspend fun cancelAppointment(appointment: Appointments): Resource<ApolloResponse<CancelAppointmentMutation.Data>>
}
