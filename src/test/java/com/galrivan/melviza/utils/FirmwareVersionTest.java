/*
 * Builds hearing aids whose firmware revision characteristic holds three bytes (major, minor,
 * patch) and checks the FirmwareVersion gates on left/right sets. These gates are the EQ unlock
 * and program-reorder thresholds, and whether the firmware counts as current for the aid's device
 * type. The aid and set helpers fill only the fields these checks read.
 */
package com.galrivan.melviza.utils;

import static com.galrivan.melviza.bluetooth.LucidUUID.FIRMWARE_REVISION_NEW;
import static com.galrivan.melviza.bluetooth.LucidUUID.HA_DEVICE_TYPE_ID;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionTest {

    @Test
    public void versionsCompareByNumberOnEveryAid() {
        // 1.1.9 fails while 1.1.36 passes, so the patch is compared as a number, and a missing
        // right aid does not block the unlock check.
        assertFalse(FirmwareVersion.passAudioEqUnlockFirmwareVersion(set(aid(1, 1, 9), null)));
        assertTrue(FirmwareVersion.passAudioEqUnlockFirmwareVersion(set(aid(1, 1, 36), null)));
        // Reorder needs both aids past the threshold: 1.1.36 on the left fails despite 1.2.0 on
        // the right, and an aid with no revision set also fails.
        assertFalse(FirmwareVersion.supportsProgramReorder(set(aid(1, 1, 36), aid(1, 2, 0))));
        assertTrue(FirmwareVersion.supportsProgramReorder(set(aid(1, 1, 37), aid(1, 2, 0))));
        assertFalse(FirmwareVersion.supportsProgramReorder(set(aid(1, 1, 37), new HearingAid())));
        assertFalse(FirmwareVersion.passAudioEqUnlockFirmwareVersion(new HearingAidSet()));
        assertFalse(FirmwareVersion.passAudioEqUnlockFirmwareVersion(null));
    }

    /** Up to date means the newest firmware the app offers for the aid's device type. */
    @Test
    public void upToDateFollowsTheDeviceType() {
        assertTrue(FirmwareVersion.firmwareIsUpToDate(set(aid(1, 1, 37), null)));
        assertFalse(FirmwareVersion.firmwareIsUpToDate(set(aid(1, 1, 37), aid(1, 1, 36))));
        // With device type 8, 11.1.6 is outdated and 11.1.7 current, so the target depends on the
        // type rather than on the 1.1.37 that suffices for an aid with no type set.
        HearingAid tala = aid(11, 1, 6);
        tala.setCharacteristicValue(HA_DEVICE_TYPE_ID, new byte[]{8});
        assertFalse(FirmwareVersion.firmwareIsUpToDate(set(tala, null)));
        tala.setCharacteristicValue(FIRMWARE_REVISION_NEW, new byte[]{11, 1, 7});
        assertTrue(FirmwareVersion.firmwareIsUpToDate(set(tala, null)));
    }

    private static HearingAid aid(int major, int minor, int patch) {
        HearingAid aid = new HearingAid();
        aid.setCharacteristicValue(FIRMWARE_REVISION_NEW, new byte[]{(byte) major, (byte) minor, (byte) patch});
        return aid;
    }

    private static HearingAidSet set(HearingAid left, HearingAid right) {
        HearingAidSet set = new HearingAidSet();
        set.setLeft(left);
        set.setRight(right);
        return set;
    }
}
