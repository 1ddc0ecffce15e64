/*
 * Sends a GraphQL mutation through Apollo to add or remove a favourite clinic, run from a
 * coroutine. A successful execution returns the raw Apollo response wrapped in Resource.Success.
 * An HTTP failure becomes Resource.Error with its message and status code. Any other Apollo
 * failure becomes an error with an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.repositories

import android.util.Log
import com.galrivan.melviza.AddOrRemoveFavouriteClinicMutation
import com.galrivan.melviza.utils.data.Resource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class AddRemoveFavoriteClinicRepository @Inject constructor(
    private val apolloClient: ApolloClient
) {

    suspend fun addRemoveFavoriteClinic(distId: Int, locationId: Int, locationNumber: String?, isRemoved: Boolean): Resource<ApolloResponse<AddOrRemoveFavouriteClinicMutation.Data>> {
        return try {
            // A null locationNumber is sent as an empty string.
            val response = apolloClient.mutation(AddOrRemoveFavouriteClinicMutation(
                distributorId = distId,
                locationId = locationId,
                locationNumber = locationNumber ?: "",
                isRemoved = isRemoved
            )).execute()
            // Errors reported inside a successful response are not inspected here, so they reach
            // the caller inside Success.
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
