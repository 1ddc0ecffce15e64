/*
 * Checks that a 5000 ms hold on the app bar's status area shows a debug report built from the
 * cached characteristic values of both paired aids. It also checks that the copy button passes
 * that same text to a share chooser. The report text is read once and later compared with the
 * shared text, so it must not change between those steps.
 */
package com.galrivan.melviza.ui.settings.characteristic_debug

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CharacteristicDebugFragmentTest {

    /** A 5 s hold on the header: the cached values of both aids listed by name; share sends the report as text. */
    @Test
    fun cachedValuesListedAndShared() {
        val main = AppHost.pairedApp()
        AppHost.press(main.findViewById(R.id.custom_app_bar_status_layout), 5000)
        val report = main.findViewById<TextView>(R.id.debug_text_view).text.toString()
        assertTrue(report.contains("LEFT") && report.contains("RIGHT"))
        // Each entry is the characteristic's name, its UUID and its value on separate lines; here
        // the battery level's value prints as the one-element array [9].
        assertTrue(report.contains("Battery Level\n${LucidUUID.CHARACTERISTIC_BATTERY_LEVEL}\n[9]"))
        // No entry may print its value as a bare null line.
        assertFalse(report.contains("\nnull\n"))

        main.findViewById<View>(R.id.copy_debug_report).performClick()
        // The chooser intent wraps the real send intent under EXTRA_INTENT, so it is unwrapped
        // before the action and text are checked.
        val chooser = AppHost.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload is deprecated on newer APIs, so only its warning
        // is silenced.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(report, share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
