/*
 * Exercises the device information screen of a paired app. Both tests reach it through the
 * settings tab, one idle second and a 100 ms press on the device-info row. The first test compares
 * the aids' text views with fixed values, then forgets the device. It checks that the saved name
 * and left address read back empty, that the activity finishes, and that the restarted app pairs
 * again. The second test pairs with a charging case and checks the case's own values and that the
 * firmware update button is gone.
 */
package com.galrivan.melviza.ui.settings.device_info

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.utils.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceInformationFragmentTest {

    /** Settings → device info: the aids' values; forget clears the saved set and starts the app over, which pairs again. */
    @Test
    fun deviceValuesShownAndForgetStartsOver() {
        val main = AppHost.pairedApp()
        main.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle(1)
        // A 100 ms press opens device info without the hidden settings, which need a longer hold.
        AppHost.press(main.findViewById(R.id.layout_settings_menu_ha_info), 100)
        assertEquals(R.id.device_information, AppHost.destination(main))
        // The order of these ids must match the expected list below element by element; for
        // example, both the model and the device id show the same text.
        val shown = listOf(R.id.device_info_name_textview, R.id.device_info_manufacturer_textview, R.id.device_info_model_textview,
            R.id.device_info_bt_firmware_version_textview, R.id.device_info_model_id_textview,
            R.id.device_info_device_id_textview, R.id.device_info_battery_id_textview)
            .map { main.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Melviza HA R", "Melviza", "Astoria A", "1.1.37", "736", "Astoria A", "RBM1"), shown)

        main.findViewById<View>(R.id.device_info_button_disconnect).performClick()
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs an item view, so row 0's view is built from the adapter before
        // clicking the first choice.
        choices.performItemClick(choices.adapter.getView(0, null, choices), 0, 0)
        AppHost.idle(1)
        assertEquals("", SharedPrefs.getString(main, "HEARING_AID_NAME"))
        assertEquals("", SharedPrefs.getString(main, "LEFT_HEARING_AID_ADDRESS"))
        assertTrue(main.isFinishing)
        // the latest first: the system's Bluetooth settings (to unpair), then the app's start
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, AppHost.nextStarted()!!.action)
        // Started intents are taken newest first, so this second one is the restart that followed
        // the Bluetooth settings.
        val restart = AppHost.nextStarted()!!
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)

        // The splash activity is started by hand from the recorded intent; after one idle second
        // it has asked to start MainActivity, which is started from that intent in turn.
        AppHost.start<SplashActivity>(restart)
        AppHost.idle(1)
        val again = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(again)
        AppHost.idle(2)
        AppHost.pair(again)
        // A second pairing lands on the volume tab again.
        assertEquals(R.id.navigation_volume, AppHost.destination(again))
    }

    /** The charging case: its own manufacturer, model and firmware, the aids' firmware once when both match. */
    @Test
    fun caseValuesShown() {
        // With case = true the paired set is a charging case, so the screen shows the case's own
        // fields.
        val main = AppHost.pairedApp(case = true)
        main.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle(1)
        AppHost.press(main.findViewById(R.id.layout_settings_menu_ha_info), 100)
        val shown = listOf(R.id.device_info_manufacturer_textview, R.id.device_info_model_textview,
            R.id.device_info_bt_firmware_version_textview, R.id.device_info_lucid_firmware_version_textview)
            .map { main.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Melviza", "FIO", "1.0.4.2", "1.1.37"), shown)
        assertEquals(View.GONE, main.findViewById<View>(R.id.personal_info_button_firmware_update).visibility)
    }
}
