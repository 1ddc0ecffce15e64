/*
 * Runs the scheduled-appointments GraphQL query through the injected Apollo client. Each returned
 * entry is converted into an Appointments model, and the list is returned as a Resource.Success.
 * HTTP failures become a Resource.Error carrying the message and status code. Other Apollo
 * failures become an error with an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.ScheduledAppointmentsQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentListRemoteDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class GetAppointmentListRemoteDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : GetAppointmentListRemoteDataSource {
    override suspend fun getAppointmentList(): Resource<List<Appointments>> {
        return try {
            val call = apolloClient.query(ScheduledAppointmentsQuery())
            val response = call.execute()
            val data = Resource.Success(response).data
            // A response without data, or without this field, yields an empty list as a success
            // rather than an error.
            val result = data?.data?.scheduledAppointments
            val list = arrayListOf<Appointments>()
            result?.forEach {
                list.add(Appointments(it))
            }
            Resource.Success(list)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(
                message = e.message,
                code = e.statusCode
            )
        } catch (e: ApolloException) {
            // Only this debug log keeps the failure's message; the returned Resource drops it.
            Log.d("LQException", e.message.toString())
            Resource.Error(
                message = "",
                code = 0
            )
        }
    }

}
