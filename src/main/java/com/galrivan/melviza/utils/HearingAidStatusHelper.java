package com.galrivan.melviza.utils;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;

import java.util.UUID;

/**
 * Connection, docking and streaming state of the devices in a set.
 * <p>
 * In demo mode every device of the set counts as connected, since a demo has no Bluetooth
 * connection. A hearing aid streams while it reports 1 on the streaming start characteristic and
 * not 1 on the streaming stop characteristic.
 */
public class HearingAidStatusHelper {

    private HearingAidStatusHelper() {
    }

    /**
     * The GATT connection state (BluetoothProfile.STATE_*) of the device. A missing aid, device or
     * manager counts as disconnected.
     */
    public static int getConnectionState(HearingAid hearingAid, BluetoothManager bluetoothManager) {
        if (hearingAid == null || hearingAid.getDevice() == null || bluetoothManager == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return bluetoothManager.getConnectionState(hearingAid.getDevice(), BluetoothProfile.GATT);
    }

    public static boolean isConnected(HearingAid hearingAid, BluetoothManager bluetoothManager) {
        return getConnectionState(hearingAid, bluetoothManager) == BluetoothProfile.STATE_CONNECTED;
    }

    public static boolean isLeftConnected(HearingAidSet set, BluetoothManager bluetoothManager) {
        return set != null && isConnected(set, set.getLeft(), bluetoothManager);
    }

    public static boolean isRightConnected(HearingAidSet set, BluetoothManager bluetoothManager) {
        return set != null && isConnected(set, set.getRight(), bluetoothManager);
    }

    public static boolean isChargerConnected(HearingAidSet set, BluetoothManager bluetoothManager) {
        return set != null && isConnected(set, set.getChargingCase(), bluetoothManager);
    }

    public static boolean areBothConnected(HearingAidSet set, BluetoothManager bluetoothManager) {
        return isLeftConnected(set, bluetoothManager) && isRightConnected(set, bluetoothManager);
    }

    private static boolean isConnected(HearingAidSet set, HearingAid device, BluetoothManager bluetoothManager) {
        return device != null && (set.isDemoMode() || isConnected(device, bluetoothManager));
    }

    /**
     * True when the case reports the left aid docked (1) or charging (2).
     */
    public static boolean isLeftInCase(HearingAidSet set) {
        return isInCase(set, LucidUUID.PICO_LEFT_IN_CASE);
    }

    public static boolean isRightInCase(HearingAidSet set) {
        return isInCase(set, LucidUUID.PICO_RIGHT_IN_CASE);
    }

    private static boolean isInCase(HearingAidSet set, UUID side) {
        if (set == null || set.getChargingCase() == null) {
            return false;
        }
        int inCase = set.getChargingCase().getCharacteristicValueInt(side);
        return inCase == 1 || inCase == 2;
    }

    /**
     * Whether the connected hearing aids stream audio.
     *
     * @param allSides true: every connected aid must stream; false: one streaming aid is enough
     */
    public static boolean getStreamingStatus(HearingAidSet set, BluetoothManager bluetoothManager, boolean allSides) {
        if (set == null) {
            return false;
        }
        boolean any = false;
        boolean all = true;
        if (isLeftConnected(set, bluetoothManager)) {
            boolean streaming = isStreaming(set.getLeft());
            any = streaming;
            all = streaming;
        }
        if (isRightConnected(set, bluetoothManager)) {
            boolean streaming = isStreaming(set.getRight());
            any = any || streaming;
            all = all && streaming;
        }
        return allSides ? any && all : any;
    }

    private static boolean isStreaming(HearingAid hearingAid) {
        return hearingAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_STREAMING_START) == 1
                && hearingAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_STREAMING_STOP) != 1;
    }

    /**
     * The left aid, right aid or charging case whose Bluetooth address matches, ignoring case, or
     * null.
     */
    public static HearingAid getHearingAidFromAddress(HearingAidSet set, String address) {
        if (set == null || address == null) {
            return null;
        }
        for (HearingAid device : new HearingAid[]{set.getLeft(), set.getRight(), set.getChargingCase()}) {
            if (device != null && device.getDevice() != null
                    && address.equalsIgnoreCase(device.getDevice().getAddress())) {
                return device;
            }
        }
        return null;
    }

    /**
     * The side (ToggleModeType LEFT or RIGHT value) of the aid with this address, or an empty
     * string when neither aid has it.
     */
    public static String getHearingAidSide(HearingAidSet set, String address) {
        HearingAid aid = getHearingAidFromAddress(set, address);
        if (aid != null && aid == set.getLeft()) {
            return ToggleModeType.LEFT.getValue();
        }
        if (aid != null && aid == set.getRight()) {
            return ToggleModeType.RIGHT.getValue();
        }
        return "";
    }
}
