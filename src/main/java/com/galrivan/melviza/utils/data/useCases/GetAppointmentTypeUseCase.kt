/*
 * Fetches appointment services through the data source; the Resource may hold a null list or null
 * entries, so callers must filter them before use.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.GetAppointmentServicesQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentTypeRemoteDataSource
import javax.inject.Inject

class GetAppointmentTypeUseCase @Inject constructor(
    private val dataSource: GetAppointmentTypeRemoteDataSource
) {
    suspend fun execute(): Resource<List<GetAppointmentServicesQuery.AppointmentService?>?> =
        dataSource.getAppointmentType()
}
