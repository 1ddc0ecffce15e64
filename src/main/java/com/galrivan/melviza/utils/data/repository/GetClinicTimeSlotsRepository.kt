/*
 * Defines the repository that the time-slot use case calls; DataModule builds its implementation
 * by hand.
 */
package com.galrivan.melviza.utils.data.repository

import com.galrivan.melviza.utils.data.Resource

interface GetClinicTimeSlotsRepository {
    /** forDate is "yyyy/MM/dd". */
    suspend fun getTimeSlots(distId: Int, locationId: Int, serviceId: Int, forDate: String): Resource<List<String>>
}
