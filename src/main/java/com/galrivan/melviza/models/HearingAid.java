package com.galrivan.melviza.models;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Class that represents a connected hearing aid or charging case. It holds the BluetoothGatt,
 * the device, its services and characteristics, and a local cache of characteristic values.
 * It includes methods for reading the cached values and deriving device-specific information
 * such as battery type, model ID and available firmware files.
 */
public class HearingAid implements Serializable {
    private static final String TAG = "HearingAid";
    // Live Bluetooth objects are left out when the aid is serialised, as the demo set is parsed
    // from JSON.
    private transient BluetoothGatt gatt;
    private transient BluetoothDevice device;
    private transient HashMap<UUID, BluetoothGattService> services;
    private transient HashMap<UUID, BluetoothGattCharacteristic> characteristics;
    private HashMap<UUID, byte[]> characteristicsValues;
    private HashMap<Integer, String> programNames;
    private boolean isUpdating;
    private DeviceType deviceType;

    /**
     * This constructor creates only the value cache. The gatt, device, services, characteristics
     * and program names stay null.
     */
    public HearingAid() {
        this.characteristicsValues = new HashMap<>();
    }

    public HearingAid(BluetoothGatt gatt) {
        this.gatt = gatt;
        // Without a gatt, the device stays null until setDevice is called.
        if (gatt != null)
            this.device = gatt.getDevice();
        services = new HashMap<>();
        characteristics = new HashMap<>();
        characteristicsValues = new HashMap<>();
        programNames = new HashMap<>();
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
    public void setServices(List<BluetoothGattService> services) {
        // Services are keyed by UUID, so a later service with the same UUID replaces an earlier
        // one.
        for (BluetoothGattService service : services) {
            this.services.put(service.getUuid(), service);
        }
    }
    public BluetoothGattCharacteristic getCharacteristic(UUID characteristicUUID) {
        return characteristics.get(characteristicUUID);
    }
    public HashMap<UUID, BluetoothGattCharacteristic> getCharacteristics() {
        return characteristics;
    }
    public void setCharacteristics(List<BluetoothGattCharacteristic> characteristics) {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            Log.d(TAG, "Characteristic: " + characteristic.getUuid().toString());
            // Characteristics are keyed by UUID, so a repeated UUID keeps only the last
            // characteristic.
            this.characteristics.put(characteristic.getUuid(), characteristic);
        }
    }

    /**
     * A missing value gives an empty array instead of null. A stored value is returned as the same
     * array, so writing into it changes the cache.
     */
    public byte[] getCharacteristicByteArray(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return new byte[0];
        }

