package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.utils.data.Resource

interface GetClinicTimeSlotsRemoteDataSource {
    /** forDate is "yyyy/MM/dd"; the slots returned are "yyyy/MM/dd hh:mm aa". */
    suspend fun getTimeSlots(distId: Int, locationId: Int, serviceId: Int, forDate: String): Resource<List<String>>
}
