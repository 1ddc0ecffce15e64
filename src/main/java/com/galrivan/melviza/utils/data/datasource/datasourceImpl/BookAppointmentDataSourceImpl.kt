/*
 * Books an appointment by sending its clinic, service, times and note through the booking
 * mutation, and returns Apollo failures as Resource.Error instead of throwing them.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.BookAppointmentMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.BookAppointmentDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class BookAppointmentDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : BookAppointmentDataSource {

    override suspend fun bookAppointment(appointment: Appointments): Resource<ApolloResponse<BookAppointmentMutation.Data>> {
        return try {
            // A null clinic sends distributor and location ids 0 and an empty location number; the
            // times go as the strings held on the appointment.
            val response = apolloClient.mutation(
                BookAppointmentMutation(
                    appointment.clinic?.distributorId ?: 0,
                    appointment.clinic?.locationId ?: 0,
                    appointment.clinic?.locationNum ?: "",
                    appointment.serviceId,
                    appointment.startDateTime,
                    appointment.endDateTime,
                    appointment.note
                )
            ).execute()
            Resource.Success(response)
        } catch (e: ApolloHttpException) {
            Log.e("BookAppointment", "HTTP error during booking", e)
            // ApolloHttpException is an ApolloException, so it must be caught first; its HTTP
            // status, for example 500, reaches the caller as the error code.
            Resource.Error(message = e.message, code = e.statusCode)
        } catch (e: ApolloException) {
            Log.e("BookAppointment", "Apollo error during booking", e)
            // Other Apollo failures, such as network errors, yield an empty message and code 0.
            Resource.Error(message = "", code = 0)
        }
    }
}
