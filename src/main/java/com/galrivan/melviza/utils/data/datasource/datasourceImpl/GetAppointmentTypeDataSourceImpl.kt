/*
 * Fetches the list of appointment services through the injected Apollo client, passing the device
 * locale's language code. The list is returned unmapped inside a Resource.Success. HTTP failures
 * become a Resource.Error carrying the message and status code. Other Apollo failures become an
 * error with an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.util.Log
import com.galrivan.melviza.GetAppointmentServicesQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentTypeRemoteDataSource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.melviza.lucidquickscreen.utils.AppUtils
import javax.inject.Inject

class GetAppointmentTypeDataSourceImpl @Inject constructor(
    private val apolloClient: ApolloClient
) : GetAppointmentTypeRemoteDataSource {
    override suspend fun getAppointmentType(): Resource<List<GetAppointmentServicesQuery.AppointmentService?>?>  {
        return try {
            // The language code from AppUtils.getLocaleLanguageCode() is the query's only
            // argument.
            val call = apolloClient.query(GetAppointmentServicesQuery(AppUtils.getLocaleLanguageCode()))
            val response = call.execute()
            val data = Resource.Success(response).data
            val result = data?.data?.appointmentServices
            // Nothing is filtered or mapped: a missing list is returned as a Success holding null,
            // and null entries pass through as they are.
            Resource.Success(result)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(
                message = e.message,
                code = e.statusCode
            )
        } catch (e: ApolloException) {
            Log.d("LQException", e.message.toString())
            Resource.Error(
                message = "",
                code = 0
            )
        }
    }
}
