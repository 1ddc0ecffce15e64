/*
 * Sends one reschedule mutation built from an Appointments model and returns the raw Apollo
 * response wrapped in Success. Nullable clinic and client details are flattened into the
 * mutation's arguments with defaults of zero or empty strings. Thrown Apollo errors become
 * Resource.Error values instead of propagating.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.RescheduleAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.RescheduleAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class RescheduleAppointmentDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : RescheduleAppointmentDataSource {

    override suspend fun rescheduleAppointment(appointment: Appointments): Resource<ApolloResponse<RescheduleAppointmentMutation.Data>> {
        return try {
            val call = apolloClient.mutation(
                RescheduleAppointmentMutation(

                    appointmentId = appointment.appointmentId,
                    appointmentRequestId = appointment.appointmentRequestId,
                    distributorId = appointment.clinic?.distributorId ?: 0,
                    locationId = appointment.clinic?.locationId ?: 0,
                    locationNum = appointment.clinic?.locationNum ?: "",
                    fittingCenterID = appointment.clinic?.fittingCenterId ?: 0,
                    serviceId = appointment.serviceId,
                    startTime = appointment.startDateTime,
                    endTime = appointment.endDateTime,
                    origin = appointment.origin,
                    appointmentStatus = appointment.status,
                    note = appointment.note,
                    gUIDCol = appointment.gUIDCol,
                    clientId = appointment.clientID,
                    clientName = appointment.client?.clientName ?: "",
                    clientEmail = appointment.client?.clientEmail ?: "",
                    clientPhone = appointment.client?.clientPhone ?: "",
                    clientLocationId = appointment.client?.clientLocationId ?: 0,
                    clientFittingCenterId = appointment.client?.clientFittingCenterId ?: 0,
                )
            )
            val response = call.execute()
            // GraphQL errors returned in the response body are not thrown, so they arrive inside
            // this Success and the caller must check the response's errors.
            Resource.Success(response)
        } catch (e: ApolloHttpException) {
            Log.e("RescheduleAppointment", "HTTP error during reschedule", e)
            Resource.Error(message = e.message, errorCode = e.statusCode)
        } catch (e: ApolloException) {
            Log.e("RescheduleAppointment", "Apollo error during cancellation", e)
            Resource.Error(message = "", errorCode = 0)
        }
    }
}
