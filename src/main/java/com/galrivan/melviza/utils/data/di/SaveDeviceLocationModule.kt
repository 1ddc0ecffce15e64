/*
 * Makes Hilt supply SaveDeviceLocationDataSourceImpl wherever SaveDeviceLocationDataSource is
 * needed, so the local and remote save use cases both reach that implementation, one instance per
 * injection unless the class is scoped.
 */
package com.galrivan.melviza.utils.data.di

import com.galrivan.melviza.utils.data.datasource.SaveDeviceLocationDataSource
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.SaveDeviceLocationDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Binds the hearing-aid location store for the location use cases. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SaveDeviceLocationModule {

    @Binds
    abstract fun saveDeviceLocation(impl: SaveDeviceLocationDataSourceImpl): SaveDeviceLocationDataSource
}
