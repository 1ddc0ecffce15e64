/*
 * Makes Hilt inject DeviceLocationDataSourceImpl, built through its empty @Inject constructor,
 * wherever DeviceLocationDataSource is requested, for example by GetLocationUseCase.
 */
package com.galrivan.melviza.utils.data.di

import com.galrivan.melviza.utils.data.datasource.DeviceLocationDataSource
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.DeviceLocationDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class LocationModule {
    @Binds
    abstract fun bindDeviceLocationDataSource(impl: DeviceLocationDataSourceImpl): DeviceLocationDataSource
}
