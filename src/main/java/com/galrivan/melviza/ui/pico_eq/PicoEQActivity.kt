/*
 * An activity that lets the user shape a four-band sound curve for the left and right hearing aids
 * by dragging points on a Bezier graph, and that writes each band to the charging case as
 * single-byte BLE operations. On start it reads the current band values and program assignments
 * from the shared connected-set view model, and which aids are docked decides which sides the
 * toggle may select. Every control-point release converts the graph's pixel points to dB and
 * queues eight writes through addToQueue. addToQueue mirrors values into the local model in demo
 * mode and forwards them to BLEService only after onServiceConnected has set bleServiceBound. The
 * lastSavedLeft and lastSavedRight snapshots hold the curve at the last load, save or undo, so a
 * discard can re-send them.
 */
package com.galrivan.melviza.ui.pico_eq

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.galrivan.melviza.R
import com.galrivan.melviza.bluetooth.BLEService
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.GattOperation
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.ui.nav_bar.NavBarFragment
import com.galrivan.melviza.ui.programs.hearingaids.ProgramsFragment
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.ProgramHelper
import com.galrivan.melviza.utils.bezier.BezierGraph
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson

import java.util.Calendar

/**
 * Acts as the callback target for the BLE service, both fragment listeners and the Bezier graph,
 * so graph gestures reach this class as onControlPointReleased and viewSizeChanged.
 */
class PicoEQActivity : AppCompatActivity(), BLEService.BLEServiceCallback, NavBarFragment.OnFragmentInteractionListener, ProgramsFragment.OnFragmentInteractionListener, BezierGraph.BezierGraphCallbacks{
    /**
     * Shared view model whose set LiveData holds the connected aids and charging case; every band
     * read and write in this screen goes through its chargingCase.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance()
    /**
     * Milliseconds at activity creation, attached to every logged event so all events from one
     * visit to this screen can be grouped.
     */
    private var sessionId = Calendar.getInstance().timeInMillis
    /**
     * Non-null only while a loading dialog is on screen; showLoadingDialog returns early while it
     * is set, so at most one such dialog shows at a time.
     */
    private var savingDialog : AlertDialog? = null
    private var bezierGraph: BezierGraph? = null
    /**
     * Set by every control-point release and cleared by save, undo and either choice in the back
     * prompt; it decides whether saveClicked does anything and whether back asks before leaving.
     */
    private var unsavedChanges = false
    private var tutorialViewHolder: RelativeLayout? = null
    private var hearingAidToggle: SegmentedButtonGroup? = null
    private var hearingAidToggleLayout: RelativeLayout? = null

    // TUTORIALS
    private var picoTutorialSteps: PicoTutorialSteps? = null
    /**
     * Status icons shown when any band for that side reads non-zero, meaning the curve differs
     * from flat.
     */
    private var leftProgramModified: ImageView? = null
    private var rightProgramModified: ImageView?= null
    private var showingAllTutorials = false
    /**
     * Remembers that an earlier update had at least one aid out of the case, so the toggle is
     * forced back to Both only on the first update after both return, not on every later one.
     */
    private var oneWasOutOfCase = false
    /**
     * Copies of the graph's six stored points per side, edge points included, taken in
     * displayCurve, saveClicked and undoClicked; revertToLastSaved turns them back into dB.
     */
    private lateinit var lastSavedLeft:IntArray
    private lateinit var lastSavedRight:IntArray
    /**
     * Set in onServiceConnected and cleared in onDestroy; onStart binds only while it is null.
     */
    var bleService: BLEService? = null

    /**
     * LiveData delivers to an observer only once the owner is started, so the observer added in
     * setupObserver first runs after setupToggle has assigned hearingAidToggle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pico_eq)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // With edge-to-edge drawing, content would run under the status and navigation bars, so
        // the root layout is padded by their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.personalization_main_layout)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        bezierGraph = findViewById(R.id.bezier_graph)
        leftProgramModified = findViewById(R.id.personalization_left_program_status_icon)
        rightProgramModified = findViewById(R.id.personalization_right_program_status_icon)
        tutorialViewHolder = findViewById(R.id.tutorial_view_holder)
        setupHeaderBar()
        setupObserver()
        displayActivePrograms()
        setupToggle()
        showProgramModifiedStatus()
        logSoundShapeEvent("session start", "lucidshape_session_started")
    }

    /**
     * Positions are 0 for left, 1 for both and 2 for right; the screen starts on both, and every
     * later change runs through setGraphCurveSelection.
     */
    private fun setupToggle() {
        hearingAidToggleLayout = findViewById(R.id.hearing_aid_toggle_layout)
        hearingAidToggle = findViewById(R.id.personalization_left_right_toggle)

        hearingAidToggle?.setPosition(1, false)
        hearingAidToggle?.setSelectedBackground(getColor(R.color.toggle_active))

        hearingAidToggle?.setOnPositionChangedListener {
            setGraphCurveSelection()
        }
    }

