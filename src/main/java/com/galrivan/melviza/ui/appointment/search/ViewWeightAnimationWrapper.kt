package com.galrivan.melviza.ui.appointment.search

import android.view.View
import android.widget.LinearLayout

/**
 * Exposes a view's LinearLayout weight as a "weight" property, so ObjectAnimator can animate it.
 * The view must sit in a LinearLayout.
 */
class ViewWeightAnimationWrapper(private val view: View) {

    var weight: Float
        get() = (view.layoutParams as LinearLayout.LayoutParams).weight
        set(value) {
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.weight = value
            view.layoutParams = params
        }
}
