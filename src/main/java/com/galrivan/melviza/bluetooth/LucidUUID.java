/*
 * Gathers the Bluetooth identifiers of the hearing aids and the charging case into static final
 * fields, each built once by UUID.fromString when the class initializes, so a malformed string
 * would fail the class's initialization on first use rather than at some later lookup. The
 * project's own UUIDs share one base and differ only in the last four hex digits of the first
 * group: the hearing-aid values run from 6d650101 to 6d650110 and the case values use 6d6502xx.
 * The alias fields add names, not values, because they point at objects already declared here.
 */
package com.galrivan.melviza.bluetooth;

import java.util.UUID;

/**
 * GATT services, characteristics and descriptors of the hearing aids and the charging case.
 * <p>
 * Each constant is one shared instance, so callers may compare them with ==. Values of the form
 * 0000xxxx-0000-1000-8000-00805f9b34fb are Bluetooth SIG assigned numbers; the rest are this
 * project's own. CONSIDERED_CONNECTED_* name the characteristic whose value marks a device as set
 * up: it is read last when the device is connected and cleared when it disconnects.
 */
public final class LucidUUID {

    /**
     * Private and empty, so this holder of constants cannot be instantiated from other classes.
     */
    private LucidUUID() {
    }

    // Bluetooth SIG
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * These are the standard Device Information string characteristics: model number, serial
     * number, hardware revision, software revision and manufacturer name.
     */
    public static final UUID MODEL = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID MANUFACTURER = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    // Audio Streaming for Hearing Aid: advertised as service data and offered as a GATT service
    public static final UUID ANDROID_HEARING_AID = UUID.fromString("0000fdf0-0000-1000-8000-00805f9b34fb");
    /**
     * An alias rather than a second parse: it holds the same UUID object as ANDROID_HEARING_AID,
     * so the advertised service-data key and the GATT service compare equal even with ==. Editing
     * the string above changes both names at once.
     */
    public static final UUID SERVICE_ANDROID_HEARING_AID = ANDROID_HEARING_AID;

    // Hearing aid
    public static final UUID CHARACTERISTIC_LEFT_RIGHT_ACCESSORY = UUID.fromString("f811f400-9301-40ea-85da-312f7fae6125");
    public static final UUID CHARACTERISTIC_HEARING_AID_ID = UUID.fromString("0b8ec11e-091d-4f92-acdd-bd614a7e5895");
    public static final UUID CHARACTERISTIC_OTHER_HEARING_AID_ID = UUID.fromString("f2afcec1-5192-4cba-a7e3-f516999daff0");
    public static final UUID CHARACTERISTIC_MICROPHONE_VOLUME = UUID.fromString("883206b9-c1dc-4abe-8bc2-7cedcfda7661");
    public static final UUID CHARACTERISTIC_ACTIVE_PROGRAM_ID = UUID.fromString("e45088c7-ef3c-48ab-b8bf-7f627c95708f");
    public static final UUID CHARACTERISTIC_SELECTED_PROGRAM_ID = UUID.fromString("baa7bd15-2930-4150-a5e0-a7a2bee3e3de");
    public static final UUID CHARACTERISTIC_SELECTED_PROGRAM_NAME = UUID.fromString("d7be942a-58ca-11ea-8e2d-0242ac130003");
    public static final UUID CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK = UUID.fromString("c8fc20e5-2799-4f8c-8f8f-7782edc7780b");
    public static final UUID CHARACTERISTIC_BATTERY_LEVEL = UUID.fromString("87087b3c-3a6a-49e4-b15d-c3380391c49f");
    public static final UUID CHARACTERISTIC_BASS = UUID.fromString("9cdfed57-64bb-49cd-80c9-774c14ebb7e4");
    public static final UUID CHARACTERISTIC_EQ_MID_1 = UUID.fromString("f714a718-969e-4614-90c7-01068a1d5b2f");
    public static final UUID CHARACTERISTIC_EQ_MID_2 = UUID.fromString("c1172295-939e-4d35-a3a1-d8fc70e9966b");
    public static final UUID CHARACTERISTIC_TREBLE = UUID.fromString("3c078e21-310a-450b-b5e9-d8985e206261");
    public static final UUID CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC = UUID.fromString("fa677a0b-f544-4732-9315-0acf902f6052");
    public static final UUID HA_DEVICE_MODEL_ID = UUID.fromString("00e4ca9e-ab14-41e4-8823-f9e70c7e91df");
    public static final UUID SOUND_SHAPE_SUPPORT_VERSION = UUID.fromString("c4d385be-acea-474e-ab9b-e4b886334d9f");
    public static final UUID READ_ONLY_PROPERTIES = UUID.fromString("3423a48f-4a7e-4ded-a94e-8cc76ec6229f");

