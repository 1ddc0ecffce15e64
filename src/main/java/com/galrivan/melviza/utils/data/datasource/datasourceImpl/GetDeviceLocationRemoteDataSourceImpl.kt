/*
 * Fetches the hearing-aid positions the server holds for the given serials with one Apollo query.
 * It returns Success with the response, an HTTP failure with its status code, and any other Apollo
 * failure with an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.UserHearingAidLocationQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetDeviceLocationRemoteDataSource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class GetDeviceLocationRemoteDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : GetDeviceLocationRemoteDataSource {

    override suspend fun getHearingAidLocation(serialNumbers: List<String>): Resource<ApolloResponse<UserHearingAidLocationQuery.Data>> {
        return try {
            val response = apolloClient.query(UserHearingAidLocationQuery(serialNumbers)).execute()
            // Errors the server reports inside the GraphQL response don't throw, so they reach
            // callers inside a Success.
            Resource.Success(response)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(e.message, e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error("", 0)
        }
    }
}
