package com.galrivan.melviza.models

import com.galrivan.melviza.bluetooth.LucidUUID

/**
 * The equaliser and audio mix values of each hearing aid, sent to the server as JSON. A side
 * without an aid is null, and a value that was never read is -999.
 */
class AudioEQData(hearingAidSet: HearingAidSet) {
    var left: Bands? = hearingAidSet.left?.let { Bands(it) }
    var right: Bands? = hearingAidSet.right?.let { Bands(it) }

    class Bands(hearingAid: HearingAid) {
        var bass = hearingAid.getCharacteristicValueIntSigned(LucidUUID.CHARACTERISTIC_BASS)
        var midLow = hearingAid.getCharacteristicValueIntSigned(LucidUUID.CHARACTERISTIC_EQ_MID_1)
        var midHigh = hearingAid.getCharacteristicValueIntSigned(LucidUUID.CHARACTERISTIC_EQ_MID_2)
        var treble = hearingAid.getCharacteristicValueIntSigned(LucidUUID.CHARACTERISTIC_TREBLE)
        var audioMix = hearingAid.getCharacteristicValueIntSigned(LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC)
    }
}
