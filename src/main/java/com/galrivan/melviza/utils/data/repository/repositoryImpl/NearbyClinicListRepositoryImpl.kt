/*
 * Runs the nearby-clinics GraphQL query for a coordinate pair through Apollo and turns the result
 * into a Resource of Clinic models. HTTP and other Apollo failures are caught and returned as
 * Resource.Error, so this suspend call does not throw Apollo exceptions.
 */
package com.galrivan.melviza.utils.data.repository.repositoryImpl

import android.util.Log
import com.galrivan.melviza.NearbyClinicsByGeoLocationQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic
import com.galrivan.melviza.utils.data.repositories.NearbyClinicListRepository
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class NearbyClinicListRepositoryImpl @Inject constructor(private val apolloClient: ApolloClient) :
    NearbyClinicListRepository {

    override suspend fun getNearbyList(lat: Double, lng: Double): Resource<List<Clinic>> {
        return try {
            val response = apolloClient.query(
                NearbyClinicsByGeoLocationQuery(
                    lat,
                    lng,
                )
            ).execute()

            val resource: Resource.Success<ApolloResponse<NearbyClinicsByGeoLocationQuery.Data>> =
                Resource.Success(response)
            val clinicList: MutableList<Clinic> = mutableListOf()
            // A null data payload or a null clinic list yields an empty Success rather than an
            // Error, and each returned entry is wrapped by the Clinic constructor.
            resource.data?.data?.clinicsByGeoLocation?.forEach {
                clinicList.add(Clinic(it))
            }
            Resource.Success(clinicList)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            // ApolloHttpException is an ApolloException, so it must be caught first to keep its
            // status code. Any other Apollo failure is reported with an empty message and code 0.
            Resource.Error(e.message, e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error("", 0)
        }
    }
}
