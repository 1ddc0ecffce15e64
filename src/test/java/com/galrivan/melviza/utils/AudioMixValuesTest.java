/*
 * Checks that slider steps converted to the aid's stored value and back come out unchanged, for
 * both the EQ and the mix conversions, and pins a few fixed readings.
 */
package com.galrivan.melviza.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioMixValuesTest {

    /** A slider step written to the aid reads back as the same step. */
    @Test
    public void sliderStepsSurviveTheRoundTripThroughTheAid() {
        AudioMixValues values = AudioMixValues.INSTANCE;
        for (int step = -5; step <= 5; step++) {
            assertEquals(step, values.getAudioEQDisplayValue(values.getAudioEQRealValue(step)));
        }
        // The mix table is indexed by progress from 0, so display steps are offset by five:
        // progress 0 reads back as -5 and the last index as 5.
        for (int progress = 0; progress < values.getAudioMixValues().length; progress++) {
            assertEquals(progress - 5, values.getAudioMixDisplayValue(values.getAudioMixValues()[progress]));
        }
        assertEquals(0, values.getAudioMixDisplayValue(0));
        assertEquals(5, values.getAudioEQDisplayValue(100));
        assertEquals(-5, values.getAudioMixDisplayValue(-128));
    }
}
