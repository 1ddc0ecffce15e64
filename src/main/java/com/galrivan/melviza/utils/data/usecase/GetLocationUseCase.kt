/*
 * Gets the phone's position through DeviceLocationDataSource; a null result covers a missing
 * permission, no providers and a timeout alike.
 */
package com.galrivan.melviza.utils.data.usecase

import android.content.Context
import android.location.Location
import com.galrivan.melviza.utils.data.datasource.DeviceLocationDataSource
import javax.inject.Inject

class GetLocationUseCase @Inject constructor(
    private val deviceLocationDataSource: DeviceLocationDataSource
) {
    suspend fun execute(context: Context): Location? = deviceLocationDataSource.getLocation(context)
}
