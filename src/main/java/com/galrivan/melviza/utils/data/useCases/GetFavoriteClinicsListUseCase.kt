/*
 * Returns the favourite clinics from FavoriteClinicListRepository as it delivers them; the use
 * case takes no arguments and does no filtering.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.repositories.FavoriteClinicListRepository
import javax.inject.Inject

class GetFavoriteClinicsListUseCase @Inject constructor(
    private val repository: FavoriteClinicListRepository
) {
    suspend fun execute(): Resource<List<Clinic>> = repository.getFavoriteList()
}
