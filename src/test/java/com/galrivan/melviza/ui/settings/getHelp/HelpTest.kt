/*
 * Opens Get help from a paired app's settings tab and checks the tutorial videos, the contact
 * links, the video player and the chat screen. Views are found through the NavHostFragment's
 * primary navigation fragment, which is the current screen of the nav graph. The video list fills
 * in only after a backend answer. The test therefore lays the screen out by hand and polls until
 * four rows exist. The same screen view then serves the contact rows, a video row and the chat row
 * in turn.
 */
package com.galrivan.melviza.ui.settings.getHelp

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.ui.video_player.VideoPlayerActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpTest {

    /** Get help lists the backend's tutorials for the product of the aids' device type; contacts, chat and videos open. */
    @Test
    fun tutorialsForTheProductAndContacts() {
        val main = AppHost.pairedApp()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        // At this point the primary navigation fragment is the settings screen.
        host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<View>(R.id.layout_settings_menu_get_help).performClick()
        AppHost.idle(1)
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Nothing lays the views out by itself here: the width is measured exactly at 1080 and the
        // height is unspecified, then laid out to the measured height, so the RecyclerView binds
        // its rows.
        fun videos(): RecyclerView? {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            screen.layout(0, 0, 1080, screen.measuredHeight)
            return screen.findViewById(R.id.headerRecyclerView)
        }
        // waitFor returns whether the condition came true, so a list that never reaches four rows
        // fails here.
        assertTrue(AppHost.waitFor { videos()?.adapter?.itemCount == 4 })
        val videos = videos()!!
        // Device type 11 is the "Astoria A": its own video joins the common ones; the charging case's does not.
        assertEquals(listOf("Getting started", "Adjusting volume and programs", "Sound shape", "Finding your hearing aids"),
            (0 until 4).map { videos.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.video_title).text.toString() })
        // Once the list is filled, the loader is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.video_progress_loader).visibility)

        // Each click must start one activity; its intent is reduced to "action data" so the three
        // can be compared as one list.
        val opened = listOf(R.id.contact_us_phone_layout, R.id.contact_us_website, R.id.contact_us_online_manual).map {
            screen.findViewById<View>(it).performClick()
            AppHost.nextStarted()!!.let { intent -> intent.action + " " + intent.data }
        }
        assertEquals(listOf("${Intent.ACTION_DIAL} tel:15555550100", "${Intent.ACTION_VIEW} https://melviza.example/contact",
            "${Intent.ACTION_VIEW} https://melviza.example/manual"), opened)

        // Row 3 is "Finding your hearing aids". Its click starts VideoPlayerActivity, which is
        // started by hand, and its WebView's last loaded URL must be that video's address.
        videos.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.video_tutorial_layout).performClick()
        val player = AppHost.start<VideoPlayerActivity>(AppHost.nextStarted()!!)
        assertEquals("https://videos.example.com/find-my.mp4", shadowOf(player.findViewById<WebView>(R.id.web_view_video)).lastLoadedUrl)

        screen.findViewById<View>(R.id.contact_us_chat_layout).performClick()
        AppHost.idle(1)
        assertEquals(R.id.settings_chat_view, host.navController.currentDestination!!.id)
        // Back from chat returns to the help screen's destination, not to settings.
        main.onBackPressedDispatcher.onBackPressed()
        AppHost.idle(1)
        assertEquals(R.id.videoTutorialHelp, host.navController.currentDestination!!.id)
    }
}
