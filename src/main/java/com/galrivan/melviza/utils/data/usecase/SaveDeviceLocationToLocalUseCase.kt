/*
 * Stores hearing-aid positions on the phone through the context-taking overload of
 * SaveDeviceLocationDataSource; unlike the remote save, this call does not suspend and returns
 * nothing.
 */
package com.galrivan.melviza.utils.data.usecase

import android.content.Context
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.data.datasource.SaveDeviceLocationDataSource
import javax.inject.Inject

class SaveDeviceLocationToLocalUseCase @Inject constructor(
    private val dataSource: SaveDeviceLocationDataSource
) {
    fun execute(context: Context, hearingAidLocationModel: HearingAidLocationModel) =
        dataSource.saveHearingAidLocation(context, hearingAidLocationModel)
}
