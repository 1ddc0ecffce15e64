/*
 * Sends a cancel-appointment GraphQL mutation built from an Appointments model through the
 * injected Apollo client. The outcome is wrapped in Resource. A completed call returns the raw
 * ApolloResponse, whose GraphQL errors, if any, are left for the caller to inspect. HTTP failures
 * become a Resource.Error with the exception message and status code. Any other Apollo failure
 * becomes an error with an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.CancelAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.CancelAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class CancelAppointmentDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : CancelAppointmentDataSource {
    override suspend fun cancelAppointment(appointment: Appointments): Resource<ApolloResponse<CancelAppointmentMutation.Data>> {
        return try {
            // Arguments are positional and must follow the generated mutation's parameter order.
            // Missing clinic or client fields are sent as 0 or an empty string, and the clinic's
            // locationId fills two positions.
            val apolloCall = apolloClient.mutation(
                CancelAppointmentMutation(
                    appointment.appointmentId,
                    appointment.appointmentRequestId,
                    appointment.origin,
                    appointment.clinic?.distributorId ?: 0,
                    appointment.clinic?.locationId ?: 0,
                    appointment.clinic?.locationNum ?: "",
                    appointment.serviceId,
                    appointment.startDateTime,
                    appointment.endDateTime,
                    appointment.note,
                    appointment.gUIDCol,
                    appointment.status,
                    appointment.clientID,
                    appointment.client?.clientName ?: "",
                    appointment.client?.clientEmail ?: "",
                    appointment.client?.clientPhone ?: "",
                    appointment.clinic?.locationId ?: 0,
                    appointment.client?.clientFittingCenterId ?: 0,
                )
            )
            val response = apolloCall.execute()
            Resource.Success(response)
        } catch (e: ApolloHttpException) {
            // This catch must stay before the ApolloException one, since that type is its
            // supertype and would otherwise take these errors.
            Log.e("CancelAppointment", "HTTP error during cancellation", e)
            Resource.Error(
                message = e.message,
                code = e.statusCode
            )
        } catch (e: ApolloException) {
            Log.e("CancelAppointment", "Apollo error during cancellation", e)
            Resource.Error(
                message = "",
                code = 0
            )
        }
    }
}
