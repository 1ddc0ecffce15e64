/*
 * Runs one Apollo GraphQL query for a clinic's disabled days between two date strings and turns
 * the outcome into a Resource. On success it holds the list of day strings. On an HTTP failure it
 * is an Error carrying the status code, and any other Apollo failure gives an empty message with
 * code zero.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.GetClinicDisabledDaysQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetClinicDisableDaysRemoteDataSource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class GetClinicDisableDaysDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : GetClinicDisableDaysRemoteDataSource {
    override suspend fun getDisableDays(
        distId: Int,
        locationId: Int,
        fromDate: String,
        toDate: String
    ): Resource<List<String>> {
        return try {
            val call = apolloClient.query(
                GetClinicDisabledDaysQuery(
                    distributorId = distId,
                    locationId = locationId,
                    fromDate = fromDate,
                    toDate = toDate
                )
            )
            val response = call.execute()
            // Wraps the response in Success only to read its data. A null at any step of the path
            // yields an empty list, so a reply without disabled days still succeeds.
            Resource.Success(
                Resource.Success(response)
                    .data?.data?.clinicDisabledDays?.disabledDays ?: arrayListOf()
            )
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(message = e.message, errorCode = e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error(message = "", errorCode = 0)
        }
    }
}
