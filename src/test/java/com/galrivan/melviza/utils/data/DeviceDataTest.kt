package com.galrivan.melviza.utils.data

import com.galrivan.melviza.AppConfigSettingsQuery
import com.galrivan.melviza.EventTrackingMutation
import com.galrivan.melviza.NotificationConfigQuery
import com.galrivan.melviza.SaveUserDeviceConfigurationMutation
import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.TutorialsQuery
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.data.datasource.datasourceImpl.GetDeviceLocationRemoteDataSourceImpl
import com.galrivan.melviza.utils.data.usecase.GetDeviceLocationFromRemoteUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDataTest {

    @Test
    fun deviceConfigurationAndLocationsAreReadBack() = runBlocking {
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        client.mutation(SaveUserDeviceConfigurationMutation(
            "Aids 12", "2002", "2001", "M1", "11", "eq", "1", "shape", "Model One", "Phone", "15", "3.4.6", "en", "fcm",
            "0.0", "0.0", "true", "1.0", "1.0"
        )).execute()
        client.mutation(SaveUserDeviceLocationMutation("2001", "", "32.5", "", "-96.5", "", "2030-01-02T10:00:00+0000", "")).execute()

        val locations = GetDeviceLocationFromRemoteUseCase(GetDeviceLocationRemoteDataSourceImpl(client))
            .execute(null, null).data!!.data!!.userHearingAidLocation
        val left = locations.single()!!
        assertEquals(listOf("Aids 12", "Left", "32.5", "-96.5", "2030-01-02T10:00:00+0000"),
            listOf(left.deviceName, left.side, left.geoLocation?.latitude, left.geoLocation?.longitude, left.lastConnectedTimeStamp))
        assertNotNull(client.query(NotificationConfigQuery("Rx", "Aids 12", "2001", "2002")).execute().data!!.notificationConfig.firstDeviceConnection)
    }

    @Test
    fun tutorialsConfigAndEvents() = runBlocking {
        StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        val tutorials = client.query(TutorialsQuery("Charging Case", "en")).execute().data!!.tutorials
        assertEquals(listOf(1, 2, 3, 4), tutorials.map { it.sequenceNo })
        assertTrue(tutorials.all { it.oS == "Android" })
        val config = client.query(AppConfigSettingsQuery("en")).execute().data!!.appConfigSettings
        assertTrue(config.appConfig!!.isNotEmpty() && config.notificationMessage!!.isNotEmpty())
        assertEquals(true, client.mutation(EventTrackingMutation("screen_view", "{\"screen\":\"volume\"}")).execute().data!!.eventTracking.status)
        assertTrue(StandInBackend.backend.events.any { it["eventName"] == "screen_view" && it["data"] == "{\"screen\":\"volume\"}" })
    }
}
