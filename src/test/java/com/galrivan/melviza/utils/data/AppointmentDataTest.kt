/*
 * Runs the appointment use cases against the server named by R.string.server_url, with a user made
 * by StandIn, and checks the failure and empty results the view models branch on. These are a
 * refused token, a refused booking, a closed day, a malformed date and a location with no clinics.
 * Each use case is built by hand around an ApolloClient, so the test chooses which client and
 * headers reach the server.
 */
package com.galrivan.melviza.utils.data

import com.galrivan.melviza.R
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.BookAppointmentDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetAppointmentListRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetClinicTimeSlotsDataSourceImpl
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.repository.repositoryImpl.GetClinicTimeSlotsRepositoryImpl
import com.galrivan.melviza.utils.data.repository.repositoryImpl.NearbyClinicListRepositoryImpl
import com.galrivan.melviza.utils.data.useCases.BookAppointmentUseCase
import com.galrivan.melviza.utils.data.useCases.GetAppointmentListUseCase
import com.galrivan.melviza.utils.data.useCases.GetClinicTimeSlotsUseCase
import com.galrivan.melviza.utils.data.useCases.GetNearbyClinicListUseCase
import com.apollographql.apollo3.ApolloClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppointmentDataTest {
    /**
     * The slot query takes dates in this slash-separated form; a dash-separated date is refused
     * further down.
     */
    private val day = SimpleDateFormat("yyyy/MM/dd", Locale.US)
    /**
     * Booking start and end times are formatted with this pattern in the default locale.
     */
    private val local = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.getDefault())

    /**
     * Helpers that wrap a given client in the full use-case chain, so both the user's client and
     * the refused one can be used.
     */
    private fun nearby(client: ApolloClient) = GetNearbyClinicListUseCase(NearbyClinicListRepositoryImpl(client))
    private fun slots(client: ApolloClient) = GetClinicTimeSlotsUseCase(GetClinicTimeSlotsRepositoryImpl(GetClinicTimeSlotsDataSourceImpl(client)))

    @Test
    fun errorPathsTheViewModelsBranchOn() = runBlocking {
        // A fresh signed-in user is made first, and NetModule builds its client after that.
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        // A token the backend refuses gives the HTTP status as the error code.
        val refused = ApolloClient.Builder().serverUrl(RuntimeEnvironment.getApplication().getString(R.string.server_url))
            .addHttpHeader("Authorization", "Bearer not.a.token").build()
        val error = GetAppointmentListUseCase(GetAppointmentListRemoteDataSourceImpl(refused)).execute()
        // The refusal surfaces as errorCode 401 together with a non-empty message, not as an
        // exception.
        assertEquals(401, error.errorCode)
        assertTrue(!error.message.isNullOrEmpty())

        // A slot that isn't free comes back as GraphQL errors without data.
        val clinic = nearby(client).execute(40.75, -73.99).data!!.single()
        // The date moves seven days ahead, then to the Sunday of that calendar week, with the hour
        // set to 10; minutes and seconds stay as they are now.
        val sunday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7); set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); set(Calendar.HOUR_OF_DAY, 10) }
        val refusedBooking = BookAppointmentUseCase(BookAppointmentDataSourceImpl(client)).execute(Appointments().apply {
            this.clinic = clinic
            serviceId = 1
            startDateTime = local.format(sunday.time)
            // Start and end are the same instant.
            endDateTime = local.format(sunday.time)
        }).data!!
        // The outer data is the GraphQL response, which carries errors and no booking data.
        assertNull(refusedBooking.data)
        assertTrue(refusedBooking.hasErrors())

        // Empty results: a closed day has no slots, a bad date is refused, nothing is near the open sea.
        assertEquals(emptyList<String>(), slots(client).execute(clinic.distributorId, clinic.locationId, 1, day.format(sunday.time)).data)
        // A dash-separated date is refused with this exact message.
        assertEquals("Invalid date format. Expected: YYYY/MM/DD", slots(client).execute(clinic.distributorId, clinic.locationId, 1, "2030-01-01").message)
        // A point in open sea gives an empty clinic list, not null.
        assertEquals(emptyList<Any>(), nearby(client).execute(0.5, -30.0).data)
    }
}
