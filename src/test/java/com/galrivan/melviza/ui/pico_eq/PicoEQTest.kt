package com.galrivan.melviza.ui.pico_eq

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID.*
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.bezier.BezierGraph
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone: the graphs keep room for their labels
class PicoEQTest {

    private val bands = listOf(PICO_LEFT_BAND_1, PICO_LEFT_BAND_2, PICO_LEFT_BAND_3, PICO_LEFT_BAND_4,
        PICO_RIGHT_BAND_1, PICO_RIGHT_BAND_2, PICO_RIGHT_BAND_3, PICO_RIGHT_BAND_4)

    /** The case's eight bands, left 1-4 then right 1-4. */
    private fun caseBands() = IntArray(8) { HearingAidDevices.case.value(bands[it])!![0].toInt() }

    /** Case paired (or its demo picked in Settings) → personalization tab → the case equaliser. */
    private fun openCaseEq(demo: Boolean = false): PicoEQActivity {
        val main = AppHost.pairedApp(case = true)
        if (demo) {
            main.findViewById<View>(R.id.navigation_settings).performClick()
            AppHost.idle(1)
            main.findViewById<View>(R.id.settings_demo_mode_toggle).performClick()
            AppHost.idle(1)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_fio).performClick()
            AppHost.idle(1)
        }
        main.findViewById<View>(R.id.navigation_personalization).performClick()
        AppHost.idle(1)
        return AppHost.start<PicoEQActivity>(shadowOf(main).nextStartedActivityForResult.intent).also { AppHost.idle(2) }
    }

    /** Raises band 2 by one grid row (2 dB) and lets go. */
    private fun raiseBand2(eq: PicoEQActivity) {
        val graph = eq.findViewById<BezierGraph>(R.id.bezier_graph)
        val x = graph.width / 5f * 2
        val y = graph.pointsLeft[2].toFloat()
        val t = SystemClock.uptimeMillis()
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - graph.height / 6f, 0))
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - graph.height / 6f, 0))
        AppHost.idle(2)
    }

    /**
     * Case EQ: help overlay; a release writes all eight bands, save keeps them, revert flattens both sides;
     * the screen lets go of the service when it closes.
     */
    @Test
    fun releaseWritesTheBandsAndRevertFlattens() {
        val eq = openCaseEq()
        eq.findViewById<View>(R.id.soundshape_help_icon).performClick() // help overlay, closed by a tap
        val overlay = eq.findViewById<View>(R.id.tutorial_view_holder)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)

        raiseBand2(eq)
        assertArrayEquals(intArrayOf(0, 2, 0, 0, 0, 2, 0, 0), caseBands())
        eq.findViewById<View>(R.id.personalization_save).performClick()
        AppHost.idle(2)
        eq.findViewById<View>(R.id.personalization_undo).performClick()
        AppHost.idle(2)
        assertArrayEquals(IntArray(8), caseBands())
        eq.findViewById<View>(R.id.sound_shape_back_button).performClick()
        assertTrue(eq.isFinishing)
        val bound = shadowOf(AppHost.app).boundServiceConnections.size
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(eq)
        assertEquals(bound - 1, shadowOf(AppHost.app).boundServiceConnections.size) // the service is let go
    }

    /**
     * An aid out of the case locks the toggle on the other side and keeps its bands on revert; both back in
     * the case select both sides again; leaving with unsaved changes and discarding writes the bands of the
     * last save (or of opening) back.
     */
    @Test
    fun dockedSidesAndDiscardOnLeaving() {
        val eq = openCaseEq()
        raiseBand2(eq)
        HearingAidDevices.case.set(PICO_RIGHT_IN_CASE, byteArrayOf(0))
        AppHost.idle(1)
        assertEquals(0, eq.findViewById<SegmentedButtonGroup>(R.id.personalization_left_right_toggle).position)
        eq.findViewById<View>(R.id.personalization_undo).performClick()
        AppHost.idle(2)
        assertArrayEquals(intArrayOf(0, 0, 0, 0, 0, 2, 0, 0), caseBands())

        HearingAidDevices.case.set(PICO_RIGHT_IN_CASE, byteArrayOf(1))
        AppHost.idle(1)
        // Both out at once, then both back: both sides are selected again.
        for (inCase in listOf(0, 1)) {
            HearingAidDevices.case.set(PICO_LEFT_IN_CASE, byteArrayOf(inCase.toByte()))
            HearingAidDevices.case.set(PICO_RIGHT_IN_CASE, byteArrayOf(inCase.toByte()))
            AppHost.idle(1)
        }
        assertEquals(BezierGraph.SelectedGraph.BOTH, eq.findViewById<BezierGraph>(R.id.bezier_graph).selection)
        raiseBand2(eq)
        assertEquals(2, caseBands()[1])
        eq.onBackPressed()
        assertFalse(eq.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.idle(2)
        assertArrayEquals(IntArray(8), caseBands()) // neither side was saved since the screen opened
        assertTrue(eq.isFinishing)
    }

    /** Demo mode: the bands change on the demo case only. */
    @Test
    fun demoWritesTheDemoCaseOnly() {
        val eq = openCaseEq(demo = true)
        raiseBand2(eq)
        val demoCase = ConnectedHearingAidsViewModel.getInstance().set.value!!.chargingCase
        assertEquals(2, demoCase.getCharacteristicValueIntSigned(PICO_LEFT_BAND_2))
        assertArrayEquals(IntArray(8), caseBands())
    }
}