    /**
     * Maps the toggle position to the graph's editable curve: 0 gives LEFT, 1 gives BOTH and any
     * other value gives RIGHT. Both is only editable when both aids are docked; for example, with
     * the right aid out of the case, position 1 yields NONE and a gray background. The chosen side
     * is then logged.
     */
    private fun setGraphCurveSelection() {
        Log.wtf(TAG, "setGraphCurveSelection")
        val pos = hearingAidToggle?.position

        val type: String
        if (pos == 0) {
            type = ToggleModeType.LEFT.value
            bezierGraph?.setSelection(BezierGraph.SelectedGraph.LEFT)
            hearingAidToggle?.setSelectedBackground(getColor(R.color.toggle_active))
        } else if (pos == 1) {
            type = ToggleModeType.BOTH.value
            val isLeftInCase: Boolean = HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.set.value)
            val isRightInCase: Boolean = HearingAidStatusHelper.isRightInCase(connectedSetViewModel.set.value)

            if (isLeftInCase && isRightInCase) {
                bezierGraph?.setSelection(BezierGraph.SelectedGraph.BOTH)
                hearingAidToggle?.setSelectedBackground(getColor(R.color.toggle_active))
            } else {
                bezierGraph?.setSelection(BezierGraph.SelectedGraph.NONE)
                hearingAidToggle?.setSelectedBackground(getColor(R.color.dark_gray))
            }
        } else {
            type = ToggleModeType.RIGHT.value
            bezierGraph?.setSelection(BezierGraph.SelectedGraph.RIGHT)
            hearingAidToggle?.setSelectedBackground(getColor(R.color.toggle_active))
        }

