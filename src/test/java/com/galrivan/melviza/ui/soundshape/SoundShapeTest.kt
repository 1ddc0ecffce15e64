package com.galrivan.melviza.ui.soundshape

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.ui.settings.user_guide.pico_user_guide.PicoUserGuideActivity
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.bezier.BezierGraph
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone: the graphs keep room for their labels
class SoundShapeTest {

    private val aids get() = listOf(HearingAidDevices.left, HearingAidDevices.right)

    private fun fitting(aid: Int) = aids[aid].value(LucidUUID.SOUND_SHAPE_FITTING)!!

    /** A fitting as written: the action (apply 1, undo 2, save 3), then the stand-in's curve with column 4 at that level. */
    private fun curve(action: Byte, column4: Int) = byteArrayOf(action, 60, 62, 64, column4.toByte(), 68, 66, 64, 62, 60)

    private val APPLY: Byte = 1
    private val UNDO: Byte = 2
    private val SAVE: Byte = 3

    /** The personalization tab; returns the activity MainActivity asked to start for a result. */
    private fun personalization(main: MainActivity): Intent {
        main.findViewById<View>(R.id.navigation_personalization).performClick()
        AppHost.idle(1)
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /** Raises the graph's point in column 4 by about one grid row. */
    private fun raisePoint(shape: SoundShapeActivity) {
        val graph = shape.findViewById<BezierGraph>(R.id.bezier_graph)
        val x = graph.width / 10f * 4
        val y = graph.pointsLeft[4].toFloat()
        val t = SystemClock.uptimeMillis()
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - graph.height / 7f, 0))
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - graph.height / 7f, 0))
        AppHost.idle(2)
    }

    private fun click(activity: android.app.Activity, id: Int, seconds: Long = 2) {
        activity.findViewById<View>(id).performClick()
        AppHost.idle(seconds)
    }

    /**
     * Sound shape, first visit: the onboarding guide, then the curve shaped on both aids live, a tone sweep,
     * save, undo, and leaving with a change discarded.
     */
    @Test
    fun firstVisitGuidesThenShapesBothAidsLive() {
        val main = AppHost.pairedApp()
        val forGuide = personalization(main)
        val guide = AppHost.start<PicoUserGuideActivity>(forGuide)
        AppHost.idle(1)
        repeat(4) { click(guide, R.id.intro_next_button, 1) }
        assertTrue(guide.isFinishing)
        shadowOf(main).receiveResult(forGuide, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        val shape = AppHost.start<SoundShapeActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        AppHost.idle(3)

        raisePoint(shape)
        for (i in 0..1) assertArrayEquals(curve(APPLY, 76), fitting(i)) // column 4 one row (10 dB) up

        shape.findViewById<View>(R.id.personalization_tones).performClick()
        // The aids tell that a tone is done only later: the sweep waits for it without holding up the phone
        // (else a stand-in for the aids' own thread answers after 3 s).
        for (aid in aids) aid.set(LucidUUID.SOUND_SHAPE_READY, byteArrayOf(1))
        AppHost.idle(1)
        val set = ConnectedHearingAidsViewModel.getInstance().set.value!!
        val state = AtomicInteger() // 1: the phone went on; 2: it was held until the aids answered
        thread {
            Thread.sleep(3000)
            if (state.compareAndSet(0, 2)) for (aid in listOf(set.left, set.right)) aid.setCharacteristicValue(LucidUUID.SOUND_SHAPE_READY, byteArrayOf(3))
        }
        click(shape, R.id.personalization_sweep_button)
        assertTrue(state.compareAndSet(0, 1))
        for (aid in aids) aid.set(LucidUUID.SOUND_SHAPE_READY, byteArrayOf(3))
        AppHost.idle(10)
        assertEquals(7, HearingAidDevices.right.value(LucidUUID.SOUND_SHAPE_STIMULUS)!![0].toInt()) // last inner point

        click(shape, R.id.personalization_save)
        for (i in 0..1) assertArrayEquals(curve(SAVE, 76), fitting(i))
        click(shape, R.id.personalization_undo)
        for (i in 0..1) assertArrayEquals(curve(UNDO, 66), fitting(i)) // back to the clinical curve

        // Leaving with a change and discarding it brings back the curve last saved; the screen lets go of the service.
        val graph = shape.findViewById<BezierGraph>(R.id.bezier_graph)
        val saved = graph.pointsLeft.clone()
        raisePoint(shape)
        val raised = graph.pointsLeft[4]
        shape.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // up to the button's answer, before the aids tell their curve again
        repeat(100) { if (graph.pointsLeft[4] == raised) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertArrayEquals(saved, graph.pointsLeft)
        val bound = shadowOf(AppHost.app).boundServiceConnections.size
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(shape)
        assertEquals(bound - 1, shadowOf(AppHost.app).boundServiceConnections.size)
    }

    /**
     * The tab's support check: aids without sound shape get the call dialog (current firmware) or the
     * scheduler dialog (older firmware), and the bar goes back; once the guide was dismissed for good, the
     * tab opens sound shape directly, whose help overlay still links to the guide.
     */
    @Test
    fun supportCheckAndGuideOnlyTheFirstTime() {
        val main = AppHost.pairedApp()
        val left = ConnectedHearingAidsViewModel.getInstance().set.value!!.left
        left.setCharacteristicValue(LucidUUID.SOUND_SHAPE_SUPPORT_VERSION, byteArrayOf(0))
        personalizationWithoutResult(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.schedule_call_us).performClick()
        assertEquals(Intent.ACTION_DIAL, AppHost.nextStarted()!!.action)
        assertEquals(R.id.navigation_volume, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)

        left.setCharacteristicValue(LucidUUID.FIRMWARE_REVISION_NEW, byteArrayOf(1, 1, 30))
        personalizationWithoutResult(main)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lucid_scheduler_website).performClick()
        assertEquals(Intent.ACTION_VIEW, AppHost.nextStarted()!!.action)

        left.setCharacteristicValue(LucidUUID.SOUND_SHAPE_SUPPORT_VERSION, byteArrayOf(1))
        SharedPrefs.save(main, SharedPrefs.SOUND_SHAPE_TUTORIAL_DONT_SHOW, true)
        val shape = AppHost.start<SoundShapeActivity>(personalization(main))
        AppHost.idle(3)
        click(shape, R.id.sound_shape_help_layout, 1) // the help overlay links to the guide
        val overlay = shape.findViewById<ViewGroup>(R.id.tutorial_view_holder)
        assertEquals(View.VISIBLE, overlay.visibility)
        overlay.findViewWithText(shape.getString(R.string.tutorial)).performClick()
        assertTrue(AppHost.nextStarted()!!.getBooleanExtra(PicoUserGuideActivity.IS_SOUND_SHAPE_ONBOARDING_TUTORIAL, false))
        assertEquals(View.GONE, overlay.visibility)
    }

    private fun View.findViewWithText(text: String): View = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOf { runCatching { getChildAt(it).findViewWithText(text) }.getOrNull() }
        else -> throw NoSuchElementException(text)
    }

    private fun personalizationWithoutResult(main: MainActivity) {
        main.findViewById<View>(R.id.navigation_personalization).performClick()
        AppHost.idle(1)
    }

    /** Opens the left program picker and picks the program at that position. */
    private fun pickLeftProgram(shape: SoundShapeActivity, position: Int) {
        click(shape, R.id.personalization_program_picker_left, 1)
        val list = shape.findViewById<RecyclerView>(R.id.both_available_programs)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_program_list_item).performClick()
        AppHost.idle(1)
    }

    /**
     * Unsaved changes: a program switch asks first (discard then switches the aids), and save waits while
     * the aids stream.
     */
    @Test
    fun programSwitchAsksAndSaveIsRefusedWhileStreaming() {
        val main = AppHost.pairedApp()
        SharedPrefs.save(main, SharedPrefs.SOUND_SHAPE_TUTORIAL_DONT_SHOW, true)
        val shape = AppHost.start<SoundShapeActivity>(personalization(main))
        AppHost.idle(3)
        raisePoint(shape)

        pickLeftProgram(shape, 0)
        assertEquals(3, HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID)!![0].toInt())
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // Discard Changes
        AppHost.idle(2)
        for (aid in aids) assertEquals(0, aid.value(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID)!![0].toInt())
        click(shape, R.id.program_selection_back_icon, 1)

        // A switch cancelled in that question is not made by a later save.
        raisePoint(shape)
        pickLeftProgram(shape, 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2) // Cancel
        click(shape, R.id.program_selection_back_icon, 1)
        click(shape, R.id.personalization_save, 3)
        for (aid in aids) assertEquals(0, aid.value(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID)!![0].toInt())

        raisePoint(shape)
        for (aid in aids) aid.set(LucidUUID.CHARACTERISTIC_STREAMING_START, byteArrayOf(1))
        AppHost.idle(2)
        click(shape, R.id.personalization_save)
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(shape.getString(R.string.not_available_while_streaming),
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(APPLY, fitting(0)[0])
    }

    /** A left aid without a clinic curve: the right aid's curve is shown all the same. */
    @Test
    fun rightCurveShownWhenTheLeftHasNone() {
        val main = AppHost.pair(AppHost.scanList().also { HearingAidDevices.left.set(LucidUUID.SOUND_SHAPE_CLINICAL_FITTING, ByteArray(0)) })
        SharedPrefs.save(main, SharedPrefs.SOUND_SHAPE_TUTORIAL_DONT_SHOW, true)
        val shape = AppHost.start<SoundShapeActivity>(personalization(main))
        AppHost.idle(3)
        assertNotNull(shape.findViewById<BezierGraph>(R.id.bezier_graph).pointsRight)
    }

    /** Demo mode (Settings' demo switch): the demo curve is shaped on the demo set, nothing reaches the aids. */
    @Test
    fun demoShapesTheDemoSetOnly() {
        val main = AppHost.pairedApp()
        click(main, R.id.navigation_settings, 1)
        click(main, R.id.settings_demo_mode_toggle, 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_a_series).performClick()
        AppHost.idle(1)
        SharedPrefs.save(main, SharedPrefs.SOUND_SHAPE_TUTORIAL_DONT_SHOW, true)
        val shape = AppHost.start<SoundShapeActivity>(personalization(main))
        AppHost.idle(3)
        raisePoint(shape)
        val demo = ConnectedHearingAidsViewModel.getInstance().set.value!!
        assertTrue(demo.isDemoMode)
        assertEquals(76.toByte(), demo.left.getCharacteristicByteArray(LucidUUID.SOUND_SHAPE_FITTING)[4])
        assertArrayEquals(curve(0, 66), fitting(0)) // the aid keeps its curve
    }
}
