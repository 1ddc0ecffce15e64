package com.galrivan.melviza.ui.pico_eq

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galrivan.melviza.R
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The help overlay of the charging case's equalizer screen: the screen is dimmed and a note beside
 * each control tells what it does. The view is made once and kept, so the screen can remove the
 * same view it added. Taps fall through to the holder, which closes the overlay.
 */
class PicoTutorialSteps {

    private var overlayView: View? = null

    fun getOverlayView(activity: Activity): View {
        return overlayView ?: createOverlayView(activity).also { overlayView = it }
    }

    private fun createOverlayView(activity: Activity): View {
        val overlay = FrameLayout(activity)
        overlay.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.alpha_transparent_background))

        // The holder fills its parent's padded area, so positions are taken from that parent; the
        // holder itself is not laid out while hidden.
        val area = activity.findViewById<View>(R.id.tutorial_view_holder).parent as ViewGroup
        addNote(activity, overlay, area, R.id.hearing_aid_toggle_layout, R.string.tutorial_toggle, true)
        addNote(activity, overlay, area, R.id.personalization_main_menu, R.string.pico_tutorial_menu, false)
        // The graph fills the middle of the screen, so its note is centred.
        overlay.addView(createNote(activity, R.string.pico_tutorial_graph),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return overlay
    }

    /**
     * Places a note just below (or above) the control with the given id; a control that is
     * missing gets no note.
     */
    private fun addNote(activity: Activity, overlay: FrameLayout, area: ViewGroup, targetId: Int, textId: Int, below: Boolean) {
        val target = activity.findViewById<View>(targetId) ?: return
        val targetLocation = IntArray(2)
        val areaLocation = IntArray(2)
        target.getLocationInWindow(targetLocation)
        area.getLocationInWindow(areaLocation)
        val top = targetLocation[1] - areaLocation[1] - area.paddingTop
        val areaHeight = area.height - area.paddingTop - area.paddingBottom

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (below) {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.topMargin = max(0, top + target.height)
        } else {
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.bottomMargin = max(0, areaHeight - top)
        }
        overlay.addView(createNote(activity, textId), params)
    }

    private fun createNote(activity: Activity, textId: Int): TextView {
        val note = TextView(activity)
        note.setText(textId)
        note.setTextColor(ContextCompat.getColor(activity, R.color.text_strong_primary))
        note.textSize = 16f
        note.gravity = Gravity.CENTER
        note.maxWidth = dp(activity, 300)
        note.background = ContextCompat.getDrawable(activity, R.drawable.view_bg_white_round_corner)
        val padding = dp(activity, 12)
        note.setPadding(padding, padding, padding, padding)
        return note
    }

    private fun dp(activity: Activity, value: Int): Int = (value * activity.resources.displayMetrics.density).roundToInt()
}
