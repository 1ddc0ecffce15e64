package com.galrivan.melviza.ui.nav_bar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.standin.device.HearingAidDevices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NavBarFragmentTest {

    /**
     * Reads a TextView's current text under root. Root is the activity's decor view for the header
     * and the dialog window's decor view for the popup.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Compares icons by the drawable resource they were inflated from, which Robolectric's
     * drawable shadow records, rather than by pixels.
     */
    private fun icon(root: View, id: Int) = shadowOf(root.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Hands the duration to AppHost.press. The tests use 100 ms for a tap and 5000 ms for the
     * hold.
     */
    private fun press(main: MainActivity, millis: Long) = AppHost.press(main.findViewById(R.id.custom_app_bar_status_layout), millis)

    /** Header: connection and battery per side as the aids report them; a tap opens the status popup, a 5 s hold the debug screen. */
    @Test
    fun headerShowsEachSideAndOpensThePopupOrTheDebugScreen() {
        val main = AppHost.pairedApp()
        assertEquals("Connected", text(main.window.decorView, R.id.app_bar_left_status))
        assertEquals(R.drawable.battery_full, icon(main.window.decorView, R.id.app_bar_left_icon))

        // Both changes are made before a single idle, so one pass must update both sides at once:
        // the left icon drops to the quarter icon and the right side turns Disconnected.
        HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL, byteArrayOf(3))
        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        assertEquals(R.drawable.battery_25, icon(main.window.decorView, R.id.app_bar_left_icon))
        assertEquals("Disconnected", text(main.window.decorView, R.id.app_bar_right_status))

        press(main, 100)
        // The popup lives in its own dialog window, not in the activity's view tree, so its fields
        // are looked up from the newest dialog.
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Connected", text(popup, R.id.home_left_connected_status))
        assertEquals("30%", text(popup, R.id.home_left_battery))
        assertEquals("Disconnected", text(popup, R.id.home_right_connected_status))

        press(main, 5000)
        assertEquals(R.id.characteristic_debug, AppHost.destination(main))
    }

    /** With the charging case: each aid's dock state and the case's charge in the popup. */
    @Test
    fun caseHeaderShowsDockStateAndCaseCharge() {
        val main = AppHost.pairedApp(case = true)
        assertEquals("Docked", text(main.window.decorView, R.id.app_bar_left_status))
        // With the case paired, the header's dock state follows the case's in-case characteristic
        // for each side. Writing zero for the right side is expected to turn its label into Not
        // docked.
        HearingAidDevices.case.set(LucidUUID.PICO_RIGHT_IN_CASE, byteArrayOf(0))
        AppHost.idle(1)
        assertEquals("Not docked", text(main.window.decorView, R.id.app_bar_right_status))

        press(main, 100)
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("75%", text(popup, R.id.home_charger_battery))
        // In the case layout the popup shows the case's own charge, and the assertion expects N/A
        // for the right aid's battery.
        assertEquals("N/A", text(popup, R.id.home_right_battery))
    }
}
