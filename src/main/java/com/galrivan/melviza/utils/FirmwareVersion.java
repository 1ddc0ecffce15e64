package com.galrivan.melviza.utils;

import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;

/**
 * Features that depend on the hearing aids' firmware. Versions are dotted numbers ("1.1.37") and
 * are compared part by part as numbers, so 1.1.9 is older than 1.1.36. Every hearing aid of the
 * set must pass; a set without hearing aids, or an aid whose firmware was not read, never passes.
 */
public class FirmwareVersion {

    /** First firmware that lets the user unlock the equaliser while not streaming. */
    private static final String AUDIO_EQ_UNLOCK = "1.1.36";
    /** First firmware that accepts a new preset order. */
    private static final String PROGRAM_REORDER = "1.1.37";

    private FirmwareVersion() {
    }

    public static boolean passAudioEqUnlockFirmwareVersion(HearingAidSet set) {
        return allAidsAtLeast(set, AUDIO_EQ_UNLOCK);
    }

    public static boolean supportsProgramReorder(HearingAidSet set) {
        return allAidsAtLeast(set, PROGRAM_REORDER);
    }

    /**
     * True when every hearing aid runs at least the newest firmware the app offers for its device
     * type (the last of {@link HearingAid#getAvailableFirmwareVersionName()}).
     */
    public static boolean firmwareIsUpToDate(HearingAidSet set) {
        return allAidsAtLeast(set, null);
    }

    /**
     * @param minimum the lowest passing version, or null for the newest available firmware
     */
    private static boolean allAidsAtLeast(HearingAidSet set, String minimum) {
        if (set == null || (set.getLeft() == null && set.getRight() == null)) {
            return false;
        }
        for (HearingAid aid : new HearingAid[]{set.getLeft(), set.getRight()}) {
            if (aid == null) continue;
            String version = aid.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW);
            String required = minimum;
            if (required == null) {
                String[] available = aid.getAvailableFirmwareVersionName();
                required = available[available.length - 1];
            }
            if (version.isEmpty() || compare(version, required) < 0) {
                return false;
            }
        }
        return true;
    }

    private static int compare(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
