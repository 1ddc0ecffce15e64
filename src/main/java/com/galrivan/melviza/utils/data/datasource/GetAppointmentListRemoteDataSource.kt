/*
 * Defines the call that fetches appointments, already mapped to Appointments, inside a Resource.
 */
package com.galrivan.melviza.utils.data.datasource

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Appointments

interface GetAppointmentListRemoteDataSource {
    suspend fun getAppointmentList(): Resource<List<Appointments>>
}
