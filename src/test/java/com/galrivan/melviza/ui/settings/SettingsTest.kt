/*
 * Drives the settings tab through the main activity's navigation host. Items that navigate within
 * the graph are checked through the current destination, items that start activities through the
 * next started intent, and dialogs through ShadowDialog. The first test walks each item as a
 * signed-in user with both aids, then enters and leaves demo mode. The second test drops one aid
 * and then signs out, checking which items hide and that a sign-in prompt appears.
 */
package com.galrivan.melviza.ui.settings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.ui.appointment.AppointmentsActivity
import com.galrivan.melviza.ui.notification_history.NotificationsHistoryActivity
import com.galrivan.melviza.ui.settings.user_guide.pico_user_guide.PicoUserGuideActivity
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.signinInterrupt.SignInInterruptDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Each test must assign main before using settings(), host or destination. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    /**
     * Both getters are evaluated again on every access, so they follow the current fragment and
     * destination after each navigation.
     */
    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private val destination get() = host.navController.currentDestination!!.id

    private fun settings(): View {
        // Choosing the tab through the bottom navigation works from any screen. The returned view
        // belongs to the current primary fragment, so it is never a settings view left from an
        // earlier visit.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /**
     * Returns the destination reached by the tap, then presses back and idles, so that the next
     * call starts from settings again.
     */
    private fun open(item: Int): Int {
        settings().findViewById<View>(item).performClick()
        AppHost.idle(1)
        return destination.also { main.onBackPressedDispatcher.onBackPressed(); AppHost.idle(1) }
    }

    /**
     * Counts a view as shown only when it is VISIBLE, so INVISIBLE and GONE both give false. It
     * returns one Boolean per id, in the order given.
     */
    private fun shown(view: View, vararg items: Int) = items.map { view.findViewById<View>(it).visibility == View.VISIBLE }

    /** The settings tab of a signed-in user with both aids: each item opens its screen; demo mode hides the account items. */
    @Test
    fun itemsOpenWhatTheyOpen() {
        main = AppHost.pairedApp()
        val view = settings()
        assertEquals("Version 3.4.6", view.findViewById<TextView>(R.id.settings_app_version).text.toString())
        assertNotEquals(View.VISIBLE, view.findViewById<View>(R.id.update_available).visibility) // no store: no update

        // A tap on the aid's info opens its information; a press of 3 s or more, with the fitting settings.
        for (press in listOf(100L, 3000L)) {
            val haInfo = settings().findViewById<View>(R.id.layout_settings_menu_ha_info)
            // The down and up events share the start time t. Dating the up event press
            // milliseconds later sets the press length without waiting: 100 ms gives
            // showSoundShapeSettings false, and 3000 ms, the bound itself, gives true.
            val t = SystemClock.uptimeMillis()
            haInfo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            haInfo.dispatchTouchEvent(MotionEvent.obtain(t, t + press, MotionEvent.ACTION_UP, 0f, 0f, 0))
            AppHost.idle(1)
            assertEquals(R.id.device_information, destination)
            assertEquals(press >= 3000, host.navController.currentBackStackEntry!!.arguments!!.getBoolean("showSoundShapeSettings"))
            main.onBackPressedDispatcher.onBackPressed()
        }

        assertEquals(R.id.reorder_programs, open(R.id.layout_settings_menu_program_order))
        assertEquals(R.id.find_ha_location, open(R.id.layout_settings_menu_find_ha))
        assertEquals(R.id.personalInfoFragment, open(R.id.layout_settings_menu_personal_info))
        assertEquals(R.id.videoTutorialHelp, open(R.id.layout_settings_menu_get_help))
        settings().findViewById<View>(R.id.layout_settings_menu_appointment).performClick()
        // The appointments item starts an activity instead of changing the destination, so it is
        // checked through the intent that AppHost.nextStarted returns.
        assertEquals(AppointmentsActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        settings().findViewById<View>(R.id.layout_settings_menu_notification_history).performClick()
        assertEquals(NotificationsHistoryActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)

        settings().findViewById<View>(R.id.layout_settings_menu_user_guide).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The guide started from the dialog's second entry (index 1) is the sound-shape guide,
        // marked by its boolean extra.
        val guide = AppHost.nextStarted()!!
        assertEquals(PicoUserGuideActivity::class.java.name, guide.component!!.className)
        assertTrue(guide.getBooleanExtra("IS_SOUND_SHAPE_USER_GUIDE", false))

        // The chat icon opens the chat page; its back button returns.
        settings().findViewById<View>(R.id.settings_menu_chat_logo).performClick()
        AppHost.idle(1)
        // The chat page replaces settings as the primary navigation fragment, and the shadow
        // WebView records the URL it last loaded.
        val chat = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals(AppConstant.chatURL(), shadowOf(chat.findViewById<WebView>(R.id.chat_web_view)).lastLoadedUrl)
        chat.findViewById<View>(R.id.back_button_layout).performClick()
        AppHost.idle(1)
        assertEquals(R.id.navigation_settings, destination)

        // Demo mode: the toggle's popup starts the demo aids; the account items and find-my go.
        settings().findViewById<View>(R.id.settings_demo_mode_toggle).performClick()
        // The popup's button starts the demo aids. The idle that follows lets the connected set
        // switch into demo mode.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_a_series).performClick()
        AppHost.idle(1)
        assertTrue(ConnectedHearingAidsViewModel.getInstance().set.value!!.isDemoMode)
        val demo = settings()
        // Settings is rebuilt after demo mode starts, so the switch shows checked and the five
        // account and find-my items are hidden.
        assertTrue(demo.findViewById<Switch>(R.id.settings_demo_mode_toggle).isChecked)
        assertEquals(List(5) { false }, shown(demo, R.id.layout_settings_menu_personal_info, R.id.layout_settings_menu_appointment,
            R.id.layout_settings_menu_notification_history, R.id.settings_sign_out, R.id.layout_settings_menu_find_ha))

        // Leaving demo mode asks first, then looks for the user's own aids again.
        demo.findViewById<View>(R.id.settings_demo_mode_toggle).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the dialog needs two idles before the demo flag clears and the app navigates
        // to search_connect.
        AppHost.idle(2)
        assertFalse(ConnectedHearingAidsViewModel.getInstance().set.value!!.isDemoMode)
        assertEquals(R.id.search_connect, destination)
    }

    /** Program order needs both sides connected; the account items need a signed-in user, who is otherwise asked to sign in. */
    @Test
    fun itemsFollowConnectionAndSignIn() {
        main = AppHost.pairedApp()
        HearingAidDevices.right.dropLinks()
        // With only the left aid connected, only the program-order item hides, while find-my and
        // personal info stay.
        AppHost.idle(2)
        assertEquals(listOf(false, true, true), shown(settings(), R.id.layout_settings_menu_program_order,
            R.id.layout_settings_menu_find_ha, R.id.layout_settings_menu_personal_info))

        CustomerAuth.auth().signOut()
        // Switching to the volume tab and then calling settings() builds the settings view again
        // after the sign-out, so it reflects the signed-out user.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_volume
        assertEquals(listOf(false, false, false, false), shown(settings(), R.id.layout_settings_menu_personal_info,
            R.id.layout_settings_menu_appointment, R.id.layout_settings_menu_notification_history, R.id.settings_sign_out))
        // The hidden account items are already checked before this idle. The sign-in prompt shows
        // up among the fragments only after the further idles.
        AppHost.idle(3)
        assertTrue(main.supportFragmentManager.fragments.any { it is SignInInterruptDialog })
    }
}
