/*
 * Checks HearingAidStatusHelper against the demo sets from SharedPrefs: connection and streaming
 * status, docking read from the charging case, and finding an aid or its side by Bluetooth
 * address. The BluetoothManager comes from Robolectric's application context, so no real aid is
 * connected. Demo mode alone makes the set count as connected, and turning it off leaves the left
 * aid disconnected and the set not streaming.
 */
package com.galrivan.melviza.utils;

import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_STREAMING_START;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_STREAMING_STOP;
import static com.galrivan.melviza.bluetooth.LucidUUID.PICO_LEFT_IN_CASE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HearingAidStatusHelperTest {

    private final BluetoothManager manager = (BluetoothManager) ApplicationProvider
            .getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);

    /** A demo set counts as connected; a real one only through its GATT connection. */
    @Test
    public void demoAidsCountAsConnectedAndStreamingNeedsTheFlags() {
        HearingAidSet set = SharedPrefs.getDemoObjectHearingAids();
        assertTrue(HearingAidStatusHelper.areBothConnected(set, manager));
        assertFalse(HearingAidStatusHelper.getStreamingStatus(set, manager, false));

        // With start 1 and stop 0 on the left, the status is true when the third argument is
        // false, but with true the right aid must also show start 1.
        set.getLeft().setCharacteristicValue(CHARACTERISTIC_STREAMING_START, new byte[]{1});
        set.getLeft().setCharacteristicValue(CHARACTERISTIC_STREAMING_STOP, new byte[]{0});
        assertTrue(HearingAidStatusHelper.getStreamingStatus(set, manager, false));
        assertFalse(HearingAidStatusHelper.getStreamingStatus(set, manager, true));
        set.getRight().setCharacteristicValue(CHARACTERISTIC_STREAMING_START, new byte[]{1});
        assertTrue(HearingAidStatusHelper.getStreamingStatus(set, manager, true));
        // A left stop flag of 1 turns the status off again even though both start flags are still
        // 1.
        set.getLeft().setCharacteristicValue(CHARACTERISTIC_STREAMING_STOP, new byte[]{1});
        assertFalse(HearingAidStatusHelper.getStreamingStatus(set, manager, true));

        set.setDemoMode(false);
        assertFalse(HearingAidStatusHelper.isLeftConnected(set, manager));
        assertFalse(HearingAidStatusHelper.getStreamingStatus(set, manager, false));
    }

    @Test
    public void dockingAndAddressLookup() {
        HearingAidSet demoCase = SharedPrefs.getDemoObjectChargingCase();
        // The demo case reports the left aid docked; an in-case byte of 0 reads as out, and 2
        // reads as docked just like the demo value.
        assertTrue(HearingAidStatusHelper.isLeftInCase(demoCase));
        demoCase.getChargingCase().setCharacteristicValue(PICO_LEFT_IN_CASE, new byte[]{0});
        assertFalse(HearingAidStatusHelper.isLeftInCase(demoCase));
        demoCase.getChargingCase().setCharacteristicValue(PICO_LEFT_IN_CASE, new byte[]{2});
        assertTrue(HearingAidStatusHelper.isLeftInCase(demoCase));
        // A plain aid set, which has no charging case, reports the left aid undocked.
        assertFalse(HearingAidStatusHelper.isLeftInCase(SharedPrefs.getDemoObjectHearingAids()));

        HearingAidSet set = SharedPrefs.getDemoObjectHearingAids();
        HearingAid right = set.getRight();
        // The device is created with upper-case AB and found with lower-case ab, so the address
        // lookup ignores letter case.
        right.setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:AB"));
        assertSame(right, HearingAidStatusHelper.getHearingAidFromAddress(set, "00:11:22:33:44:ab"));
        assertEquals(ToggleModeType.RIGHT.getValue(), HearingAidStatusHelper.getHearingAidSide(set, "00:11:22:33:44:AB"));
        assertNull(HearingAidStatusHelper.getHearingAidFromAddress(set, "00:11:22:33:44:01"));
        // An unknown address gives null from the aid lookup and an empty string, rather than a
        // side value, from the side lookup.
        assertEquals("", HearingAidStatusHelper.getHearingAidSide(set, "00:11:22:33:44:01"));
    }
}
