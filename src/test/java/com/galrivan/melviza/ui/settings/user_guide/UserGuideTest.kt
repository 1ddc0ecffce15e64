package com.galrivan.melviza.ui.settings.user_guide

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.ui.settings.user_guide.pico_user_guide.PicoUserGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UserGuideTest {

    /** Settings → user guide → the guide picked in the dialog (0 overview, 1 sound shaping). */
    private fun openGuide(main: MainActivity, choice: Int, settle: Boolean = true): PicoUserGuideActivity {
        main.findViewById<View>(R.id.navigation_settings).performClick()
        AppHost.idle(1)
        main.findViewById<View>(R.id.layout_settings_menu_user_guide).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, choice, choice.toLong())
        AppHost.idle(1)
        return AppHost.start<PicoUserGuideActivity>(AppHost.nextStarted()!!).also { if (settle) AppHost.idle(1) }
    }

    private fun pager(guide: PicoUserGuideActivity) = guide.findViewById<ViewPager>(R.id.intro_viewpager)

    /** The title of the page on screen (the pager keeps its neighbours too). */
    private fun title(guide: PicoUserGuideActivity) = guide.supportFragmentManager.fragments.single { it.isResumed }
        .requireView().findViewById<TextView>(R.id.pico_intro_title).text.toString()

    /** User guide from Settings: eight pages for hearing aids, paged with next up to Finish, which closes it. */
    @Test
    fun overviewGuidePagesToFinish() {
        val guide = openGuide(AppHost.pairedApp(), 0)
        val next = guide.findViewById<TextView>(R.id.intro_next_button)
        assertEquals("Welcome", title(guide))
        repeat(7) { next.performClick(); AppHost.idle(1) }
        assertEquals(7, pager(guide).currentItem)
        assertEquals("Get help", title(guide))
        assertEquals("Finish", next.text.toString())
        next.performClick()
        assertTrue(guide.isFinishing)
    }

    /**
     * A charging case gets its own guides (7 and 3 pages); back pages back, and previous on page 1 closes; back
     * before the pages are built closes too.
     */
    @Test
    fun caseGuidesAndPagingBack() {
        val main = AppHost.pairedApp(case = true)
        val early = openGuide(main, 0, settle = false)
        early.onBackPressed()
        assertTrue(early.isFinishing)
        val overview = openGuide(main, 0)
        assertEquals(7, pager(overview).adapter!!.count)
        overview.findViewById<View>(R.id.intro_next_button).performClick()
        AppHost.idle(1)
        overview.onBackPressed()
        AppHost.idle(1)
        assertEquals(0, pager(overview).currentItem)
        assertFalse(overview.isFinishing)
        overview.findViewById<View>(R.id.intro_prev_button).performClick()
        assertTrue(overview.isFinishing)

        val shaping = openGuide(main, 1)
        assertEquals(3, pager(shaping).adapter!!.count)
        repeat(2) { shaping.findViewById<View>(R.id.intro_next_button).performClick(); AppHost.idle(1) }
        assertEquals("Save or undo", title(shaping))
    }
}
