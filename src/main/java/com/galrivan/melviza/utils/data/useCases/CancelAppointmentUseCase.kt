/*
 * Forwards a cancellation to CancelAppointmentDataSource without checks or retries; the data
 * source's Resource, success or error, comes back unchanged, so callers handle both cases.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.CancelAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.CancelAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class CancelAppointmentUseCase @Inject constructor(
    private val dataSource: CancelAppointmentDataSource
) {
    suspend fun execute(appointment: Appointments): Resource<ApolloResponse<CancelAppointmentMutation.Data>> =
        dataSource.cancelAppointment(appointment)
}
