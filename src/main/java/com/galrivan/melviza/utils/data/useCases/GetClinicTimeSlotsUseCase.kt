/*
 * Asks GetClinicTimeSlotsRepository, not a data source directly, for one day's slots; DataModule
 * builds that repository around the time-slot data source.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.repository.GetClinicTimeSlotsRepository
import javax.inject.Inject

class GetClinicTimeSlotsUseCase @Inject constructor(
    private val repository: GetClinicTimeSlotsRepository
) {
    suspend fun execute(distId: Int, locationId: Int, serviceId: Int, forDate: String): Resource<List<String>> =
        repository.getTimeSlots(distId, locationId, serviceId, forDate)
}
