/*
 * Tells Hilt which implementation to inject for each appointment, clinic and remote-location
 * interface, in the app-wide singleton component. The @Binds methods only map an interface to a
 * class that Hilt builds through its @Inject constructor. The companion's @Provides methods
 * construct their objects by hand. No binding carries a scope annotation, so unless an
 * implementation class is scoped itself, each injection gets a new instance.
 */
package com.galrivan.melviza.utils.data.di

import com.galrivan.melviza.utils.data.datasource.BookAppointmentDataSource
import com.galrivan.melviza.utils.data.datasource.CancelAppointmentDataSource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentListRemoteDataSource
import com.galrivan.melviza.utils.data.datasource.GetAppointmentTypeRemoteDataSource
import com.galrivan.melviza.utils.data.datasource.GetClinicDisableDaysRemoteDataSource
import com.galrivan.melviza.utils.data.datasource.GetClinicTimeSlotsRemoteDataSource
import com.galrivan.melviza.utils.data.datasource.GetDeviceLocationRemoteDataSource
import com.galrivan.melviza.utils.data.datasource.RescheduleAppointmentDataSource
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.BookAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.CancelAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentListRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentTypeDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicDisableDaysDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicTimeSlotsDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetDeviceLocationRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.RescheduleAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.repositories.NearbyClinicListRepository
import com.galrivan.melviza.utils.data.repository.GetClinicTimeSlotsRepository
import com.galrivan.melviza.utils.data.repository.repositoryImpl.GetClinicTimeSlotsRepositoryImpl
import com.galrivan.melviza.utils.data.repository.repositoryImpl.NearbyClinicListRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Binds the data sources and repositories to their implementations for the use cases. */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * Each interface may be bound only once across all installed modules. DeviceLocationDataSource
     * and SaveDeviceLocationDataSource are bound in their own modules, so binding them here too
     * would be a duplicate-binding error.
     */
    @Binds
    abstract fun bookAppointment(impl: BookAppointmentDataSourceImpl): BookAppointmentDataSource

    @Binds
    abstract fun cancelAppointment(impl: CancelAppointmentDataSourceImpl): CancelAppointmentDataSource

    @Binds
    abstract fun rescheduleAppointment(impl: RescheduleAppointmentDataSourceImpl): RescheduleAppointmentDataSource

    @Binds
    abstract fun appointmentList(impl: GetAppointmentListRemoteDataSourceImpl): GetAppointmentListRemoteDataSource

    @Binds
    abstract fun appointmentType(impl: GetAppointmentTypeDataSourceImpl): GetAppointmentTypeRemoteDataSource

    @Binds
    abstract fun clinicDisableDays(impl: GetClinicDisableDaysDataSourceImpl): GetClinicDisableDaysRemoteDataSource

    @Binds
    abstract fun clinicTimeSlots(impl: GetClinicTimeSlotsDataSourceImpl): GetClinicTimeSlotsRemoteDataSource

    @Binds
    abstract fun deviceLocation(impl: GetDeviceLocationRemoteDataSourceImpl): GetDeviceLocationRemoteDataSource

    /**
     * A repository is bound here next to the data sources; GetNearbyClinicListUseCase receives
     * this implementation.
     */
    @Binds
    abstract fun nearbyClinicList(impl: NearbyClinicListRepositoryImpl): NearbyClinicListRepository

    companion object {
        /**
         * Built by hand rather than bound, so the data source is whatever
         * GetClinicTimeSlotsRemoteDataSource resolves to, here GetClinicTimeSlotsDataSourceImpl;
         * with no scope, each injection creates a new repository.
         */
        @Provides
        fun clinicTimeSlotsRepository(dataSource: GetClinicTimeSlotsRemoteDataSource): GetClinicTimeSlotsRepository =
            GetClinicTimeSlotsRepositoryImpl(dataSource)

        /** The dispatcher the view models run their network calls on. */
        @Provides
        fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO
    }
}
