/*
 * Robolectric tests of reconnecting to a saved set of aids. The first pairs, drops both aids'
 * links while the battery-door popup shows, and then tears down the activity and relaunches from
 * the splash screen to see the saved set reconnect by address. The second starts with a saved name
 * and left address but no aids in range, and checks when the search screen offers a scan and when
 * it gives up for the no-device screen.
 */
package com.galrivan.melviza.ui.connectbt

import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.data.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReconnectTest {

    /**
     * After pairing the battery-door popup asks to restart the aids; when they drop, the search screen replaces it.
     * On the next start the app reconnects to the saved set by address and opens the main tabs.
     */
    @Test
    fun batteryDoorPopupThenReconnectOnTheNextStart() {
        val main = AppHost.pairedApp()
        // The popup is taken as the latest dialog right after pairing, so the check below fails if
        // pairing showed nothing.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals(main.getString(R.string.open_the_battery_doors),
            popup.findViewById<TextView>(R.id.alert_restart_hearing_aid).text.toString())
        // Both sides must drop before the popup closes and the app moves to the search screen.
        HearingAidDevices.left.dropLinks()
        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        assertFalse(popup.isShowing)
        assertEquals(R.id.search_connect, AppHost.destination(main))

        // Pauses, stops and destroys the first activity in that order, so the next launch starts a
        // new MainActivity instead of reusing the old one.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnDestroy(main)
        }
        // Services are bound again before the relaunch so the new activity can reach them.
        AppHost.bindServices()
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val next = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(next)
        AppHost.idle(1)
        assertEquals(R.id.search_connect, AppHost.destination(next))
        // The search screen names the set it is trying to reconnect to, which is the right aid's
        // name.
        assertEquals("Melviza HA R", next.findViewById<TextView>(R.id.search_last_used_name).text.toString())
        // Reconnecting takes time; after it the app must be on the main tabs and hold both saved
        // addresses.
        AppHost.idle(10)
        assertEquals(R.id.navigation_volume, AppHost.destination(next))
        val set = ConnectedHearingAidsViewModel.getInstance().set.value!!
        assertEquals(HearingAidDevices.left.address, set.left.device.address)
        assertEquals(HearingAidDevices.right.address, set.right.device.address)
    }

    /**
     * Saved aids out of range: after 9 s the search screen offers the scan, after a minute it gives up for the
     * no-device screen; retry searches again, and the offered scan forgets the pairing flag and scans.
     */
    @Test
    fun searchOffersTheScanAndGivesUpAfterAMinute() = runBlocking {
        AppHost.freshPhone(aidsInRange = false)
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        // Only a name and a left address are saved, and with the aids out of range the app
        // searches for that set instead of scanning.
        SharedPrefs.save(AppHost.app, SharedPrefs.HEARING_AID_NAME, "Melviza HA R")
        SharedPrefs.save(AppHost.app, SharedPrefs.LEFT_HEARING_AID_ADDRESS, "C0:FF:EE:00:00:01")
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val main = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(main)
        AppHost.idle(1)
        // The scan offer is INVISIBLE (it still takes up layout space) for the first second, and
        // shows by the tenth.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.search_go_to_discover).visibility)
        AppHost.idle(9)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.search_go_to_discover).visibility)
        // 1 + 9 + 51 idles make 61, just past the minute after which the search gives up.
        AppHost.idle(51)
        assertEquals(R.id.noDeviceFound, AppHost.destination(main))

        // Retry goes back to the search screen, not to the scan list.
        main.findViewById<View>(R.id.no_device_retry_layout).performClick()
        AppHost.idle(10)
        assertEquals(R.id.search_connect, AppHost.destination(main))
        main.findViewById<View>(R.id.search_go_to_discover).performClick()
        AppHost.idle(1)
        assertEquals(R.id.discover, AppHost.destination(main))
        // Taking the offered scan clears the pairing flag, so a later start scans instead of
        // searching for the old set.
        assertFalse(SharedPrefs.getBoolean(main, "PREVIOUSLY_PAIRED"))
    }
}
