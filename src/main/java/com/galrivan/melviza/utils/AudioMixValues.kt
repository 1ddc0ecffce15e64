package com.galrivan.melviza.utils

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Conversions between the equaliser and audio mix values stored in the hearing aids and the
 * slider steps shown on the Audio EQ screen, -5 to 5 (slider progress 0 to 10).
 */
object AudioMixValues {
    /**
     * Device mix value for each slider progress 0 to 10, from all microphone (-100) to all
     * streamed audio (100).
     */
    val audioMixValues = intArrayOf(-100, -80, -60, -40, -20, 0, 20, 40, 60, 80, 100)

    // one slider step is this many units of a device equaliser value
    private const val EQ_STEP = 2

    /**
     * The slider step, -5 to 5, of the mix value nearest to [mix].
     */
    fun getAudioMixDisplayValue(mix: Int): Int {
        val index = audioMixValues.indices.minByOrNull { abs(audioMixValues[it] - mix) } ?: 5
        return index - 5
    }

    /**
     * The slider step, -5 to 5, of a device equaliser value; values beyond the range are clamped.
     */
    fun getAudioEQDisplayValue(value: Int): Int {
        return (value.toFloat() / EQ_STEP).roundToInt().coerceIn(-5, 5)
    }

    /**
     * The device equaliser value of a slider step -5 to 5.
     */
    fun getAudioEQRealValue(display: Int): Int {
        return display.coerceIn(-5, 5) * EQ_STEP
    }
}
