package com.galrivan.melviza.models;

import com.galrivan.melviza.bluetooth.LucidUUID;
import com.google.gson.annotations.SerializedName;

/**
 * A pair of hearing aids (left and right, either may be missing) or one charging case, as
 * discovered, connected or built for demo mode.
 * <p>
 * Demo mode is a public field so that Kotlin can write {@code set.demoMode} while Java and Kotlin
 * read it through {@link #isDemoMode()}. Its JSON name is "isDemoMode".
 */
public class HearingAidSet {
    @SerializedName("isDemoMode")
    public boolean demoMode;
    private HearingAid left;
    private HearingAid right;
    private HearingAid chargingCase;
    private DeviceType deviceType;
    private boolean isSelected;

    /**
     * A set of hearing aids; the aids are added later.
     */
    public HearingAidSet() {
        this.deviceType = DeviceType.HEARING_AIDS;
    }

    public HearingAidSet(HearingAid chargingCase) {
        this.chargingCase = chargingCase;
        this.deviceType = DeviceType.CHARGING_CASE;
    }

    public HearingAid getLeft() {
        return left;
    }

    public void setLeft(HearingAid left) {
        this.left = left;
    }

    public HearingAid getRight() {
        return right;
    }

    public void setRight(HearingAid right) {
        this.right = right;
    }

    public HearingAid getChargingCase() {
        return chargingCase;
    }

    public void setChargingCase(HearingAid chargingCase) {
        this.chargingCase = chargingCase;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The model string of the left aid, else of the right aid, else the charging case's model,
     * else an empty string.
     */
    public String getModelName() {
        String model = null;
        if (left != null) model = left.getCharacteristicValueString(LucidUUID.MODEL);
        if (model == null && right != null) model = right.getCharacteristicValueString(LucidUUID.MODEL);
        if (model == null && chargingCase != null) model = chargingCase.getCharacteristicValueString(LucidUUID.PICO_MODEL);
        return model == null ? "" : model;
    }

    public enum DeviceType {
        HEARING_AIDS,
        CHARGING_CASE
    }
}
