package com.galrivan.melviza.ui.settings.hidden_settings

import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.SharedPrefs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HiddenSettingsFragmentTest {

    /** Settings → a 3 s hold on the device-info row: device info with the hidden settings below it. */
    private fun openHiddenSettings(main: MainActivity) {
        main.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle(1)
        AppHost.press(main.findViewById(R.id.layout_settings_menu_ha_info), 3000)
        assertEquals(R.id.device_information, AppHost.destination(main))
    }

    /** Aids: the saved range is preselected; the chosen sensitivity and range are saved for the sound shape. */
    @Test
    fun sensitivityAndRangeSaved() {
        val main = AppHost.pairedApp()
        openHiddenSettings(main)
        assertTrue(main.findViewById<RadioButton>(R.id.fifteenDB).isChecked)
        main.findViewById<View>(R.id.sensitivity_high).performClick()
        main.findViewById<View>(R.id.eightDB).performClick()
        assertEquals("HIGH", SharedPrefs.getString(main, "PERSONALIZATION_SENSITIVITY"))
        assertEquals("4 dB", SharedPrefs.getString(main, "PERSONALIZATION_RANGE"))
    }

    /** Case: "connect new", once confirmed, tells the case to register new hearing aids. */
    @Test
    fun caseConnectNewWritesTheRegisterCommand() {
        val main = AppHost.pairedApp(case = true)
        openHiddenSettings(main)
        assertEquals(View.GONE, main.findViewById<View>(R.id.hidden_settings_a_series).visibility)
        main.findViewById<View>(R.id.connect_new_fio_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
        assertArrayEquals(byteArrayOf(0), HearingAidDevices.case.value(LucidUUID.PICO_REGISTER_NEW_HA))
    }
}
