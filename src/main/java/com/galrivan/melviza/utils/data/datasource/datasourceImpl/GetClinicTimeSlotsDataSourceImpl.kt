/*
 * Fetches the available appointment time strings for one clinic location, service and date through
 * an Apollo GraphQL query, and reports them as a Resource. Null entries in the reply are dropped
 * before the list is returned. Failures map to Error the same way the disabled-days source maps
 * them.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.ClinicAvailableTimeSlotsQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetClinicTimeSlotsRemoteDataSource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class GetClinicTimeSlotsDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : GetClinicTimeSlotsRemoteDataSource {

    override suspend fun getTimeSlots(
        distId: Int,
        locationId: Int,
        serviceId: Int,
        forDate: String
    ): Resource<List<String>> {

        return try {
            val call = apolloClient.query(
                ClinicAvailableTimeSlotsQuery(
                    distributorId = distId,
                    locationId = locationId,
                    serviceId = serviceId,
                    appointmentDate = forDate
                )
            )
            val response = call.execute()
            // Keep only the non-null time slots
            val timeSlots = arrayListOf<String>()
            // A null at any step leaves timeSlots empty, so the result is Success with an empty
            // list. Otherwise slots such as ["09:00", null, "10:30"] become ["09:00", "10:30"].
            Resource.Success(response)
                .data?.data?.clinicAvailableTimeSlots
                ?.timeSlots?.forEach { slot ->
                    if (slot != null) {
                        timeSlots.add(slot)
                    }
                }
            Resource.Success(timeSlots.toList())
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(message = e.message, errorCode = e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error(message = "", errorCode = 0)
        }
    }
}
