package com.galrivan.melviza.ui.programs.hearingaids

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.standin.device.HearingAidDevices
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgramsFragmentTest {

    /** Programs tab: the aids' available programs (bitmask) with the active one selected; a tap sets it on both aids. */
    @Test
    fun programsFromTheBitmaskAndTheSelectionWrittenToBothAids() {
        val main = AppHost.pairedApp()
        main.findViewById<View>(R.id.navigation_programs).performClick()
        AppHost.idle(1)
        val list = main.findViewById<RecyclerView>(R.id.both_available_programs)
        // The list needs a size before its rows are bound. Until then,
        // findViewHolderForAdapterPosition returns null and the !! lookups below fail.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Collects one row view for each adapter position. This depends on the layout above
        // binding all four rows.
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Lucid", "Noisy", "Wind Noise", "Music"), rows.map { it.findViewById<TextView>(R.id.program_title).text.toString() })
        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.program_icon_selected).visibility)

        // Tapping the second row, "Noisy", writes the single byte 1 to the active-program
        // characteristic of each aid.
        rows[1].findViewById<View>(R.id.layout_program_list_item).performClick()
        AppHost.idle(1)
        assertArrayEquals(byteArrayOf(1), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID))
        assertArrayEquals(byteArrayOf(1), HearingAidDevices.right.value(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID))
        // Laying out again rebinds the rows, so the selected icon is read after the change instead
        // of from the old binding.
        list.layout(0, 0, 1080, 1920)
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.program_icon_selected).visibility)
    }

    /**
     * Aids on different programs: each side's own list, the toggle hidden. One aid gone: the other aid's programs
     * for both, no toggle.
     */
    @Test
    fun aidsOutOfStepShowEachSideAndAMissingAidLeavesTheOther() {
        val main = AppHost.pairedApp()
        main.findViewById<View>(R.id.navigation_programs).performClick()
        AppHost.idle(1)
        // Only the right aid changes, to program 2, while the left aid keeps its program, so the
        // two sides disagree.
        HearingAidDevices.right.set(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID, byteArrayOf(2))
        AppHost.idle(1)
        val toggle = main.findViewById<CompoundButton>(R.id.mode_toggle)
        // The toggle stays checked but becomes INVISIBLE, so the separate left and right lists
        // show and cannot be switched back to the combined list.
        assertTrue(toggle.isChecked)
        assertEquals(View.INVISIBLE, toggle.visibility)
        assertTrue(main.findViewById<View>(R.id.left_available_programs).isShown)
        assertTrue(main.findViewById<View>(R.id.right_available_programs).isShown)
        assertFalse(main.findViewById<View>(R.id.both_available_programs).isShown)

        // Dropping the right aid's links leaves only the left aid connected.
        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.toggle_layout).visibility)
        assertFalse(main.findViewById<View>(R.id.right_available_programs).isShown)
        val list = main.findViewById<RecyclerView>(R.id.both_available_programs)
        assertTrue(list.isShown)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The fourth row is selected again: the combined list now follows the left aid, whose
        // active program was never changed.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.program_icon_selected).visibility)
    }
}
