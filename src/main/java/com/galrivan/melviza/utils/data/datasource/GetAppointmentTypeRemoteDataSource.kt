/*
 * Defines the call that fetches appointment services; both the list and its entries may be null.
 */
package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.GetAppointmentServicesQuery
import com.galrivan.melviza.utils.data.Resource

interface GetAppointmentTypeRemoteDataSource {
    suspend fun getAppointmentType(): Resource<List<GetAppointmentServicesQuery.AppointmentService?>?>
}
