/*
 * Robolectric test of the path a signed-up user takes when no aids are in range. After the scan
 * times out it walks the no-device screen, its troubleshooting links and retry, then enters and
 * leaves demo mode. The `click` helper pairs each tap with the intent it launched, so external
 * links are checked by their data string while in-app steps are checked through the nav
 * destination.
 */
package com.galrivan.melviza.ui.connectbt

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.utils.data.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NoDeviceFoundTest {

    /**
     * Returns the intent the tap started, or null when it only navinavigated inside the app.
     */
    private fun click(main: MainActivity, id: Int): Intent? {
        main.findViewById<View>(id).performClick()
        AppHost.idle(1)
        return AppHost.nextStarted()
    }

    /**
     * No aids in range: after the scan period the no-device screen; its troubleshooting screen opens the manual,
     * the phone, the website and the chat, and retry returns to the scan; demo mode opens the main tabs, and
     * leaving it from the header's badge returns to the scan.
     */
    @Test
    fun noDeviceFoundTroubleshootingAndDemo() = runBlocking {
        // The phone is set up with the aids out of range, so the scan never finds them.
        AppHost.freshPhone(aidsInRange = false)
        // Suspending backend calls, which is why the test body runs inside `runBlocking`.
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val main = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(main)
        // Idles of 59 and then 2 straddle the scan period: the app is still on discover before the
        // timeout and on the no-device screen after it.
        AppHost.idle(59)
        assertEquals(R.id.discover, AppHost.destination(main))
        AppHost.idle(2)
        assertEquals(R.id.noDeviceFound, AppHost.destination(main))
        click(main, R.id.no_device_found_troubleshoot)
        assertEquals(R.id.bluetoothTroubleShootFragment, AppHost.destination(main))
        // Each contact option must start an outside intent whose data string is the expected web
        // or phone URI.
        assertEquals("https://melviza.example/manual", click(main, R.id.btn_online_device_manual)!!.dataString)
        assertEquals("tel:15555550100", click(main, R.id.ts_contact_us_phone_layout)!!.dataString)
        assertEquals("https://melviza.example/contact", click(main, R.id.contact_us_website)!!.dataString)
        click(main, R.id.ts_contact_us_chat_layout)
        assertEquals(R.id.settings_chat_view, AppHost.destination(main))
        // Back leaves the chat before retry is pressed.
        main.onBackPressedDispatcher.onBackPressed()
        AppHost.idle(1)
        click(main, R.id.no_device_retry_layout)
        assertEquals(R.id.discover, AppHost.destination(main))

        // Retry restarts the full scan period, so the timeout is waited out again.
        AppHost.idle(61)
        assertEquals(R.id.noDeviceFound, AppHost.destination(main))
        click(main, R.id.no_device_found_demo_mode)
        // The demo picker is a dialog, and choosing the A series opens the main tabs in demo mode.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_a_series).performClick()
        AppHost.idle(1)
        assertEquals(R.id.navigation_volume, AppHost.destination(main))
        assertTrue(ConnectedHearingAidsViewModel.getInstance().set.value!!.isDemoMode)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.header_demo_mode_badge).visibility)

        // The header badge asks for confirmation; only the positive button leaves demo mode and
        // goes back to discovery.
        click(main, R.id.header_demo_mode_badge)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
        assertEquals(R.id.discover, AppHost.destination(main))
    }
}
