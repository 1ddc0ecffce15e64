package com.galrivan.melviza.ui.volume

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.CustomVerticalSeekBar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VolumeFragmentTest {

    /** Drags a volume bar to that height (0 bottom, 1 top) and lets go. */
    private fun drag(main: MainActivity, bar: Int, height: Float) {
        val seekBar = main.findViewById<CustomVerticalSeekBar>(bar)
        val y = (1 - height) * seekBar.height
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, y, 0))
        AppHost.idle(1)
    }

    private fun click(main: MainActivity, id: Int) {
        main.findViewById<View>(id).performClick()
        AppHost.idle(1)
    }

    private fun volumes() = listOf(HearingAidDevices.left, HearingAidDevices.right)
        .map { it.value(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME)!![0].toInt() and 0xFF }

    /** Both aids together, mute and restore, then each side on its own: the table value reaches the aids. */
    @Test
    fun volumeTogetherMutedAndEachSide() {
        val main = AppHost.pairedApp()
        assertEquals("5", main.findViewById<TextView>(R.id.volume_number_both).text.toString())
        drag(main, R.id.volume_bar_both, 1f)
        assertEquals(listOf(255, 255), volumes())
        assertEquals("Max", main.findViewById<TextView>(R.id.volume_number_both).text.toString())

        click(main, R.id.mute_both_layout)
        assertEquals(listOf(0, 0), volumes())
        assertEquals("Unmute", main.findViewById<TextView>(R.id.mute_both_text).text.toString())
        click(main, R.id.mute_both_layout)
        assertEquals(listOf(255, 255), volumes())

        click(main, R.id.mode_toggle)
        drag(main, R.id.volume_bar_left, 0f)
        assertEquals(listOf(25, 255), volumes())
    }

    /** Charging case: the bars index the case's table (-4..4) and write each side's case volume. */
    @Test
    fun caseVolumeIsWrittenFromItsTable() {
        val main = AppHost.pairedApp(case = true)
        drag(main, R.id.volume_bar_both, 1f)
        assertArrayEquals(byteArrayOf(4), HearingAidDevices.case.value(LucidUUID.PICO_LEFT_VOLUME))
        assertArrayEquals(byteArrayOf(4), HearingAidDevices.case.value(LucidUUID.PICO_RIGHT_VOLUME))
        click(main, R.id.mode_toggle)
        drag(main, R.id.volume_bar_right, 0f)
        assertArrayEquals(byteArrayOf(-4), HearingAidDevices.case.value(LucidUUID.PICO_RIGHT_VOLUME))
    }

    /** Back to together after each side: both aids get the average position's volume. */
    @Test
    fun togetherAgainWritesTheAverage() {
        val main = AppHost.pairedApp()
        click(main, R.id.mode_toggle)
        drag(main, R.id.volume_bar_left, 0f)
        assertEquals(listOf(25, 127), volumes())
        click(main, R.id.mode_toggle)
        assertEquals(listOf(76, 76), volumes())
    }

    /** Case: an aid out of the case forces each-side mode, locks the switch and its bar; nothing is written for it. */
    @Test
    fun undockedAidsBarIsLocked() {
        val main = AppHost.pairedApp(case = true)
        HearingAidDevices.case.set(LucidUUID.PICO_LEFT_IN_CASE, byteArrayOf(0))
        AppHost.idle(1)
        val toggle = main.findViewById<CompoundButton>(R.id.mode_toggle)
        assertTrue(toggle.isChecked)
        assertFalse(toggle.isClickable)
        assertFalse(main.findViewById<View>(R.id.volume_bar_left).isEnabled)
        drag(main, R.id.volume_bar_left, 1f)
        assertArrayEquals(byteArrayOf(0), HearingAidDevices.case.value(LucidUUID.PICO_LEFT_VOLUME))
    }
}
