/*
 * Runs a firmware update end to end through the UI. A paired app is switched to demo mode and
 * taken through Settings and device info into FirmwareUpdateActivity, where the left aid is sent
 * an image. Back then leads to a new MainActivity that must reconnect both aids. Views are driven
 * directly with clicks, synthetic touches and manual layout, and each activity the app asks for is
 * started by the test through AppHost. The bytes HearingAidDevices.left received are compared with
 * what binaryImage decodes from the same raw resource.
 */
package com.galrivan.melviza.firmware_update

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.AppHost.idle
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * A down event and an up event 100 ms later at the view's origin. This is used where the test
     * goes through touch dispatch rather than performClick, as for the device-info row.
     */
    private fun tap(view: View) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /** The firmware list's row of the left aid, laid out as on a phone screen. */
    private fun leftRow(fota: Activity): View {
        val list = fota.findViewById<RecyclerView>(R.id.firmware_update_recycler_view)
        // measure(0, 0) passes unspecified specs, and the fixed layout then creates holders for
        // the rows that fit. Without it, findViewHolderForAdapterPosition returns null. Each call
        // lays the list out again, so it picks up a version that changed.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The !! throws if a row has no holder, and first throws NoSuchElementException if no row
        // carries the left label.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.fota_device_side).text == fota.getString(R.string.left) }
    }

    /** The system destroys a finished activity once the next one is up. */
    private fun destroyFinished(activity: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnStop(activity)
        callActivityOnDestroy(activity)
    }

    /**
     * Paired user → demo mode → Settings → device info → firmware update: the left aid gets image 1.1.36
     * byte for byte and reports it; back starts the app over, which connects the aids again.
     */
    @Test
    fun updateSendsTheImageToTheChosenAid() {
        val main = AppHost.pairedApp()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        nav.selectedItemId = R.id.navigation_settings
        idle(1)
        main.findViewById<View>(R.id.settings_demo_mode_toggle).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_a_series).performClick()
        nav.selectedItemId = R.id.navigation_settings
        idle(1)
        tap(main.findViewById(R.id.layout_settings_menu_ha_info))
        idle(1)
        main.findViewById<View>(R.id.personal_info_button_firmware_update).performClick()
        // Item 1 of the dialog's list opens the firmware update; main finishing shows that the app
        // has left it.
        latestAlert().listView.performItemClick(null, 1, 1)
        assertTrue(main.isFinishing)

        var intent = AppHost.nextStarted()!!
        // Intents started earlier in the flow are skipped until the firmware activity's intent
        // comes up; the !! fails the test if the queue runs out first.
        while (intent.component!!.className != FirmwareUpdateActivity::class.java.name) intent = AppHost.nextStarted()!!
        val fota = AppHost.start<FirmwareUpdateActivity>(intent)
        destroyFinished(main)
        // Ten seconds of looper time pass before the firmware screen is checked.
        idle(10)
        fota.findViewById<View>(R.id.firmware_update_get_help_button_layout).performClick()
        assertEquals(View.VISIBLE, fota.findViewById<View>(R.id.firmware_update_help_layout).visibility)
        fota.findViewById<View>(R.id.firmware_help_ok).performClick()
        assertEquals(View.GONE, fota.findViewById<View>(R.id.firmware_update_help_layout).visibility)

        // One row for each aid.
        assertEquals(2, fota.findViewById<RecyclerView>(R.id.firmware_update_recycler_view).adapter!!.itemCount)
        assertEquals("1.1.37", leftRow(fota).findViewById<TextView>(R.id.fota_firmware_version).text.toString())

        leftRow(fota).findViewById<View>(R.id.fota_device_update).performClick()
        // The first image in the picker is the one whose bytes are compared below.
        latestAlert().listView.performItemClick(null, 0, 0)
        assertEquals("0%", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.fota_progress).text.toString())
        idle(5)

        // The expected bytes are decoded by the same binaryImage from the raw resource; use closes
        // the stream.
        val image = fota.resources.openRawResource(R.raw.asha_plc_hlt_1_1_36).use { FirmwareUpdateActivity.binaryImage(it.readBytes()) }
        assertArrayEquals(image, HearingAidDevices.left.receivedImage)
        // The right aid received nothing, so only the chosen aid was written.
        assertEquals(0, HearingAidDevices.right.receivedImage.size)
        assertTrue(latestAlert().findViewById<TextView>(android.R.id.message)!!.text.endsWith("(1.1.36)"))
        // The left row is laid out again after the update and now shows the new version.
        assertEquals("1.1.36", leftRow(fota).findViewById<TextView>(R.id.fota_firmware_version).text.toString())

        fota.findViewById<View>(R.id.fota_back_button).performClick()
        // Back first starts an activity that the test brings up without knowing its type, and that
        // activity then starts the new MainActivity.
        AppHost.start<Activity>(AppHost.nextStarted()!!)
        idle(1)
        val again = AppHost.start<MainActivity>(AppHost.nextStarted()!!)
        AppHost.answerSystemRequests(again)
        // Twenty seconds of looper time for the new main screen to connect both aids.
        idle(20)
        assertTrue(HearingAidStatusHelper.areBothConnected(ConnectedHearingAidsViewModel.getInstance().set.value,
            again.getSystemService(BluetoothManager::class.java)))
    }
}
