/*
 * Passes a booking straight to BookAppointmentDataSource without any checks, so whatever the
 * appointment holds is sent as is, and failures come back as Resource.Error.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.BookAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.BookAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class BookAppointmentUseCase @Inject constructor(
    private val dataSource: BookAppointmentDataSource
) {
    suspend fun execute(appointment: Appointments): Resource<ApolloResponse<BookAppointmentMutation.Data>> =
        dataSource.bookAppointment(appointment)
}