        logEventWithAction(type, "lucidshape_ha_side_selected")
    }

    /**
     * Every change to the connected set re-checks docking, so the toggle follows aids being put in
     * or taken out of the case.
     */
    private fun setupObserver() {
        connectedSetViewModel.set.observe(this) {

            // update side selection depending on which hearing aids are in the case
            checkDockedHearingAids()
        }
    }

    /**
     * Handles four cases. With neither aid docked it forces Both, grays all three labels, locks
     * the graph with NONE and makes the toggle unclickable. With one aid out it grays the other
     * two labels and forces the docked side. With both docked it resets to Both only when coming
     * back from an out-of-case state, then restores every label colour and clickability.
     */
    private fun checkDockedHearingAids() {
        val isLeftInCase: Boolean = HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.set.value)
        val isRightInCase: Boolean = HearingAidStatusHelper.isRightInCase(connectedSetViewModel.set.value)

        if (!isLeftInCase && !isRightInCase) {
            oneWasOutOfCase = true
            hearingAidToggle?.setPosition(1, true) // select both
            // disable selection
            hearingAidToggle?.buttons?.get(0)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.buttons?.get(1)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.buttons?.get(2)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            bezierGraph?.setSelection(BezierGraph.SelectedGraph.NONE)
            hearingAidToggle?.setSelectedBackground(getColor(R.color.dark_gray))
            hearingAidToggle?.isClickable = false
        } else if (!isLeftInCase) {
            oneWasOutOfCase = true
            // disable left and both
            hearingAidToggle?.buttons?.get(0)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.buttons?.get(1)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.setPosition(2, true) // select right
            hearingAidToggle?.isClickable = false
        } else if (!isRightInCase) {
            oneWasOutOfCase = true
            // disable both and right
            hearingAidToggle?.setPosition(0, true) // select left
            hearingAidToggle?.buttons?.get(1)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.buttons?.get(2)?.setTextColor(getColor(R.color.text_disabled_dark_gray))
            hearingAidToggle?.isClickable = false
        } else {
            if (oneWasOutOfCase) {
                hearingAidToggle?.setPosition(1, true) // select both
                bezierGraph?.setSelection(BezierGraph.SelectedGraph.BOTH)
                hearingAidToggle?.setSelectedBackground(getColor(R.color.nav_bar_unselected_text))
            }

            oneWasOutOfCase = false
            // enable all
            hearingAidToggle?.buttons?.get(0)?.setTextColor(getColor(R.color.primary_dark_blue))
            hearingAidToggle?.buttons?.get(1)?.setTextColor(getColor(R.color.primary_dark_blue))
            hearingAidToggle?.buttons?.get(2)?.setTextColor(getColor(R.color.primary_dark_blue))
            hearingAidToggle?.isClickable = true
        }
    }

    /**
     * Does nothing when there is no charging case; INVISIBLE keeps each icon's space in the layout
     * so nothing shifts when it toggles.
     */
    private fun showProgramModifiedStatus() {
        Log.wtf(TAG, "showProgramModifiedStatus")
        val charger = connectedSetViewModel.set.value?.chargingCase
        charger?.let { chargingCase ->
            if (hasNonZeroBandLeft(chargingCase)) {
                leftProgramModified?.visibility = View.VISIBLE
            } else {
                leftProgramModified?.visibility = View.INVISIBLE
            }

            if (hasNonZeroBandRight(chargingCase)) {
                rightProgramModified?.visibility = View.VISIBLE
            } else {
                rightProgramModified?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * True when any of the four right bands reads non-zero; the chain stops at the first non-zero
     * band.
     */
    private fun hasNonZeroBandRight(charger: HearingAid): Boolean {
        return charger.getCharacteristicValueIntSigned(
            LucidUUID.PICO_RIGHT_BAND_1) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_2) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_3) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_4) != 0
    }

    /**
     * Same test for the left bands; undoClicked uses both tests together to skip resetting a curve
     * that is already flat.
     */
    private fun hasNonZeroBandLeft(charger: HearingAid): Boolean {
        return charger.getCharacteristicValueIntSigned(
            LucidUUID.PICO_LEFT_BAND_1) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_2) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_3) != 0
                || charger.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_4) != 0
    }

    /**
     * Builds six points per side: the four band values plus one extra point at each end, set one
     * below the nearest band. For example, bands 3, 1, 0, -2 give [2, 3, 1, 0, -2, -3]. A missing
     * case reads each band as 0, giving [-1, 0, 0, 0, 0, -1], which matches the fixed comfort
     * points.
     */
    private fun displayCurve() {
        if (connectedSetViewModel.set == null || connectedSetViewModel.set.value == null) {
            return
        }

        val chargingCase: HearingAid? = connectedSetViewModel.set.value?.chargingCase
        bezierGraph?.setComfortPointsLeft(intArrayOf(-1, 0, 0,0,0, -1))
        bezierGraph?.setComfortPointsRight(intArrayOf(-1, 0, 0,0,0, -1))
        bezierGraph?.setPointsLeft(
            intArrayOf(
                (chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_1) ?: 0) - 1,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_1) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_2) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_3) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_4) ?: 0,
                (chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_BAND_4) ?: 0) - 1
            )
        )
        bezierGraph?.setPointsRight(
            intArrayOf(
                (chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_1) ?: 0) - 1,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_1) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_2) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_3) ?: 0,
                chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_4) ?: 0,
                (chargingCase?.getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_BAND_4) ?: 0) - 1
            )
        )

        // The snapshots are taken from the graph's stored points, which the other methods convert
        // back with pixelToDB. Cloning keeps later drags from altering them.
        lastSavedLeft = bezierGraph?.pointsLeft!!.clone()
        lastSavedRight = bezierGraph?.pointsRight!!.clone()
    }

    /**
     * The back button goes through onBackPressed, so the unsaved-changes prompt applies to it as
     * well as to the system back gesture.
     */
    private fun setupHeaderBar() {
        val backBtn = findViewById<ImageView>(R.id.sound_shape_back_button)
        backBtn.setOnClickListener(View.OnClickListener { // back pressed
            onBackPressed()
        })

        val helpButton = findViewById<LinearLayout>(R.id.soundshape_help_icon)
        helpButton.setVisibility(View.VISIBLE)
        helpButton.setOnClickListener(View.OnClickListener { view: View? ->
            showOverlayTutorial()
        })

        val title = findViewById<TextView>(R.id.header_title)
        title.setText(R.string.personalization_title)
    }

    /**
     * Takes the first entry of each side's preset assignment sequence as the active program and
     * looks up its name in that side's program list. When several entries match, the last one
     * wins; when none does, the name stays empty. When the two names match ignoring case, the
     * right picker and the left label are hidden so a single shared program is shown.
     */
    private fun displayActivePrograms() {
        val connectedSet = connectedSetViewModel.set.value

        connectedSet?.chargingCase?.let { chargingCase ->
            val leftSequence = chargingCase.getPresetAssignmentSequence(LucidUUID.PICO_LEFT_PROGRAM_ORDER)
            val rightSequence = chargingCase.getPresetAssignmentSequence(LucidUUID.PICO_RIGHT_PROGRAM_ORDER)

            // Without both sequences the program views keep whatever the layout shows.
            if (leftSequence == null || rightSequence == null) {
                return@let
            }

            val context: Context = this
            val programList = ProgramHelper.getChargerProgramListLeft(context, connectedSet)

            var leftProgramName = ""
            for(program in programList) {
                if (program.programID == leftSequence.get(0)) {
                    leftProgramName = program.name
                }
            }

            val programListRight = ProgramHelper.getChargerProgramListRight(context, connectedSet)

            var rightProgramName = ""
            for(program in programListRight) {
                if (program.programID == rightSequence.get(0)) {
                    rightProgramName = program.name
                }
            }

            val lNameView = findViewById<TextView>(R.id.personalization_program_name_left)
            val rNameView = findViewById<TextView>(R.id.personalization_program_name_right)

            val lIcon = findViewById<ImageView>(R.id.personalization_program_icon_left)
            val rIcon = findViewById<ImageView>(R.id.personalization_program_icon_right)

            lNameView.setText(leftProgramName)
            rNameView.setText(rightProgramName)

            lIcon.setImageResource(ProgramHelper.getProgramIconResourceId(context, leftProgramName))
            rIcon.setImageResource(ProgramHelper.getProgramIconResourceId(context, rightProgramName))

            if (leftProgramName.equals(rightProgramName, ignoreCase = true)) {
                findViewById<View>(R.id.personalization_program_picker_right).visibility = View.GONE
                findViewById<View>(R.id.program_left_label).visibility = View.GONE
            }
        }
    }

    /**
     * The tutorial steps object is created once and reused; tapping anywhere on the holder removes
     * the overlay again.
     */
    private fun showOverlayTutorial() {
        if (picoTutorialSteps == null) {
            picoTutorialSteps = PicoTutorialSteps()
        }

        tutorialViewHolder?.setVisibility(View.VISIBLE)
        tutorialViewHolder?.addView(picoTutorialSteps?.getOverlayView(this))

        tutorialViewHolder?.setOnClickListener { view: View? ->
            removeAllTutorialViews()
        }

        logEventWithAction("", "lucidshape_help_button_pressed")
    }

    /**
     * Returns early when the tutorial was never opened. Otherwise it removes the view that
     * getOverlayView returns, which showOverlayTutorial had added to the holder.
     */
    private fun removeAllTutorialViews() {
        showingAllTutorials = false

        tutorialViewHolder?.setVisibility(View.GONE)
        tutorialViewHolder?.setOnClickListener(null)

        if (picoTutorialSteps == null) {
            return
        }

        tutorialViewHolder?.removeView(picoTutorialSteps?.getOverlayView(this))
    }

    override fun addToQueueFromFragment(operation: GattOperation) {

    }

    /**
     * Asks whether to leave demo mode. Yes exits only when the set is in demo mode. Cancel writes
     * the same flag back and reassigns the LiveData value, because setValue notifies observers
     * even with the same object, so everything that listens refreshes.
     */
    override fun toggleDemoMode() {
        val title = getString(R.string.ask_exit_demo_mode)
        val isDemoMode: Boolean? = connectedSetViewModel.set?.value?.isDemoMode()
        val builder = MaterialAlertDialogBuilder(this,
            R.style.AlertDialogTheme)
        builder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
        builder.setMessage(title)
            .setPositiveButton(R.string.yes) { _, _ ->
                if (isDemoMode == true) {
                    turnOffDemoMode()
                }
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                connectedSetViewModel.set?.value?.setDemoMode(isDemoMode ?: false)
                connectedSetViewModel.set?.setValue(connectedSetViewModel.set?.value)
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Hands RESULT_OK with an EXIT_DEMO_MODE extra to the activity that started this one, then
     * closes.
     */
    private fun turnOffDemoMode() {
        var resultIntent =  Intent()
        resultIntent.putExtra("EXIT_DEMO_MODE", true)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Each release, whatever its index, re-sends all four bands for both sides rather than only
     * the moved point. Graph indices 1 to 4 map to bands 1 to 4, and indices 0 and 5 are the edge
     * points. toByte keeps the low eight bits, so a value of -3 goes out as the signed byte 0xFD.
     * Writes alternate left and right for each band.
     */
    override fun onControlPointReleased(index: Int) {
        unsavedChanges = true

        val gson = Gson()
        Log.wtf(TAG, "L 1 " + gson.toJson(bezierGraph?.pointsLeft))

        val chargingCase = connectedSetViewModel.set?.value?.chargingCase

        val newDbL = bezierGraph?.pixelToDB(bezierGraph!!.pointsLeft)
        val newDbL8: ByteArray = ByteArray(4)
        for (i in 0..3) {
            newDbL8[i] = (newDbL?.get(i + 1) ?: 0).toByte() // skipping the outer edge points
        }
        val newDbR = bezierGraph?.pixelToDB(bezierGraph!!.pointsRight)
        val newDbR8: ByteArray = ByteArray(4)
        for (i in 0..3) {
            newDbR8[i] = (newDbR?.get(i + 1) ?: 0).toByte() // skipping the outer edge points
        }

        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_1, byteArrayOf(newDbL8[0])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_1, byteArrayOf(newDbR8[0])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_2, byteArrayOf(newDbL8[1])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_2, byteArrayOf(newDbR8[1])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_3, byteArrayOf(newDbL8[2])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_3, byteArrayOf(newDbR8[2])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_4, byteArrayOf(newDbL8[3])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_4, byteArrayOf(newDbR8[3])))
    }

    /**
     * The graph calls this when its size changes; axis and grid are set before displayCurve so
     * points are laid out on the current scale. The six y-axis labels step by 2 from 6 down to -4,
     * matching the row increment of 2.
     */
    override fun viewSizeChanged() {
        Log.wtf(TAG, "VIEW SIZE CHANGED")
        bezierGraph?.setRowDBIncrement(2)
        bezierGraph?.setGraphAxis(intArrayOf(0, 500, 1000, 2000, 4000, 6000), intArrayOf(
            6,
            4,
            2,
            0,
            -2,
            -4
        ))
        bezierGraph?.setMaxBetweenPoints(4)

        // Reloads the curve and the saved snapshots from the charging case's current band values.
        displayCurve()
    }

    /**
     * Returns early only when a case exists and all eight bands are already zero. Only docked
     * sides are zeroed: their bands are queued as 0, their curve is flattened, and their snapshot
     * and modified icon are updated, while an undocked side stays as it was. The reverting dialog
     * closes itself after one second.
     */
    fun undoClicked(view: View?) {
        val charger: HearingAid? = connectedSetViewModel.set?.value?.chargingCase
        if (charger != null && !hasNonZeroBandLeft(charger) && !hasNonZeroBandRight(charger)) {
            return
        }

        unsavedChanges = false
        val loadingMessage =  getString(R.string.reverting)
        showLoadingDialog(loadingMessage, false)

        if (HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.set.value)) {
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_LEFT_BAND_1, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_LEFT_BAND_2, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_LEFT_BAND_3, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_LEFT_BAND_4, byteArrayOf(0)))
            bezierGraph?.setPointsLeft(intArrayOf(-1, 0, 0, 0, 0, -1))
            lastSavedLeft = bezierGraph?.pointsLeft!!.clone()
            leftProgramModified?.setVisibility(View.INVISIBLE)
        }

        if (HearingAidStatusHelper.isRightInCase(connectedSetViewModel.set.value)) {
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_RIGHT_BAND_1, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_RIGHT_BAND_2, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_RIGHT_BAND_3, byteArrayOf(0)))
            addToQueue(GattOperation(2, charger, LucidUUID.PICO_RIGHT_BAND_4, byteArrayOf(0)))
            bezierGraph?.setPointsRight(intArrayOf(-1, 0, 0, 0, 0, -1))
            lastSavedRight = bezierGraph?.pointsRight!!.clone()
            rightProgramModified?.setVisibility(View.INVISIBLE)
        }

        logEventWithAction("", "lucidshape_reset_pressed")
    }

    /**
     * Does nothing when nothing changed since the last save. Band writes already went out on each
     * release, so this only moves the snapshots to the current curve, refreshes the modified icons
     * and logs the save.
     */
    fun saveClicked(view: View?) {
        if (!unsavedChanges) return

        unsavedChanges = false
        val loadingMessage =  getString(R.string.saving)
        showLoadingDialog(loadingMessage, false)

        lastSavedLeft = bezierGraph?.pointsLeft!!.clone()
        lastSavedRight = bezierGraph?.pointsRight!!.clone()

        showProgramModifiedStatus()

        logSoundShapeEvent("session save", "lucidshape_graph_saved")
    }

    /**
     * Builds a spinner-and-text dialog in code that the user cannot cancel, and dismisses it on
     * the main looper after 1000 ms regardless of write progress. With closeSSAfterSave it then
     * calls onBackPressed. Callers clear unsavedChanges first, so that call takes the plain back
     * path and closes the screen. A request made while a dialog is already showing is dropped,
     * including its close flag.
     */
    private fun showLoadingDialog(message: String, closeSSAfterSave: Boolean) {
        if (savingDialog != null) {
            return
        }

        val layout = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.HORIZONTAL

            addView(ProgressBar(this@PicoEQActivity))
            val textView = TextView(this@PicoEQActivity).apply {
                text = message
                // Left padding separates the text from the spinner.
                setPadding(75, 0, 0, 0)
            }
            addView(textView)
            setPadding(50, 50, 50, 50)
            minimumWidth = 200
            gravity = Gravity.CENTER
        }

        val builder = AlertDialog.Builder(this, R.style.WrapContentDialog)
        builder.setCancelable(false)
        builder.setView(layout)

        savingDialog = builder.create()
        savingDialog?.show()

        Handler(Looper.getMainLooper()).postDelayed({
            savingDialog?.dismiss()
            savingDialog = null

            if (closeSSAfterSave) {
                onBackPressed()
            }

        }, 1000)
    }

    /**
     * The session end is logged before the check, so it is recorded on every back press, including
     * ones that only open the prompt. Discard re-sends the last snapshot and Save keeps the writes
     * already sent; both close the screen through the loading dialog's delayed back call.
     */
    override fun onBackPressed() {
        logSoundShapeEvent("session end", "lucidshape_session_stopped")

        if (unsavedChanges) {
            val builder = MaterialAlertDialogBuilder(this,
                R.style.AlertDialogTheme)
            builder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
            builder.setMessage(R.string.unsaved_changes)
                .setNegativeButton(R.string.discard_changes) { _, _ ->
                    unsavedChanges = false
                    val msg = getString(R.string.discard_changes)
                    showLoadingDialog( msg, true)
                    revertToLastSaved()
                }
                .setPositiveButton(R.string.save) { _, _ ->
                    unsavedChanges = false
                    val msg = getString(R.string.saving)
                    showLoadingDialog(msg, true)
                }


            val dialog = builder.create()
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Converts both snapshots from pixels to dB, skips the edge entries and queues the four left
     * bands, then the four right bands, as signed single bytes. Both sides are written whether or
     * not each aid is docked.
     */
    private fun revertToLastSaved() {
        val chargingCase = connectedSetViewModel.set.value?.chargingCase

        var dbVal: Int
        val lastSaveLDb = bezierGraph?.pixelToDB(lastSavedLeft)
        val gson = Gson()
        Log.wtf(TAG, "lastSavedLeft " + gson.toJson(lastSaveLDb))

        val dbValues8: ByteArray = ByteArray(4)
        for (i in 0..3) {
            dbVal = lastSaveLDb?.get(i + 1) ?: 0
            dbValues8[i] = dbVal.toByte()
        }

        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_1, byteArrayOf(dbValues8[0])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_2, byteArrayOf(dbValues8[1])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_3, byteArrayOf(dbValues8[2])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_LEFT_BAND_4, byteArrayOf(dbValues8[3])))

        val lastSaveRDb = bezierGraph?.pixelToDB(lastSavedRight)
        Log.wtf(TAG, "lastSavedRight " + gson.toJson(lastSaveRDb))

        val dbValuesR8: ByteArray = ByteArray(4)
        for (i in 0..3) {
            dbVal = lastSaveRDb?.get(i + 1) ?: 0
            dbValuesR8[i] = dbVal.toByte()
        }

        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_1, byteArrayOf(dbValuesR8[0])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_2, byteArrayOf(dbValuesR8[1])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_3, byteArrayOf(dbValuesR8[2])))
        addToQueue(GattOperation(2, chargingCase, LucidUUID.PICO_RIGHT_BAND_4, byteArrayOf(dbValuesR8[3])))
    }

    override fun didReadNewFittingCurve(haAddress: String?) {

    }

    override fun goToCharacteristicDebug() {

    }

    override fun goToFindMyDevice() {

    }

    override fun showSignInInterruptDialog() {

    }

    /**
     * In demo mode the value is written straight into the hearing aid model, so reads of that
     * characteristic see it without a device. The operation is still passed to the service when it
     * is bound; while unbound it is not sent.
     */
    private fun addToQueue(baseOp: GattOperation) {
        val hearingAidSet = connectedSetViewModel.set.value
        hearingAidSet?.let {
            if (it.isDemoMode()) {
                baseOp.hearingAid.setCharacteristicValue(baseOp.characteristicUUID, baseOp.value)
            }
        }

        if (bleServiceBound) {
            bleService?.addToQueue(baseOp)
        }
    }

    /**
     * The service reference is filled in asynchronously by the connection callback, so writes made
     * before onServiceConnected runs are not forwarded.
     */
    override fun onStart() {
        super.onStart()
        if (bleService == null) {

            val serviceIntent = Intent(this, BLEService::class.java)
            this.bindService(serviceIntent, connection, BIND_AUTO_CREATE)
            Log.wtf("BLEService", "ON START")
        }
    }

    /**
     * Unbinds only when bound and drops the service reference. unregisterReceiver throws when the
     * receiver is not registered, hence the try block.
     */
    override fun onDestroy() {
        super.onDestroy()
        finish()
        Log.wtf("BLEService", "ON DESTROY")
        if (bleServiceBound) unbindService(connection)
        bleService = null
        try {
            unregisterReceiver(bluetoothStateReceiver)
        } catch (e: Exception) {
            Log.wtf(TAG, e.message)
        }
    }

    /**
     * Set true when the service connects and false when the connection is lost; addToQueue reads
     * it before every send.
     */
    var bleServiceBound = false
    /**
     * Casts the binder to BLEServiceBinder to reach the service instance, then registers this
     * activity for its callbacks.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as BLEService.BLEServiceBinder
            bleService = binder.service
            bleServiceBound = true
            bleService?.setBleServiceCallback(this@PicoEQActivity)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            bleServiceBound = false
        }
    }

    /**
     * When Bluetooth is fully off, the screen is left through onBackPressed, which may still show
     * the unsaved-changes prompt; other states are only logged. A missing state extra defaults to
     * ERROR and matches no branch.
     */
    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        Log.wtf(TAG, "BLUETOOTH OFF")
                        onBackPressed()
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> Log.wtf(
                        TAG,
                        "BLUETOOTH TURNING OFF"
                    )
                    BluetoothAdapter.STATE_ON -> Log.wtf(
                        TAG,
                        "BLUETOOTH ON"
                    )
                    BluetoothAdapter.STATE_TURNING_ON -> Log.wtf(
                        TAG,
                        "BLUETOOTH TURNING ON"
                    )
                }
            }
        }
    }

    /**
     * Builds a full event record from the current set, the charger program list and the action,
     * tagged "shape" and with this session's id. Nothing is logged when the set is null.
     */
    private fun logSoundShapeEvent(action: String?, event: String?) {
        val context: Context = this
        val programNumberList = ProgramHelper.getChargerProgramList(context)
        connectedSetViewModel.set.value?.let { set ->
            val infoToLog = FirebaseEventData(
                set,
                programNumberList,
                action,
                context,
                "shape"
            )

            infoToLog.setSession_id(sessionId)
            FirebaseEvents.logEventWith(infoToLog, event, context)
        }
    }

    /**
     * Logs a light event whose bundle carries only the session id, so it is sent even when no set
     * is connected.
     */
    private fun logEventWithAction(action: String?, eventName: String?) {
        val params = Bundle()
        params.putLong("session_id", sessionId)
        FirebaseEvents.logEventWithBundle(action, eventName, params, baseContext)
    }

    companion object {
        private const val TAG = "PicoEQActivity"
    }
}
