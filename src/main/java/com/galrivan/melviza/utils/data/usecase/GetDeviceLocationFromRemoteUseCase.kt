/*
 * Fetches the server's hearing-aid positions through GetDeviceLocationRemoteDataSource. A null
 * serial list becomes an empty list before the query, so null and an empty list reach the server
 * the same way.
 */
package com.galrivan.melviza.utils.data.usecase

import android.content.Context
import com.galrivan.melviza.UserHearingAidLocationQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetDeviceLocationRemoteDataSource
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class GetDeviceLocationFromRemoteUseCase @Inject constructor(
    private val dataSource: GetDeviceLocationRemoteDataSource
) {
    /** No serials asks for every hearing aid of the signed-in user. */
    suspend fun execute(context: Context?, serials: List<String>?): Resource<ApolloResponse<UserHearingAidLocationQuery.Data>> =
        dataSource.getHearingAidLocation(serials.orEmpty())
}
