/*
 * Defines the booking call: it takes an appointment and returns the booking mutation's Apollo
 * response wrapped in a Resource.
 */
package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.BookAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse

interface BookAppointmentDataSource {
    suspend fun bookAppointment(appointment: Appointments): Resource<ApolloResponse<BookAppointmentMutation.Data>>
}
