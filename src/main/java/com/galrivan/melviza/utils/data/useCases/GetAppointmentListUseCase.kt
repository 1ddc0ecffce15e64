/*
 * Returns the list from GetAppointmentListRemoteDataSource unchanged; the records are already
 * Appointments by the time they reach this class.
 */
package com.galrivan.melviza.utils.data.useCases

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentListRemoteDataSource
import com.galrivan.melviza.utils.data.models.Appointments
import javax.inject.Inject

class GetAppointmentListUseCase @Inject constructor(
    private val dataSource: GetAppointmentListRemoteDataSource
) {
    suspend fun execute(): Resource<List<Appointments>> = dataSource.getAppointmentList()
}
