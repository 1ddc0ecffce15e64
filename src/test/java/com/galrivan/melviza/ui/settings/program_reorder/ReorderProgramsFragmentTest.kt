/*
 * Checks that reordering programs by dragging writes the new order to both aids and that the view
 * model reads it back. dragFirstBelowSecond builds the gesture from raw touch events. It idles
 * after the down event so a long press can begin the drag, moves in half-row steps with a layout
 * after each step, and lifts two rows below the start. The test then expects the save button to
 * appear, saves, and checks the encoded sequence on both aids.
 */
package com.galrivan.melviza.ui.settings.program_reorder

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReorderProgramsFragmentTest {

    /** A long press on the first row, a drag past the second row, and the finger lifted. */
    private fun dragFirstBelowSecond(list: RecyclerView) {
        val row = list.getChildAt(0)
        val x = row.width / 2f
        val y = row.height / 2f
        val down = SystemClock.uptimeMillis()
        // All events share the down time, so the RecyclerView treats them as one gesture; the last
        // argument is the meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // One idle second lets the long-press timeout fire, so the following moves drag the row
        // instead of scrolling.
        AppHost.idle(1)
        for (step in 1..4) {
            // The moves go 0.5, 1, 1.5 and 2 row heights down; measuring and laying out after each
            // one lets the RecyclerView move its views and swap rows.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * row.height / 2f, 0))
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 2 * row.height, 0))
        AppHost.idle(1)
    }

    /** Settings → program order: the dragged order is written to both aids as the preset sequence and read back. */
    @Test
    fun draggedOrderSavedToTheAidsAndReadBack() {
        val main = AppHost.pairedApp()
        main.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle(1)
        main.findViewById<View>(R.id.layout_settings_menu_program_order).performClick()
        AppHost.idle(1)
        val list = main.findViewById<RecyclerView>(R.id.reorder_programs_recycler)
        list.measure(0, 0)
        // measure(0, 0) is unspecified in both directions; the explicit layout then gives the list
        // a phone-sized frame, so its first child exists.
        list.layout(0, 0, 1080, 1920)
        assertEquals("Lucid", list.getChildAt(0).findViewById<TextView>(R.id.reorder_program_title).text.toString())

        dragFirstBelowSecond(list)
        val save = main.findViewById<View>(R.id.save_program_order)
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()
        AppHost.idle(1)
        // presets [1, 0, 2, 3], two bits each from the low end
        val sequence = byteArrayOf(0b11_10_00_01.toByte())
        assertArrayEquals(sequence, HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE))
        assertArrayEquals(sequence, HearingAidDevices.right.value(LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE))
        // The right aid's decoded sequence must give back the dragged order.
        assertEquals(listOf(1, 0, 2, 3), ConnectedHearingAidsViewModel.getInstance().set.value!!.right
            .getPresetAssignmentSequence(LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE))
        // After saving, the button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, save.visibility)
    }
}