    /**
     * This is the first of the hearing aid's project-specific run, 6d650101 through 6d650110,
     * numbered in declaration order. A new characteristic needs an unused value, because two
     * fields built from the same string would be equal and could not be told apart by equals.
     */
    public static final UUID FIRMWARE_REVISION_NEW = UUID.fromString("6d650101-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID HA_DEVICE_TYPE_ID = UUID.fromString("6d650102-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID HA_BATTERY_TYPE_ID = UUID.fromString("6d650103-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * Left and right get separate characteristics one value apart, …0104 and …0105, so each side
     * has its own UUID.
     */
    public static final UUID HA_SITUATION_LEFT = UUID.fromString("6d650104-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID HA_SITUATION_RIGHT = UUID.fromString("6d650105-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID CHARACTERISTIC_PRESET_ASSIGNMENT_SUPPORT = UUID.fromString("6d650106-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE = UUID.fromString("6d650107-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID CHARACTERISTIC_STREAMING_START = UUID.fromString("6d650108-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID CHARACTERISTIC_STREAMING_STOP = UUID.fromString("6d650109-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * CONSIDERED_CONNECTED_HEARING_AID below aliases this instance. Editing this string therefore
     * also moves the set-up marker, and == between the two names stays true.
     */
    public static final UUID CHARACTERISTIC_EXCESSIVE_PACKET_LOSS = UUID.fromString("6d65010a-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID CHARACTERISTIC_RADIO_RECONNECT = UUID.fromString("6d65010b-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID SOUND_SHAPE_READY = UUID.fromString("6d65010c-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID SOUND_SHAPE_STIMULUS = UUID.fromString("6d65010d-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID SOUND_SHAPE_FITTING = UUID.fromString("6d65010e-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID SOUND_SHAPE_CLINICAL_FITTING = UUID.fromString("6d65010f-1c2b-4a7e-9f10-5a3c8e0d4b00");
    // Firmware update: the binary image is written here in order, in chunks (the transfer is this
    // project's own choice; the code names no vendor transfer)
    public static final UUID FIRMWARE_UPDATE_DATA = UUID.fromString("6d650110-1c2b-4a7e-9f10-5a3c8e0d4b00");
    // the excessive packet loss read is the last one of the setup after bonding
    public static final UUID CONSIDERED_CONNECTED_HEARING_AID = CHARACTERISTIC_EXCESSIVE_PACKET_LOSS;

    // Charging case
    public static final UUID SERVICE_PICO_USER_CONTROLS = UUID.fromString("6d650200-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * The case has two services. User controls sits at 6d650200 with characteristics 6d650201 to
     * 6d65020e, and case info sits at 6d650280 with 6d650281 to 6d65028d. Each characteristic
     * value lies just above the service value it belongs to.
     */
    public static final UUID SERVICE_PICO_CASE_INFO_SERVICE = UUID.fromString("6d650280-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_WRITE_LOCK = UUID.fromString("6d650201-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_REGISTER_NEW_HA = UUID.fromString("6d650202-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * Volume, program order and the four bands come in left/right pairs with separate UUIDs. The
     * bands run 1 to 4 per side: left at 6d650207 to 6d65020a, right at 6d65020b to 6d65020e.
     */
    public static final UUID PICO_LEFT_VOLUME = UUID.fromString("6d650203-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_VOLUME = UUID.fromString("6d650204-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_PROGRAM_ORDER = UUID.fromString("6d650205-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_PROGRAM_ORDER = UUID.fromString("6d650206-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_BAND_1 = UUID.fromString("6d650207-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_BAND_2 = UUID.fromString("6d650208-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_BAND_3 = UUID.fromString("6d650209-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_BAND_4 = UUID.fromString("6d65020a-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_BAND_1 = UUID.fromString("6d65020b-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_BAND_2 = UUID.fromString("6d65020c-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_BAND_3 = UUID.fromString("6d65020d-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_BAND_4 = UUID.fromString("6d65020e-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * These are distinct from the SIG MANUFACTURER and MODEL values above, so a case reading and a
     * Device Information reading can be told apart by UUID alone.
     */
    public static final UUID PICO_MANUFACTURER = UUID.fromString("6d650281-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_MODEL = UUID.fromString("6d650282-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_CASE_SOC = UUID.fromString("6d650283-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_CASE_CHARGING = UUID.fromString("6d650284-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * CONSIDERED_CONNECTED_CHARGER_CASE aliases this instance, so the case's set-up marker is this
     * very object.
     */
    public static final UUID PICO_CASE_FIRMWARE = UUID.fromString("6d650285-1c2b-4a7e-9f10-5a3c8e0d4b00");
    /**
     * The per-aid values on the case info service also come in left/right pairs: SOC, in-case,
     * serial and firmware. In each pair the left value is even and the right one is odd, for
     * example 6d650286 and 6d650287.
     */
    public static final UUID PICO_LEFT_SOC = UUID.fromString("6d650286-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_SOC = UUID.fromString("6d650287-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_IN_CASE = UUID.fromString("6d650288-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_IN_CASE = UUID.fromString("6d650289-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_SERIAL = UUID.fromString("6d65028a-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_SERIAL = UUID.fromString("6d65028b-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_LEFT_FIRMWARE = UUID.fromString("6d65028c-1c2b-4a7e-9f10-5a3c8e0d4b00");
    public static final UUID PICO_RIGHT_FIRMWARE = UUID.fromString("6d65028d-1c2b-4a7e-9f10-5a3c8e0d4b00");
    // the case firmware read is the last one of the case setup
    public static final UUID CONSIDERED_CONNECTED_CHARGER_CASE = PICO_CASE_FIRMWARE;
}
