/*
 * Adds or removes a favourite clinic by forwarding all four arguments to
 * AddRemoveFavoriteClinicRepository. The flag and the three clinic identifiers reach the
 * repository unchanged, and its Resource is returned as is.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.AddOrRemoveFavouriteClinicMutation
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.repositories.AddRemoveFavoriteClinicRepository
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class GetAddRemoveFavoriteClinicUseCase @Inject constructor(
    private val repository: AddRemoveFavoriteClinicRepository
) {
    suspend fun execute(
        distId: Int,
        locationId: Int,
        locationNumber: String,
        isRemoved: Boolean
    ): Resource<ApolloResponse<AddOrRemoveFavouriteClinicMutation.Data>> =
        repository.addRemoveFavoriteClinic(distId, locationId, locationNumber, isRemoved)
}
