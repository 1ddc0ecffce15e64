package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.utils.data.Resource

interface GetClinicDisableDaysRemoteDataSource {
    /** Dates are "yyyy/MM/dd"; so are the disabled days returned. */
    suspend fun getDisableDays(distId: Int, locationId: Int, fromDate: String, toDate: String): Resource<List<String>>
}
