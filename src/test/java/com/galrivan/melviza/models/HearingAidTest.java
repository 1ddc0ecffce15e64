/*
 * Checks how HearingAid decodes raw characteristic bytes into numbers, strings and lists, and how
 * DiscoveredHearingAidsViewModel groups discovered devices into HearingAidSet entries. Values are
 * stored by characteristic UUID with setCharacteristicValue and read back through typed getters.
 * The tests use the demo sets SharedPrefs builds and values set by hand, and they also fix what
 * each getter returns when nothing was stored.
 */
package com.galrivan.melviza.models;

import static com.galrivan.melviza.bluetooth.LucidUUID.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.galrivan.melviza.R;
import com.galrivan.melviza.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HearingAidTest {

    /** The demo set decodes through the characteristic UUIDs like a real pair of aids. */
    @Test
    public void demoSetDecodesThroughTheCharacteristics() {
        Context context = ApplicationProvider.getApplicationContext();
        HearingAidSet set = SharedPrefs.getDemoObject(context, HearingAid.DeviceType.HEARING_AID);
        // Building the demo set also stores a personalization range in the preferences.
        assertEquals(context.getString(R.string.twenty_db), SharedPrefs.getString(context, SharedPrefs.PERSONALIZATION_RANGE));
        assertTrue(set.isDemoMode());
        assertEquals(HearingAidSet.DeviceType.HEARING_AIDS, set.getDeviceType());
        HearingAid left = set.getLeft();
        HearingAid right = set.getRight();
        // Bit 7 of the side characteristic tells the sides apart: clear on the left aid, set on
        // the right.
        assertEquals(0, left.getBitValue(7, CHARACTERISTIC_LEFT_RIGHT_ACCESSORY));
        assertEquals(1, right.getBitValue(7, CHARACTERISTIC_LEFT_RIGHT_ACCESSORY));
        // Each aid's own id equals the other aid's other-aid id, which is what lets the two join
        // one set.
        assertEquals(left.getCharacteristicValueString(CHARACTERISTIC_HEARING_AID_ID),
                right.getCharacteristicValueString(CHARACTERISTIC_OTHER_HEARING_AID_ID));
        // The stored battery value is 9; the test compares it scaled by ten.
        assertEquals(90, left.getCharacteristicValueInt(CHARACTERISTIC_BATTERY_LEVEL) * 10);
        assertEquals(Arrays.asList(0, 1, 2, 3), left.getAvailableProgramIds(false));
        // The active program id is used as the index into the program names.
        assertEquals("Music", left.getProgramNames().get(left.getCharacteristicValueInt(CHARACTERISTIC_ACTIVE_PROGRAM_ID)));
        assertEquals(127, left.getCharacteristicValueInt(CHARACTERISTIC_MICROPHONE_VOLUME));
        assertEquals(0, left.getCharacteristicValueIntSigned(CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC));
        assertEquals(736, left.getModelId());
        assertEquals("Powered by Lucid\u00ae", left.getCharacteristicValueString(MANUFACTURER));
        assertEquals(1, left.getCharacteristicValueInt(SOUND_SHAPE_SUPPORT_VERSION));
        assertEquals(1, left.getCharacteristicByteArray(READ_ONLY_PROPERTIES)[0]);
        assertEquals(10, left.getCharacteristicByteArray(READ_ONLY_PROPERTIES).length);
    }

    @Test
    public void decodesFirmwarePresetsBitmaskAndMissingValues() {
        HearingAid aid = new HearingAid(null);
        // The version string uses only the first three bytes, so the trailing 9 does not appear in
        // it.
        aid.setCharacteristicValue(FIRMWARE_REVISION_NEW, new byte[]{1, 1, 37, 9});
        assertEquals("1.1.37", aid.getFirmwareVersion(FIRMWARE_REVISION_NEW));
        aid.setCharacteristicValue(CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE, new byte[]{(byte) 0xE4});
        // 0xE4 is 11 10 01 00 in two-bit groups; read from the low end they give 0, 1, 2, 3, the
        // expected list.
        assertEquals(Arrays.asList(0, 1, 2, 3), aid.getPresetAssignmentSequence(CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE));
        aid.setCharacteristicValue(CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK, new byte[]{0x05, 0x01});
        // Bits 0 and 2 of the first byte and bit 0 of the second, which counts as bit 8, give
        // program ids 0, 2 and 8.
        assertEquals(Arrays.asList(0, 2, 8), aid.getAvailableProgramIds(false));
        aid.setCharacteristicValue(HA_DEVICE_MODEL_ID, new byte[]{0x00, (byte) 0x80});
        // The bytes are read low byte first as a signed 16-bit value: 0x8000 is -32768.
        assertEquals(-32768, aid.getModelId());
        aid.setCharacteristicValue(PICO_LEFT_SERIAL, new byte[]{1, 0, 0, 0});
        // Also low byte first: 1, 0, 0, 0 is 1.
        assertEquals(1, aid.byteArrayToInt32(PICO_LEFT_SERIAL));

        // With nothing stored, the unsigned getter returns -1, the signed getter returns -999 and
        // the version getter returns an empty string.
        assertEquals(-1, aid.getCharacteristicValueInt(CHARACTERISTIC_BATTERY_LEVEL));
        assertEquals(-999, aid.getCharacteristicValueIntSigned(CHARACTERISTIC_BASS));
        assertEquals("", aid.getFirmwareVersion(PICO_CASE_FIRMWARE));
        // An aid built with the no-argument constructor returns null rather than a list when asked
        // with true.
        assertNull(new HearingAid().getAvailableProgramIds(true));

        HearingAidSet demoCase = SharedPrefs.getDemoObjectChargingCase();
        assertEquals(HearingAidSet.DeviceType.CHARGING_CASE, demoCase.getDeviceType());
        assertEquals(Arrays.asList(0, 1, 3, 0), demoCase.getChargingCase().getPresetAssignmentSequence(PICO_LEFT_PROGRAM_ORDER));
    }

    /** Discovered aids join one set through their ids; a case gets a set of its own. */
    @Test
    public void discoveredDevicesPairUpIntoSets() {
        DiscoveredHearingAidsViewModel model = DiscoveredHearingAidsViewModel.getInstance();
        ArrayList<HearingAidSet> sets = model.getDiscoveredSets().getValue();
        // The list is the singleton view model's live value, so it is cleared here and again at
        // the end, keeping these sets out of other tests.
        sets.clear();
        HearingAidSet demo = SharedPrefs.getDemoObjectHearingAids();
        HearingAid left = demo.getLeft();
        HearingAid right = demo.getRight();
        left.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01"));
        right.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02"));
        // Right is added before left, and left is added twice. Only one set results, so a repeated
        // device is ignored and the order of arrival does not matter.
        model.setDiscoveredHearingAid(right);
        model.setDiscoveredHearingAid(left);
        model.setDiscoveredHearingAid(left);
        assertEquals(1, sets.size());
        assertSame(left, sets.get(0).getLeft());
        assertSame(right, sets.get(0).getRight());

        HearingAid chargingCase = new HearingAid(null);
        chargingCase.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:03"));
        chargingCase.setDeviceType(HearingAid.DeviceType.CHARGING_CASE);
        model.setDiscoveredHearingAid(chargingCase);
        // The case is added twice too, yet it adds only one set, of its own type.
        model.setDiscoveredHearingAid(chargingCase);
        assertEquals(2, sets.size());
        assertEquals(HearingAidSet.DeviceType.CHARGING_CASE, sets.get(1).getDeviceType());
        sets.clear();
    }
}
