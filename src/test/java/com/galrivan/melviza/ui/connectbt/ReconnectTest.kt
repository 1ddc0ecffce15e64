package com.galrivan.melviza.ui.connectbt

import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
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
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals(main.getString(R.string.open_the_battery_doors),
            popup.findViewById<TextView>(R.id.alert_restart_hearing_aid).text.toString())
        HearingAidDevices.left.dropLinks()
        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        assertFalse(popup.isShowing)
        assertEquals(R.id.search_connect, AppHost.destination(main))

        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnStop(main)
            callActivityOnDestroy(main)
        }
        AppHost.bindServices()
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val next = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(next)
        AppHost.idle(1)
        assertEquals(R.id.search_connect, AppHost.destination(next))
        assertEquals("Melviza HA R", next.findViewById<TextView>(R.id.search_last_used_name).text.toString())
        AppHost.idle(10)
        assertEquals(R.id.navigation_volume, AppHost.destination(next))
        val set = ConnectedHearingAidsViewModel.getInstance().set.value!!
        assertEquals(HearingAidDevices.left.address, set.left.device.address)
        assertEquals(HearingAidDevices.right.address, set.right.device.address)
    }
}
