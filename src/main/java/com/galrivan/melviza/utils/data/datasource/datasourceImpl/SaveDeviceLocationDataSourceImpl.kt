/*
 * Sends a pair of hearing-aid locations to the backend as an Apollo GraphQL mutation, and
 * separately stores each side's coordinates on the device. The suspend overload first cleans each
 * side. A side with a serial that is not positive, or with a zero latitude or longitude, gets an
 * empty serial and zeroed coordinates, and those coordinates are written back into the caller's
 * model. If both sides end up empty, it returns an error without making a request. Otherwise it
 * runs the mutation and wraps the response or failure in a Resource. The Context overload stores
 * only the sides that have a nonzero serial and nonzero coordinates.
 */
package com.galrivan.melviza.utils.data.datasource.datasourceImpl

import android.content.Context
import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.SaveDeviceLocationDataSource
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import javax.inject.Inject

class SaveDeviceLocationDataSourceImpl@Inject constructor(
    private val apolloClient: ApolloClient,
): SaveDeviceLocationDataSource{
    override suspend fun saveHearingAidLocation(
        hearingAidLocationModel: HearingAidLocationModel
    ):Resource<ApolloResponse<SaveUserDeviceLocationMutation.Data>>{
        var leftSerial = hearingAidLocationModel.leftSerial.toString()

        var rightSerial = hearingAidLocationModel.rightSerial.toString()

        // A serial of 0 or, for example, -5 becomes an empty string, which the mutation receives
        // as "no device on this side".
        if(hearingAidLocationModel.leftSerial <= 0){
            leftSerial = ""
        }
        if(hearingAidLocationModel.rightSerial <= 0){
            rightSerial = ""
        }
        // One zero component is enough to drop the side: latitude 0.0 with longitude 12.3 becomes
        // 0.0 / 0.0 with a blank serial.
        if(hearingAidLocationModel.leftLatitude == 0.0 || hearingAidLocationModel.leftLongitude == 0.0){
            hearingAidLocationModel.leftLatitude = 0.0
            hearingAidLocationModel.leftLongitude = 0.0
            leftSerial = ""
        }
        if(hearingAidLocationModel.rightLatitude == 0.0 || hearingAidLocationModel.rightLongitude == 0.0){
            hearingAidLocationModel.rightLatitude = 0.0
            hearingAidLocationModel.rightLongitude = 0.0
            rightSerial = ""
        }

        // Nothing is sent when neither side survived, and the caller gets an empty message with
        // code 0.
        if(leftSerial.isBlank() && rightSerial.isBlank()){
           return  Resource.Error("", 0)
        }

        return try {
            // The arguments are positional: both serials, then both latitudes, then both
            // longitudes, then both dates, so their order must match the mutation's parameters.
            val response =  apolloClient.mutation(
                SaveUserDeviceLocationMutation(leftSerial,
                    rightSerial,
                    hearingAidLocationModel.leftLatitude.toString(),
                    hearingAidLocationModel.rightLatitude.toString(),
                    hearingAidLocationModel.leftLongitude.toString(),
                    hearingAidLocationModel.rightLongitude.toString(),
                    hearingAidLocationModel.leftDate,
                    hearingAidLocationModel.rightDate
                )
            ).execute()
            Resource.Success(response)

        }catch (e: ApolloHttpException){
            // HTTP failures keep the server's message and status code.
            Resource.Error(e.message, e.statusCode)
        }catch (e: ApolloException){
            // Any other Apollo failure returns the same empty message and 0 as the nothing-to-send
            // case, so callers cannot tell the two apart.
            Resource.Error("", 0)
        }
    }

    override fun saveHearingAidLocation(
        context: Context,
        hearingAidLocationModel: HearingAidLocationModel
    ) {

        // This checks != 0, not <= 0, so a negative serial passes here even though the network
        // path blanks it.
        if(hearingAidLocationModel.leftSerial != 0 && hearingAidLocationModel.leftLatitude != 0.0 && hearingAidLocationModel.leftLongitude != 0.0) {
            SharedPrefs.save(context, "HEARING_AID_LEFT_LATITUDE", hearingAidLocationModel.leftLatitude.toString())
            SharedPrefs.save(context, "HEARING_AID_LEFT_LONGITUDE", hearingAidLocationModel.leftLongitude.toString())
            SharedPrefs.save(context, "HEARING_AID_LEFT_LOCATION_DATE", hearingAidLocationModel.leftDate)
        }

        if(hearingAidLocationModel.rightSerial != 0 && hearingAidLocationModel.rightLatitude != 0.0 && hearingAidLocationModel.rightLongitude != 0.0) {
            SharedPrefs.save(context, "HEARING_AID_RIGHT_LATITUDE", hearingAidLocationModel.rightLatitude.toString())
            SharedPrefs.save(context, "HEARING_AID_RIGHT_LONGITUDE", hearingAidLocationModel.rightLongitude.toString())
            SharedPrefs.save(context, "HEARING_AID_RIGHT_LOCATION_DATE", hearingAidLocationModel.rightDate)
        }
    }
}
