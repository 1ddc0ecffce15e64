package com.galrivan.melviza.models

import com.galrivan.melviza.bluetooth.LucidUUID

/**
 * The sound shape of each side for its active program, sent to the server as JSON. Hearing aids
 * give their fitting curve bytes (unsigned); a charging case gives its four band values per side
 * (signed). A side without data is an empty array.
 */
class LucidShape(hearingAidSet: HearingAidSet, programData: ProgramData) {
    var leftProgram = programData.left
    var rightProgram = programData.right
    var left: IntArray
    var right: IntArray

    init {
        val case = hearingAidSet.chargingCase
        if (case != null) {
            left = listOf(LucidUUID.PICO_LEFT_BAND_1, LucidUUID.PICO_LEFT_BAND_2, LucidUUID.PICO_LEFT_BAND_3, LucidUUID.PICO_LEFT_BAND_4)
                .map { case.getCharacteristicValueIntSigned(it) }.filter { it != -999 }.toIntArray()
            right = listOf(LucidUUID.PICO_RIGHT_BAND_1, LucidUUID.PICO_RIGHT_BAND_2, LucidUUID.PICO_RIGHT_BAND_3, LucidUUID.PICO_RIGHT_BAND_4)
                .map { case.getCharacteristicValueIntSigned(it) }.filter { it != -999 }.toIntArray()
        } else {
            left = hearingAidSet.left?.getCharacteristicValueIntArray(LucidUUID.SOUND_SHAPE_FITTING) ?: IntArray(0)
            right = hearingAidSet.right?.getCharacteristicValueIntArray(LucidUUID.SOUND_SHAPE_FITTING) ?: IntArray(0)
        }
    }
}
