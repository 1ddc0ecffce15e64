package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.UserHearingAidLocationQuery
import com.galrivan.melviza.utils.data.Resource
import com.apollographql.apollo3.api.ApolloResponse

interface GetDeviceLocationRemoteDataSource {
    /** The positions the server holds for the user's hearing aids (all of them for no serials). */
    suspend fun getHearingAidLocation(serialNumbers: List<String>): Resource<ApolloResponse<UserHearingAidLocationQuery.Data>>
}
