/*
 * Sends hearing-aid positions to the server through the suspending overload of
 * SaveDeviceLocationDataSource and returns the mutation's Apollo response in a Resource;
 * SaveDeviceLocationToLocalUseCase saves the phone copy separately.
 */
package com.galrivan.melviza.utils.data.usecase

import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.datasource.SaveDeviceLocationDataSource
import com.apollographql.apollo3.api.ApolloResponse
import javax.inject.Inject

class SaveDeviceLocationToRemoteUseCase @Inject constructor(
    private val dataSource: SaveDeviceLocationDataSource
) {
    suspend fun execute(hearingAidLocationModel: HearingAidLocationModel): Resource<ApolloResponse<SaveUserDeviceLocationMutation.Data>> =
        dataSource.saveHearingAidLocation(hearingAidLocationModel)
}
