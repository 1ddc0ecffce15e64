package com.galrivan.melviza.ui.programs.chargingcase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.standin.device.HearingAidDevices
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgramsChargingCaseFragmentTest {

    /** Case programs tab: the active preset of each side; a tap writes the new order (tapped first) for both sides. */
    @Test
    fun selectionWrittenAsTheCaseProgramOrder() {
        val main = AppHost.pairedApp(case = true)
        main.findViewById<View>(R.id.navigation_programs_charger).performClick()
        AppHost.idle(1)
        assertEquals("Lucid", main.findViewById<TextView>(R.id.selected_program_title).text.toString())
        val list = main.findViewById<RecyclerView>(R.id.both_available_programs)
        // Measuring and laying out at 1080×1920 gives the list a size so its rows get bound;
        // without rows, findViewHolderForAdapterPosition returns null and the !! fails.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.layout_program_list_item).performClick()
        AppHost.idle(1)
        // the case's order [0, 1, 3] becomes [3, 0, 1], two bits each from the low end
        assertArrayEquals(byteArrayOf(0b00_01_00_11), HearingAidDevices.case.value(LucidUUID.PICO_LEFT_PROGRAM_ORDER))
        // Read from the low bits, 0b00_01_00_11 holds 11 = 3, 00 = 0 and 01 = 1, which is [3, 0,
        // 1]. The right side must hold the same byte, so one tap rewrites both sides.
        assertArrayEquals(byteArrayOf(0b00_01_00_11), HearingAidDevices.case.value(LucidUUID.PICO_RIGHT_PROGRAM_ORDER))
        assertEquals("Music", main.findViewById<TextView>(R.id.selected_program_title).text.toString())
    }
}
