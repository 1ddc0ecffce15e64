package com.galrivan.melviza.ui.audioeq

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.SharedPrefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AudioEQTest {

    /** A finger on the view: down at the first point, moved to the second and lifted there. */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        // All three events share this down time, and their event times are 50 and 100 ms later, so
        // the view reads them as one gesture.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0))
        // Lets the app run the work the gesture posted before the caller reads views or aid
        // values.
        AppHost.idle(1)
    }

    /** Drags a vertical equaliser bar to slider step 8 (+3). */
    private fun raiseToThree(bar: View) = drag(bar, bar.width / 2f, bar.height * 0.5f, bar.width / 2f, bar.height * 0.25f)

    /**
     * The nav item must be visible before it is clicked, so a hidden Advanced tab fails here
     * rather than in a later view lookup.
     */
    private fun openAdvancedTab() = AppHost.pairedApp().also {
        assertTrue(it.findViewById<BottomNavigationView>(R.id.nav_view).menu.findItem(R.id.navigation_advanced).isVisible)
        it.findViewById<View>(R.id.navigation_advanced).performClick()
        AppHost.idle(1)
    }

    /** Audio EQ: locked until unlocked, then bass and mix reach both aids. */
    @Test
    fun unlockedEqualiserAndMixAreWrittenToBothAids() {
        val main = openAdvancedTab()
        val bass = main.findViewById<View>(R.id.bass_eq)
        // Locked state must hold before unlocking, or the enabled check below would prove nothing.
        assertFalse(bass.isEnabled)
        // The switch raises a confirm dialog, and the controls are expected to be enabled only
        // after its positive button is pressed.
        main.findViewById<Switch>(R.id.eq_enabled).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
        assertTrue(bass.isEnabled)

        // The bar shows "3", while the check below expects each aid to hold 6 in the first byte of
        // the bass characteristic.
        raiseToThree(bass)
        assertEquals("3", main.findViewById<TextView>(R.id.bass_value).text.toString())
        val mix = main.findViewById<SeekBar>(R.id.audio_mix_seek_bar)
        // Track width without padding, so the drag goes from 50% to 80% of the slider track
        // itself; that drag is expected to store 60.
        val width = mix.width - mix.paddingLeft - mix.paddingRight
        drag(mix, mix.paddingLeft + width * 0.5f, mix.height / 2f, mix.paddingLeft + width * 0.8f, mix.height / 2f)
        // Two idles give the mix write time to reach both aids before they are read.
        AppHost.idle(2)
        // The same first byte must be on each side, so a write that reached only one aid fails.
        for (aid in listOf(HearingAidDevices.left, HearingAidDevices.right)) {
            assertEquals(6, aid.value(LucidUUID.CHARACTERISTIC_BASS)!![0].toInt())
            assertEquals(60, aid.value(LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC)!![0].toInt())
        }
    }

    /**
     * Firmware before 1.1.36 offers no unlock switch; streaming on both aids unlocks the controls, and an EQ
     * change while streaming also brings a muted aid back to its volume before muting.
     */
    @Test
    fun oldFirmwareHidesTheSwitchAndStreamingUnlocksAndUnmutes() {
        AppHost.pairedApp().let { main ->
            ConnectedHearingAidsViewModel.getInstance().set.value!!.left.setCharacteristicValue(LucidUUID.FIRMWARE_REVISION_NEW, byteArrayOf(1, 1, 35))
            main.findViewById<View>(R.id.navigation_advanced).performClick()
            AppHost.idle(1)
            assertEquals(View.GONE, main.findViewById<View>(R.id.eq_enabled).visibility)
            val treble = main.findViewById<View>(R.id.treble_eq)
            assertFalse(treble.isEnabled)

            // Sets up a muted left aid: a saved pre-mute level of 4 and a microphone volume of 0.
            SharedPrefs.save(main, SharedPrefs.BEFORE_VOLUME_MUTED_LEFT, 4)
            HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME, byteArrayOf(0))
            HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_STREAMING_START, byteArrayOf(1))
            AppHost.idle(1)
            // Streaming must start on both aids. This checks that a single side does not enable
            // the controls.
            assertFalse(treble.isEnabled) // one aid streaming is not enough
            HearingAidDevices.right.set(LucidUUID.CHARACTERISTIC_STREAMING_START, byteArrayOf(1))
            AppHost.idle(1)
            assertTrue(treble.isEnabled)
            assertEquals(View.GONE, main.findViewById<View>(R.id.audio_eq_subtitle).visibility)

            raiseToThree(treble)
            AppHost.idle(1)
            // Only the right aid's treble byte is checked here; a step of +3 is expected to be
            // stored as 6, as with bass.
            assertEquals(6, HearingAidDevices.right.value(LucidUUID.CHARACTERISTIC_TREBLE)!![0].toInt())
            assertEquals(127.toByte(), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME)!![0])
        }
    }
}
