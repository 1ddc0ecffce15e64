/*
 * Validates the clinic time-slot request, asks the remote data source for slots, and reduces its
 * Resource to a list of non-null strings. Bad arguments and any other thrown exception both come
 * back as Resource.Error instead of propagating, so callers only need to check the Resource type.
 */
package com.galrivan.melviza.utils.data.repository.repositoryImpl

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetClinicTimeSlotsRemoteDataSource
import com.galrivan.melviza.utils.data.repository.GetClinicTimeSlotsRepository

class GetClinicTimeSlotsRepositoryImpl(private val getClinicTimeSlotsDataSource: GetClinicTimeSlotsRemoteDataSource) :
    GetClinicTimeSlotsRepository {

    /**
     * Throws on the first bad argument, and every id must be at least 1. The date check tests the
     * format only, so 9999/99/99 passes while a date written with dashes fails.
     */
    private fun validateInput(distId: Int, locationId: Int, serviceId: Int, forDate: String) {
        if (distId <= 0) throw IllegalArgumentException("Invalid distributor ID")
        if (locationId <= 0) throw IllegalArgumentException("Invalid location ID")
        if (serviceId <= 0) throw IllegalArgumentException("Invalid service ID")
        if (!forDate.matches(Regex("\\d{4}/\\d{2}/\\d{2}"))) throw IllegalArgumentException("Invalid date format. Expected: YYYY/MM/DD")
    }

    override suspend fun getTimeSlots(
        distId: Int,
        locationId: Int,
        serviceId: Int,
        forDate: String
    ): Resource<List<String>> {
        return try {
            validateInput(distId, locationId, serviceId, forDate)
            
            val timeSlots = getClinicTimeSlotsDataSource.getTimeSlots(
                distId,
                locationId,
                serviceId,
                forDate
            )
            
            // A Success with null data becomes an empty list and null entries are dropped. An
            // Error without a message gets a default text, and Loading is passed on as a new
            // Loading.
            when (timeSlots) {
                is Resource.Success -> Resource.Success(timeSlots.data?.filterNotNull() ?: emptyList())
                is Resource.Error -> Resource.Error(timeSlots.message ?: "Failed to fetch time slots")
                is Resource.Loading -> Resource.Loading()
            }
        } catch (e: IllegalArgumentException) {
            Resource.Error(e.message ?: "Invalid input parameters: ${e.javaClass.simpleName} - ${e.message}")
        } catch (e: Exception) {
            Resource.Error("Unexpected error while fetching time slots: ${e.javaClass.simpleName} - ${e.message}")
        }
    }
}
