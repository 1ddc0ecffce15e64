package com.galrivan.melviza.utils.data.datasource

import android.content.Context
import android.location.Location

interface DeviceLocationDataSource {
    /** The phone's current position, or null when there is none or no permission. */
    suspend fun getLocation(context: Context): Location?
}
