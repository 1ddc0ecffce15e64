/*
 * Fetches the scheduled appointments with an Apollo query and maps each returned entry to an
 * Appointments model. The result is Resource.Success holding the mapped list. Failures become
 * Resource.Error: HTTP failures keep their message and status code, and other Apollo failures give
 * an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.repositories

import android.util.Log
import com.galrivan.melviza.ScheduledAppointmentsQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class AppointmentListRepository @Inject constructor(
    private val apolloClient: ApolloClient
) {

    suspend fun getAppointmentList(): Resource<List<Appointments>> {
        return try {
            val response = apolloClient.query(ScheduledAppointmentsQuery()).execute()
            // The first data is the Apollo response, and the second data is its payload.
            val resp = Resource.Success(response)
            val appointmentList = ArrayList<Appointments>()
            // A null payload or list yields an empty Success list rather than an error; three
            // returned appointments give three models in the same order.
            resp.data?.data?.scheduledAppointments?.let {
                for (appointment in it) {
                    appointmentList.add(Appointments(appointment))
                }
            }

            Resource.Success(appointmentList)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(e.message, e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error("", 0)
        }
    }


}