        return data;
    }

    /**
     * This method extracts the 1st 3 bytes as integers to form the Firmware Version String
     * @param characteristicUUID The UUID of the characteristic.
     * @return the dotted firmware version, or an empty string if the characteristic is not found.
     */
    public String getFirmwareVersion(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        StringBuilder result = new StringBuilder();
        int bytesToRead = 2;

        if (data == null) {
            return result.toString();
        }

        // Only the first three bytes are used, even when more are present. Each byte is appended
        // as a signed Java byte, so {1, 1, 37} gives "1.1.37".
        if (data.length > 2) {
            bytesToRead = 3;
        }
        for (int i = 0; i < bytesToRead; i++) {
            result.append(data[i]);
            if (i == bytesToRead - 1) {
                // don't append the '.' if we are on the last run
                continue;
            }
            result.append(".");
        }

        return result.toString();
    }

    public String getFirmwareVersionChargingCase(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        StringBuilder result = new StringBuilder();

        if (data == null) {
            return result.toString();
        }

        for (int i = 0; i < data.length; i++) {
            result.append(data[i]);
            if (i == data.length - 1) {
                // don't append the '.' if we are on the last run
                continue;
            }
            result.append(".");
        }

        return result.toString();
    }

    /**
     * Extracts the first byte of the characteristic data as an unsigned integer.
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @return The unsigned value of the first byte, or -1 if the characteristic is not found.
     */
    public int getCharacteristicValueInt(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return -1;
        }

        // The 0xFF mask gives a value from 0 to 255, so the -1 "not found" result cannot be
        // confused with a stored byte. The value must hold at least one byte.
        return data[0] & 0xFF;
    }

    /**
     * Extracts an 16-bit integer value from a characteristic's data in little-endian format.
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @return the 16 bit integer from the characteristic data, or -1 if the characteristic is not found.
     */
    public int getCharacteristicValueInt16(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return -1;
        }

        // The bytes are swapped so that data[1] is the high byte. BigInteger reads them as two's
        // complement, so the result is signed. For example, {0x34, 0x12} gives 4660, {0x00, 0x80}
        // gives -32768, and a stored {0xFF, 0xFF} also gives -1. The value needs at least two
        // bytes.
        byte[] temp = new byte[2];
        temp[0] = data[1];
        temp[1] = data[0];
        return new BigInteger(temp).intValue();
    }

    /**
     * Returns the value of the characteristic as an int array holding each byte as an unsigned value.
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @return The int array representing the characteristic value.
     */
    public int[] getCharacteristicValueIntArray(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return new int[0];
        }

        int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[i] & 0xFF;
        }

        return result;
    }

    /**
     * Returns the value of the bit in the characteristic as an int value.
     *
     * @param position the bit position, counted from the most significant bit of the first byte.
     * @param characteristicUUID The UUID of the characteristic.
     * @return The int value representing the bit value.
     */
    public int getBitValue(int position, UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return -1;
        }

        // The byte is padded to eight binary digits, so position 0 is the most significant bit and
        // position must be 0 to 7. For example, 0x05 becomes "00000101", which gives 1 at
        // positions 5 and 7.
        final int n = data[0] & 0xFF;
        return Integer.parseInt(String.valueOf(String.format("%8s",
                Integer.toBinaryString(n)).replace(' ', '0').toCharArray()[position]
        ));
    }

    public char[] getBitArray(UUID characteristic) {
        byte[] data = characteristicsValues.get(characteristic);
        if (data == null) {
            return new char[0];
        }

        final int n = data[0] & 0xFF;
        // The result always has eight characters for a non-empty value. Index 0 holds the most
        // significant bit.
        return String.format("%8s", Integer.toBinaryString(n)).replace(' ', '0').toCharArray();
    }


    /**
     * Extracts an int value from a characteristic's data.
     * <p> ** Returns a signed byte integer ** </p>
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @return the byte as an integer from the characteristic data, or -999 if the characteristic is not found.
     */
    public int getCharacteristicValueIntSigned(UUID characteristicUUID) {
        // The sentinel is -999 because every value from -128 to 127, including -1, is a valid
        // signed byte.
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return -999;
        }

        byte result = data[0];
        Log.d(TAG, "READ CHARACTERISTIC: " + characteristicUUID.toString()
                + " ~ RESULT: " + result);

        return result;
    }

    public int byteArrayToInt32(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return -1;
        }
        // Only the first four bytes are read, and fewer than four throw a
        // BufferUnderflowException. For example, {0x01, 0x00, 0x00, 0x00} gives 1.
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN); //as we read data from BT as LITTLE_ENDIAN (reversed)
        return bb.getInt();
    }

    /**
     * Extracts a string value from a characteristic's data.
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @return The string value of the characteristic's data, or null if the characteristic is not found.
     */
    public String getCharacteristicValueString(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        if (data == null) {
            return null;
        }

        // Decoding is always UTF-8. Invalid byte sequences become replacement characters rather
        // than an error.
        return new String(data, StandardCharsets.UTF_8);

    }


    /**
     * Stores the value for a characteristic in the local characteristic values map.
     *
     * @param characteristicUUID The UUID of the characteristic.
     * @param data the byte array of data for the characteristic.
     */
    public void setCharacteristicValue(UUID characteristicUUID, byte[] data) {
        // The array is stored by reference. Storing null makes every reader treat the
        // characteristic as not found.
        this.characteristicsValues.put(characteristicUUID, data);
    }

    /**
     * Gets the map of characteristic UUIDs and their corresponding values.
     *
     * @return a HashMap of characteristic UUIDs and their values.
     */
    public HashMap<UUID, byte[]> getCharacteristicValues() {
        // This returns the live map, so changes made by the caller change this cache.
        return this.characteristicsValues;
    }

    /**
     * Sets the map of characteristic UUIDs and their corresponding values.
     *
     * @param characteristicsValues a HashMap of characteristic UUIDs and their values.
     */
    public void setCharacteristicValues(HashMap<UUID, byte[]> characteristicsValues) {
        this.characteristicsValues = characteristicsValues;
    }

    /**
     * Returns a list of available program IDs from the hearing aid.
     * <br>
     * If the {@code all} boolean is set to true then the bitmask is ignored and every ID from 0 up to
     * the number of known program names is returned.
     *
     * @param all a boolean indicating whether to return all program IDs.
     * @return an ArrayList of Integers representing available program IDs, or null if the bitmask is not found.
     */
    public ArrayList<Integer> getAvailableProgramIds(boolean all) {
        byte[] data = characteristicsValues.get(LucidUUID.CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK);
        ArrayList<Integer> list = new ArrayList<>();

        // The bitmask must be present even when all is true. Otherwise null is returned.
        if (data == null) {
            return null;
        }

        int startIndex = 0;

        if (all) {
            // IDs run from 0 to size - 1 of the program name map, whatever keys that map holds.
            // This needs programNames, which only the BluetoothGatt constructor creates.
            while (startIndex <= getProgramNames().size() - 1) {
                list.add(startIndex);
                startIndex++;
            }
            return list;
        }

        // Each byte is read from its least significant bit upward, and the ID advances by one per
        // bit across all bytes. For example, {0x05, 0x01} gives IDs 0, 2 and 8.
        for (int i = 0, dataLength = data.length; i < dataLength; i++) {
            byte datum = data[i];
            final int n = datum & 0xFF;
            final char[] c = String.format("%8s", Integer.toBinaryString(n)).replace(' ', '0').toCharArray();
            for (int j = c.length - 1; j >= 0; j--) {
                if (c[j] == '1') {
                    list.add(startIndex);
                }
                startIndex += 1;
            }

        }

        return list;
    }

    /**
     * Returns a list of integers representing the order of the available presets to activate on the device.
     * <p>
     * '00' = P1
     * <br>
     * '01' = P2
     * <br>
     * '10' = P3
     * <br>
     * '11' = P4
     * </p>
     * @param characteristicUUID the characteristic to get the data of
     * @return an ArrayList of Integers representing the button presses in the same order as the preset
     * characteristic binary.
     */
    public ArrayList<Integer> getPresetAssignmentSequence(UUID characteristicUUID) {
        byte[] data = characteristicsValues.get(characteristicUUID);
        ArrayList<Integer> list = new ArrayList<>();

        if (data == null) {
            return list;
        }

        for (int i = 0, dataLength = data.length; i < dataLength; i++) {
            byte datum = data[i];
            final int n = datum & 0xFF;
            final char[] c = String.format("%8s", Integer.toBinaryString(n)).replace(' ', '0').toCharArray();
            Log.wtf("ReorderProgramsFragment", "PRESET ORDER " + new Gson().toJson(c));
            // Bit pairs are read from the low end of each byte, giving four presets per byte. For
            // example, 0xE4 ("11100100") gives 0, 1, 2, 3.
            for (int j = c.length - 2; j >= 0; j -= 2) {
                if (c[j] == '1' && c[j + 1] == '1') {
                    list.add(3);
                } else if (c[j] == '1' && c[j + 1] == '0') {
                    list.add(2);
                } else if (c[j] == '0' && c[j + 1] == '1') {
                    list.add(1);
                } else if (c[j] == '0' && c[j + 1] == '0') {
                    list.add(0);
                }
            }
        }

        return list;
    }

    /**
     * Returns the charging case device name of either Liberty Free, Fio, or a fallback string.
     *
     * @param fallback the fallback device name if it's not found
     * @return either the case device name, or the fallback string if a device was not found.
     */
    public String confirmChargingCaseName(String fallback) {

        String caseName = fallback;
        // A missing device type gives -1, which keeps the fallback name.
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        switch (deviceTypeId) {
            case 0x04: // LUCID_HA_LIBERTY_FREE
                caseName = "Liberty Free";
                break;
            case 0x03: //ENUM_DEVICE_TYPE_FIO
                caseName = "Fio";
                break;
        }
        return caseName;
    }

    /**
     * Returns the image resource ID for the Hearing Aid Case image.
     * <br>
     * If the device is a Fio, returns the Fio case image.
     * Otherwise, returns the image for other Hearing Aids and their cases.
     */
    public int getHearingAidCaseImage() {
        // Every type other than 3, including a missing type (-1), gets the combined case and
        // earphones image.
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        if (deviceTypeId == 3) { // FIO
            return R.drawable.fio_case_closed;
        }

        return R.drawable.fio_case_and_earphones;
    }

    public int getLeftHearingAidImage() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // Types that are not listed, or a missing type, keep the generic icon.
        int imageRes = R.drawable.left_icon;

        switch (deviceTypeId) {
            case 5: // ITE U
            case 6: // ITE A
                imageRes = R.drawable.custom_ite_left_image;
                break;
            case 7: // TALA U
            case 8: // TALA A
                imageRes = R.drawable.tala_left_image;
                break;
            default:
                break;
        }

        return imageRes;
    }

    public int getRightHearingAidImage() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // Types that are not listed, or a missing type, keep the generic icon.
        int imageRes = R.drawable.right_icon;

        switch (deviceTypeId) {
            case 5: // ITE U
            case 6: // ITE A
                imageRes = R.drawable.custom_ite_right_image;
                break;
            case 7: // TALA U
            case 8: // TALA A
                imageRes = R.drawable.tala_right_image;
                break;
            default:
                break;
        }

        return imageRes;
    }

    public int getRebootMessage() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // Types 7 and 8 get the case message. All other types get the hearing aid message.
        int messageRes = R.string.reboot_ha_device;

        // TALA U or TALA A
        if (deviceTypeId == 7 ||
                deviceTypeId == 8) {
            messageRes = R.string.reboot_case_device;
        }

        return messageRes;
    }

    public int getRestartMessage() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // Types 7 and 8 get the case message. All other types get the battery door message.
        int messageRes = R.string.open_the_battery_doors;

        // TALA U or TALA A
        if (deviceTypeId == 7 ||
                deviceTypeId == 8) {
            messageRes = R.string.restart_case_devices;
        }

        return messageRes;
    }

    /**
     * Returns the names of the firmware versions available for the current device type.
     *
     * @return An array of firmware version names.
     */
    public String[] getAvailableFirmwareVersionName() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // Entry i here must name the file at entry i in getAvailableFirmwareVersionFile, so change
        // both methods together. Every type other than 6 and 8 gets the default pair.
        String[] versionNames = {"1.1.36", "1.1.37"};

        switch (deviceTypeId) {
            case 6:
                versionNames[0] = "8.1.11";
                versionNames[1] = "8.1.13";
                break;
            case 8:
                versionNames[0] = "11.1.6";
                versionNames[1] = "11.1.7";
                break;
            default:
                break;
        }

        return versionNames;
    }

    /**
     * Returns an array of resource ID's of firmware files used to flash the current device type.
     *
     * @return An array of raw resource IDs of the firmware files.
     */
    public int[] getAvailableFirmwareVersionFile() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // This array is index-aligned with getAvailableFirmwareVersionName, so entry i flashes the
        // version named at entry i.
        int[] firmwareFiles = {R.raw.asha_plc_hlt_1_1_36, R.raw.asha_plc_hlt_1_1_37};

        switch (deviceTypeId) {
            case 6:
                firmwareFiles[0] = R.raw.asha_plc_8_1_11;
                firmwareFiles[1] = R.raw.asha_plc_8_1_13;
                break;
            case 8:
                firmwareFiles[0] = R.raw.asha_plc_11_1_6;
                firmwareFiles[1] = R.raw.asha_plc_11_1_7;
                break;
            default:
                break;
        }

        return firmwareFiles;
    }


    /**
     * Returns the battery type as a string based on the battery type ID.
     *
     * @return A string representing the hearing aid's battery type.
     */
    public String getBatteryTypeId() {
        int batteryTypeId = getCharacteristicValueInt(LucidUUID.HA_BATTERY_TYPE_ID);
        // An unknown or missing battery type gives an empty string.
        String batteryType = "";
        switch (batteryTypeId) {
            case 0x01:
                batteryType = "Zinc-Air";
                break;
            case 0x02:
                batteryType = "RBM1";
                break;
            case 0x03:
                batteryType = "RBM2";
                break;
        }

        return batteryType;
    }

    /**
     * Returns the hearing aid device type ID value as an int.
     */
    public int getHearingAidTypeId() {
        return getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
    }

    /**
     * Returns the device name as a string based on the device type ID value.
     *
     * @return The device name as a string.
     */
    public String getDeviceNameByTypeId() {
        int deviceTypeId = getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID);
        // An unknown or missing device type gives an empty string.
        String deviceName = "";
        switch (deviceTypeId) {
            case 1:
                deviceName = "SIE U";
                break;
            case 2:
                deviceName = "SIE A";
                break;
            case 3:
                deviceName = "FIO";
                break;
            case 4:
                deviceName = "FREE";
                break;
            case 5:
                deviceName = "ITE U";
                break;
            case 6:
                deviceName = "ITE A";
                break;
            case 7:
                deviceName = "TALA U";
                break;
            case 8:
                deviceName = "TALA A";
                break;
            case 9:
                deviceName = "Bernafon Android MFI";
                break;
            case 10:
                deviceName = "Astoria U";
                break;
            case 11:
                deviceName = "Astoria A";
                break;
        }

        return deviceName;
    }

    public int getModelId() {
        // The model ID is a signed 16-bit little-endian value, and -1 means it has not been read.
        return getCharacteristicValueInt16(LucidUUID.HA_DEVICE_MODEL_ID);
    }


    public Map<Integer, String> getProgramNames() {
        return programNames;
    }

    public void setProgramNames(HashMap<Integer, String> programNames) {
        this.programNames = programNames;
    }

    public void setProgramName(Integer programId, String programName) {
        // This needs programNames to be set first, either by the BluetoothGatt constructor or by
        // setProgramNames.
        programNames.put(programId, programName);
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public enum DeviceType {
        HEARING_AID,
        CHARGING_CASE
    }
}
