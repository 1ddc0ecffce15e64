package com.galrivan.melviza.models;

import java.util.UUID;

/**
 * One queued Bluetooth operation on a hearing aid or charging case.
 * <p>
 * Actions: 0 connect, 1 read, 2 write, 3 bond, 4 discover services, 5 enable notifications,
 * 6 disable notifications, 7 write the notification descriptor. A write type of 0 means none was
 * given, and the default write type is used.
 */
public class GattOperation {
    private final int action;
    private final HearingAid hearingAid;
    private final UUID characteristicUUID;
    private byte[] value;
    private int writeType;
    private boolean isAutoConnect;
    private int tries;

    public GattOperation(int action, HearingAid hearingAid, UUID characteristicUUID) {
        this.action = action;
        this.hearingAid = hearingAid;
        this.characteristicUUID = characteristicUUID;
    }

    public GattOperation(int action, HearingAid hearingAid, UUID characteristicUUID, boolean isAutoConnect) {
        this(action, hearingAid, characteristicUUID);
        this.isAutoConnect = isAutoConnect;
    }

    public GattOperation(int action, HearingAid hearingAid, UUID characteristicUUID, byte[] value) {
        this(action, hearingAid, characteristicUUID);
        this.value = value;
    }

    public GattOperation(int action, HearingAid hearingAid, UUID characteristicUUID, byte[] value, int writeType) {
        this(action, hearingAid, characteristicUUID, value);
        this.writeType = writeType;
    }

    public int getAction() {
        return action;
    }

    public HearingAid getHearingAid() {
        return hearingAid;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public byte[] getValue() {
        return value;
    }

    public int getWriteType() {
        return writeType;
    }

    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public int getTries() {
        return tries;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }
}
