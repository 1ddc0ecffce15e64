/*
 * Queries the user's favourite clinics through Apollo and converts each entry into a Clinic model.
 * The list comes back in Resource.Success. HTTP failures become Resource.Error with their message
 * and status code, and other Apollo failures give an empty message and code 0.
 */
package com.galrivan.melviza.utils.data.repositories

import android.util.Log
import com.galrivan.melviza.FavouriteClinicQuery
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class FavoriteClinicListRepository @Inject constructor(
    private val apolloClient: ApolloClient
) {

    suspend fun getFavoriteList(): Resource<List<Clinic>> {
        return try {
            val response = apolloClient.query(FavouriteClinicQuery()).execute()
            val resp = Resource.Success(response)
            val clinicList = ArrayList<Clinic>()
            // A missing payload or list gives an empty list, not an error; two entries give two
            // Clinic objects in order.
            resp.data?.data?.favouriteClinic?.let {
                for (clinic in it) {
                    clinicList.add(Clinic(clinic))
                }
            }

            Resource.Success(clinicList)
        } catch (e: ApolloHttpException) {
            Log.d("LQException", "${e.statusCode} ${e.message}")
            Resource.Error(e.message, e.statusCode)
        } catch (e: ApolloException) {
            Log.d("LQException", "${e.message}")
            Resource.Error("", 0)
        }
    }


}
