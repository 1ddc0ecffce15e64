/*
 * Passes a latitude and longitude to NearbyClinicListRepository, which is bound in DataModule, and
 * returns its clinic list unchanged; the coordinates are not checked here.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.repositories.NearbyClinicListRepository
import javax.inject.Inject

class GetNearbyClinicListUseCase @Inject constructor(
    private val repository: NearbyClinicListRepository
) {
    suspend fun execute(lat: Double, lng: Double): Resource<List<Clinic>> =
        repository.getNearbyList(lat, lng)
}
