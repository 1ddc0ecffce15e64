package com.galrivan.melviza.utils.data.datasource

import android.content.Context
import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.data.Resource
import com.apollographql.apollo3.api.ApolloResponse

interface SaveDeviceLocationDataSource {
    /** Sends the hearing aids' positions to the server. */
    suspend fun saveHearingAidLocation(hearingAidLocationModel: HearingAidLocationModel): Resource<ApolloResponse<SaveUserDeviceLocationMutation.Data>>

    /** Keeps the hearing aids' positions on the phone. */
    fun saveHearingAidLocation(context: Context, hearingAidLocationModel: HearingAidLocationModel)
}
