/*
 * Robolectric tests that drive the app through AppHost and check what reaches StandInBackend's
 * backend without any user action. One test takes a verified user from SplashActivity into
 * MainActivity and expects the stored verified flag and the user metadata. Others expect a device
 * configuration after pairing and again on UI hide, no record for a configuration without serials,
 * and analytics screen views, events and user properties for a paired set. Each backend check goes
 * through AppHost.waitFor, and the tests assert its boolean result.
 */
package com.galrivan.melviza.utils

import android.content.ComponentCallbacks2
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.models.DeviceConfiguration
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.utils.data.StandIn
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app sends on its own: the email-verified sync, the device configuration and analytics. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    /**
     * A getter, not a stored value, so each access reads StandInBackend.backend again, for example
     * after signUpNewUser has started it.
     */
    private val backend get() = StandInBackend.backend

    @Test
    fun startSyncsTheUserAndStoresTheVerifiedFlag() = runBlocking {
        AppHost.freshPhone()
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        // Verifying on the backend alone leaves the stored flag false; it turns true only after
        // the app has run its start sync.
        assertFalse(SharedPrefs.getBoolean(AppHost.app, "USER_EMAIL_VERIFIED"))
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        // SplashActivity hands off by starting another activity; the test takes that intent from
        // AppHost.nextStarted and launches MainActivity with it.
        AppHost.idle(1)
        AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        assertTrue(AppHost.waitFor { SharedPrefs.getBoolean(AppHost.app, "USER_EMAIL_VERIFIED") })
        // The first metadata entry for the user is cast to a list of attribute/value maps, and the
        // app version pair must be among them.
        val sent = backend.userMetaData(CustomerAuth.user()!!.uid).first() as List<*>
        assertTrue(sent.contains(mapOf("attribute" to "App Version", "value" to "3.4.6")))
    }

    /** The charging case's set after connecting, and again when the UI hides. */
    @Test
    fun deviceConfigurationIsSavedAfterConnectingAndWhenTheUiHides() {
        val main = AppHost.pairedApp(case = true)
        val uid = CustomerAuth.user()!!.uid
        // Connecting the paired case leads to exactly one stored configuration before anything
        // else happens.
        assertTrue(AppHost.waitFor { backend.deviceConfigurations(uid).size == 1 })
        val config = backend.deviceConfigurations(uid).single()
        // Each expected value is read from the stored configuration by its key; the type id comes
        // back as the string "3".
        assertEquals(listOf("Melviza Case", "24010101", "24010102", "1.0.4.2", "3"), listOf("deviceName", "leftSN", "rightSN",
            "leftFirmwareVersion", "hearingAidTypeId").map { config[it] })

        // Hiding the UI triggers a second save, and the count rising to 2 shows that each save
        // adds a record rather than replacing one.
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertTrue(AppHost.waitFor { backend.deviceConfigurations(uid).size == 2 })
    }

    @Test
    fun configurationWithoutSerialsIsNotSent() = runBlocking {
        StandIn.signUpNewUser()
        val uid = CustomerAuth.user()!!.uid
        // A configuration with no serial at all is sent first, then one with only a right serial.
        ApiHelper.saveDeviceConfig(AppHost.app, DeviceConfiguration())
        ApiHelper.saveDeviceConfig(AppHost.app, DeviceConfiguration().apply { rightSN = "24010002" })
        assertTrue(AppHost.waitFor { backend.deviceConfigurations(uid).isNotEmpty() })
        // Only the second configuration reaches the backend, so a right serial alone is enough for
        // a configuration to be sent.
        assertEquals(listOf("24010002"), backend.deviceConfigurations(uid).map { it["rightSN"] })
    }

    /** Pairing and the tabs: a screen view per destination, the set's user properties and the app's events. */
    @Test
    fun analyticsFollowScreensAndTheSet() {
        val analytics = FirebaseAnalytics.getInstance(AppHost.app)
        // Events recorded so far are cleared, so the screen list and event checks see only this
        // test's activity.
        analytics.events.clear()
        val main = AppHost.pairedApp()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        val screens = analytics.events.filter { it.name == "screen_view" }.map { it.params.getString("screen_view_name") }
        // Selecting the settings tab logs a screen view after the Volume one shown on start, and
        // the last two names must be in that order.
        assertEquals(listOf("Volume", "Settings"), screens.takeLast(2))
        assertTrue(analytics.events.any { it.name == "device_paired" })
        // User properties tie the analytics user to the signed-in uid and describe the paired
        // set's model, serials and left firmware.
        assertEquals(listOf(CustomerAuth.user()!!.uid, "Astoria A", "24010001", "24010002", "1.1.37"), listOf("gc_firebase_id",
            "device_model", "left_serial_number", "right_serial_number", "left_device_firmware").map { analytics.userProperties[it] })
    }
}
