package com.galrivan.melviza.utils.data

import com.galrivan.melviza.R
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.BookAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.CancelAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentListRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentTypeDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicDisableDaysDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicTimeSlotsDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.RescheduleAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.repositories.AddRemoveFavoriteClinicRepository
import com.galrivan.melviza.utils.data.repositories.FavoriteClinicListRepository
import com.galrivan.melviza.utils.data.repository.repositoryImpl.GetClinicTimeSlotsRepositoryImpl
import com.galrivan.melviza.utils.data.repository.repositoryImpl.NearbyClinicListRepositoryImpl
import com.galrivan.melviza.utils.data.useCases.BookAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.CancelAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.GetAddRemoveFavoriteClinicUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentListUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentTypeUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicDisableDaysUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicTimeSlotsUseCase
import com.galrivan.melviza.utils.data.useCases.GetFavoriteClinicsListUseCase
import com.galrivan.melviza.utils.data.useCases.GetNearbyClinicListUseCase
import com.galrivan.melviza.utils.data.useCases.RescheduleAppointmentUseCase
import com.apollographql.apollo3.ApolloClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppointmentDataTest {
    private val day = SimpleDateFormat("yyyy/MM/dd", Locale.US)
    private val slot = SimpleDateFormat("yyyy/MM/dd hh:mm aa", Locale.US)
    private val local = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.getDefault())

    private fun nearby(client: ApolloClient) = GetNearbyClinicListUseCase(NearbyClinicListRepositoryImpl(client))
    private fun slots(client: ApolloClient) = GetClinicTimeSlotsUseCase(GetClinicTimeSlotsRepositoryImpl(GetClinicTimeSlotsDataSourceImpl(client)))

    @Test
    fun nearbyClinicsAndFavourites() = runBlocking {
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        // Nearest first from a point in Plano, within the radius only.
        val clinics = nearby(client).execute(33.0, -96.75).data!!
        assertEquals(listOf("Plano Audiology", "Lakewood Hearing Clinic", "Northside Hearing Center", "Fort Worth Hearing Care"), clinics.map { it.name })
        assertEquals(7, clinics.first().clinicStoreHour.size)

        val plano = clinics.first()
        GetAddRemoveFavoriteClinicUseCase(AddRemoveFavoriteClinicRepository(client)).execute(plano.distributorId, plano.locationId, plano.locationNum, false)
        assertEquals(listOf("Plano Audiology"), GetFavoriteClinicsListUseCase(FavoriteClinicListRepository(client)).execute().data!!.map { it.name })
        assertTrue(nearby(client).execute(33.0, -96.75).data!!.first().isFavourite)
        GetAddRemoveFavoriteClinicUseCase(AddRemoveFavoriteClinicRepository(client)).execute(plano.distributorId, plano.locationId, plano.locationNum, true)
        assertTrue(GetFavoriteClinicsListUseCase(FavoriteClinicListRepository(client)).execute().data!!.isEmpty())
    }

    @Test
    fun bookRescheduleAndCancel() = runBlocking {
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        val clinic = nearby(client).execute(32.79, -96.80).data!!.first { it.name == "Northside Hearing Center" }
        val service = GetAppointmentTypeUseCase(GetAppointmentTypeDataSourceImpl(client)).execute().data!!.first()!!

        // Closed weekends are disabled; the first open day has free slots.
        val from = Calendar.getInstance()
        val to = (from.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 14) }
        val disabled = GetClinicDisableDaysUseCase(GetClinicDisableDaysDataSourceImpl(client))
            .execute(clinic.distributorId, clinic.locationId, day.format(from.time), day.format(to.time)).data!!
        assertTrue(disabled.map { day.parse(it)!! }.filter { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY }.size >= 2)
        val open = (1..14).map { (from.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, it) } }.first { day.format(it.time) !in disabled }
        val free = slots(client).execute(clinic.distributorId, clinic.locationId, service.serviceId, day.format(open.time)).data!!
        assertTrue(free.size >= 2)

        val appointment = Appointments().apply {
            this.clinic = clinic
            serviceId = service.serviceId
            startDateTime = local.format(slot.parse(free[0])!!)
            endDateTime = local.format(slot.parse(free[1])!!)
            note = "first visit"
        }
        val booked = BookAppointmentUseCase(BookAppointmentDataSourceImpl(client)).execute(appointment)
        assertNotNull(booked.data!!.data!!.bookAppointment.appointmentId)
        assertEquals(free.drop(1), slots(client).execute(clinic.distributorId, clinic.locationId, service.serviceId, day.format(open.time)).data)

        val list = GetAppointmentListUseCase(GetAppointmentListRemoteDataSourceImpl(client))
        val scheduled = list.execute().data!!.single()
        assertEquals(listOf(slot.parse(free[0]), "first visit", 0, "Northside Hearing Center"),
            listOf(scheduled.startTime, scheduled.note, scheduled.statusId, scheduled.clinic?.name))

        scheduled.startDateTime = local.format(slot.parse(free.last())!!)
        assertEquals(true, RescheduleAppointmentUseCase(RescheduleAppointmentDataSourceImpl(client)).execute(scheduled).data!!.data!!.rescheduleAppointment)
        assertEquals(slot.parse(free.last()), list.execute().data!!.single().startTime)

        assertEquals(true, CancelAppointmentUseCase(CancelAppointmentDataSourceImpl(client)).execute(list.execute().data!!.single()).data!!.data!!.cancelAppointment)
        assertTrue(list.execute().data!!.isEmpty())
    }

    @Test
    fun errorPathsTheViewModelsBranchOn() = runBlocking {
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        // A token the backend refuses gives the HTTP status as the error code.
        val refused = ApolloClient.Builder().serverUrl(RuntimeEnvironment.getApplication().getString(R.string.server_url))
            .addHttpHeader("Authorization", "Bearer not.a.token").build()
        val error = GetAppointmentListUseCase(GetAppointmentListRemoteDataSourceImpl(refused)).execute()
        assertEquals(401, error.errorCode)
        assertTrue(!error.message.isNullOrEmpty())

        // A slot that isn't free comes back as GraphQL errors without data.
        val clinic = nearby(client).execute(40.75, -73.99).data!!.single()
        val sunday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7); set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); set(Calendar.HOUR_OF_DAY, 10) }
        val refusedBooking = BookAppointmentUseCase(BookAppointmentDataSourceImpl(client)).execute(Appointments().apply {
            this.clinic = clinic
            serviceId = 1
            startDateTime = local.format(sunday.time)
            endDateTime = local.format(sunday.time)
        }).data!!
        assertNull(refusedBooking.data)
        assertTrue(refusedBooking.hasErrors())

        // Empty results: a closed day has no slots, a bad date is refused, nothing is near the open sea.
        assertEquals(emptyList<String>(), slots(client).execute(clinic.distributorId, clinic.locationId, 1, day.format(sunday.time)).data)
        assertEquals("Invalid date format. Expected: YYYY/MM/DD", slots(client).execute(clinic.distributorId, clinic.locationId, 1, "2030-01-01").message)
        assertEquals(emptyList<Any>(), nearby(client).execute(0.5, -30.0).data)
    }
}
