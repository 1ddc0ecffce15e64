/*
 * Forwards a clinic's identifiers and a date range to the disabled-days data source, and returns
 * its Resource of date strings unchanged, without checking the dates.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetClinicDisableDaysRemoteDataSource
import javax.inject.Inject

class GetClinicDisableDaysUseCase @Inject constructor(
    private val dataSource: GetClinicDisableDaysRemoteDataSource
) {
    suspend fun execute(distId: Int, locationId: Int, fromDate: String, toDate: String): Resource<List<String>> =
        dataSource.getDisableDays(distId, locationId, fromDate, toDate)
}
