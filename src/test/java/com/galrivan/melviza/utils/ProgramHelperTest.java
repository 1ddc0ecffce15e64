/*
 * Checks, under Robolectric, how ProgramHelper builds per-side program lists from the demo
 * charging case and how it maps names from the aid to display names, icons and descriptions. The
 * first test also covers the fallback when a side's order is empty or no set is given. The second
 * covers a name that matches no program.
 */
package com.galrivan.melviza.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramHelperTest {

    /**
     * Robolectric's application context, through which both getString and ProgramHelper resolve
     * resources.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /** Each side lists the case's presets in its button order, each once, active one first. */
    @Test
    public void chargerSidesFollowTheirPresetOrder() {
        HearingAidSet demoCase = SharedPrefs.getDemoObjectChargingCase();
        ArrayList<Program> left = ProgramHelper.getChargerProgramListLeft(context, demoCase);
        // The demo case's left order holds program IDs 0, 1 and 3, so ID 2 is left out of that
        // side.
        assertEquals(3, left.size());
        assertEquals(0, left.get(0).getProgramID());
        assertEquals(1, left.get(1).getProgramID());
        assertEquals(3, left.get(2).getProgramID());
        // The entry with ID 3 carries the name found at index 3 of the full charger list.
        assertEquals(ProgramHelper.getChargerProgramList(context).get(3).getName(), left.get(2).getName());

        // Setting the right-side order characteristic to an empty array makes that side fall back
        // to four programs; a null set does the same for the left.
        demoCase.getChargingCase().setCharacteristicValue(LucidUUID.PICO_RIGHT_PROGRAM_ORDER, new byte[0]);
        assertEquals(4, ProgramHelper.getChargerProgramListRight(context, demoCase).size());
        assertEquals(4, ProgramHelper.getChargerProgramListLeft(context, null).size());
    }

    /** Names arrive padded from the aid or already translated; both find the program. */
    @Test
    public void programNamesAreRecognisedPaddedOrTranslated() {
        assertEquals(context.getString(R.string.noisy), ProgramHelper.getProgramName(context, "noisy\0\0\0"));
        assertEquals(R.drawable.noisy, ProgramHelper.getProgramIconResourceId(context, context.getString(R.string.noisy)));
        assertEquals(context.getString(R.string.wind_program_description), ProgramHelper.getProgramDescription(context, "Wind Noise"));
        // Text from the first NUL onward is dropped, so "Own\0x" becomes "Own"; a name that
        // matches nothing is returned as it is.
        assertEquals("Own", ProgramHelper.getProgramName(context, "Own\0x"));
        // An unmatched name gets the unknown_program icon and an empty description.
        assertEquals(R.drawable.unknown_program, ProgramHelper.getProgramIconResourceId(context, "Own"));
        assertEquals("", ProgramHelper.getProgramDescription(context, "Own"));
    }
}
