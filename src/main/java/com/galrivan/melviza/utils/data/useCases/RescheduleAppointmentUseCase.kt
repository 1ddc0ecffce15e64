/*
 * Forwards a reschedule to RescheduleAppointmentDataSource unchanged; the appointment passed in is
 * what the mutation sends, so its fields must be set before execute is called.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.RescheduleAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.RescheduleAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class RescheduleAppointmentUseCase @Inject constructor(
    private val dataSource: RescheduleAppointmentDataSource
) {
    suspend fun execute(appointment: Appointments): Resource<ApolloResponse<RescheduleAppointmentMutation.Data>> =
        dataSource.rescheduleAppointment(appointment)
}
