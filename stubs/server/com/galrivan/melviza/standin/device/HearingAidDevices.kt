// Stand-in for the hearing-aid hardware: two hearing aids (a left/right set) and a charging case,
// because the app can't reach real ones here. Seeded like SharedPrefs' demo set; install puts them in
// range of the phone Robolectric plays. Tests and the start command use the same devices.
package com.galrivan.melviza.standin.device

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.SystemClock
import com.galrivan.melviza.bluetooth.LucidUUID.*
import com.galrivan.melviza.standin.device.StandInDevice.Companion.NAME_SIZE
import com.galrivan.melviza.standin.device.StandInDevice.Companion.text
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import org.robolectric.Shadows.shadowOf

object HearingAidDevices {
    private const val R = PROPERTY_READ
    private const val W = PROPERTY_WRITE
    private const val RW = R or W
    private const val RN = R or PROPERTY_NOTIFY
    private const val RWN = RW or PROPERTY_NOTIFY
    private val DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
    private val PROGRAMS = mapOf(0 to "Lucid", 1 to "Noisy", 2 to "Wind Noise", 3 to "Music")
    // one level (dB) per inner point of the app's sound-shape graph, 250 Hz to 6 kHz
    private val CURVE = byteArrayOf(60, 62, 64, 66, 68, 66, 64, 62, 60)

    private var app: Context? = null
    private var devices = emptyList<StandInDevice>()

    lateinit var left: StandInDevice
        private set
    lateinit var right: StandInDevice
        private set
    lateinit var case: StandInDevice
        private set

    /**
     * Puts freshly seeded devices in range: Bluetooth on, their advertisements reach running and
     * later scans, and connections to them reach the devices.
     */
    fun install(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        left = aid(adapter.getRemoteDevice("C0:FF:EE:00:00:01"), "Melviza HA L", 0)
        right = aid(adapter.getRemoteDevice("C0:FF:EE:00:00:02"), "Melviza HA R", 1)
        case = chargingCase(adapter.getRemoteDevice("C0:FF:EE:00:00:03"), "Melviza Case")
        devices = listOf(left, right, case)
        app = context.applicationContext
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        for (d in devices) {
            shadowOf(d.bluetoothDevice).setGattConnectionInterceptor { gatt -> shadow(gatt).open(d) }
            val result = ScanResult(d.bluetoothDevice, ScanRecord.parseFromBytes(d.advertisement), d.rssi,
                SystemClock.elapsedRealtimeNanos())
            scanner.addScanResult(result)
            for (scan in scanner.activeScans) {
                val filters = scan.scanFilters()
                if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                    scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                }
            }
        }
    }

    /** The stand-in at this device's address, if installed for the running app. */
    internal fun find(device: android.bluetooth.BluetoothDevice?): StandInDevice? =
        current().find { it.address.equals(device?.address, ignoreCase = true) }

    internal fun linked(): List<android.bluetooth.BluetoothDevice> =
        current().filter { it.links.isNotEmpty() }.map { it.bluetoothDevice }

    // Robolectric gives every test a new application; devices installed for an earlier one are gone.
    private fun current() = if (app != null && app === org.robolectric.RuntimeEnvironment.getApplication()) devices else emptyList()

    private fun aid(device: android.bluetooth.BluetoothDevice, name: String, side: Int): StandInDevice {
        shadowOf(device).setName(name)
        val id = "AppDevK$side"
        val otherId = "AppDevK${1 - side}"
        val serial = "2401000${side + 1}"
        val table = mapOf(
            DEVICE_INFORMATION to listOf(
                c(MODEL, R, "Astoria A".toByteArray()),
                c(SERIAL, R, serial.toByteArray()),
                c(HARDWARE_REVISION, R, "1.0".toByteArray()),
                c(SOFTWARE_REVISION, R, "1.1.37".toByteArray()),
                c(MANUFACTURER, R, "Melviza".toByteArray())),
            SERVICE_ANDROID_HEARING_AID to listOf(
                c(CHARACTERISTIC_LEFT_RIGHT_ACCESSORY, R, bytes(side)),
                c(CHARACTERISTIC_HEARING_AID_ID, R, text(id, 20)),
                c(CHARACTERISTIC_OTHER_HEARING_AID_ID, R, text(otherId, 20)),
                c(CHARACTERISTIC_MICROPHONE_VOLUME, RWN, bytes(127)),
                c(CHARACTERISTIC_ACTIVE_PROGRAM_ID, RWN, bytes(3)),
                c(CHARACTERISTIC_SELECTED_PROGRAM_ID, RW, bytes(0)),
                c(CHARACTERISTIC_SELECTED_PROGRAM_NAME, R, text(PROGRAMS.getValue(0), NAME_SIZE)),
                c(CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK, RN, bytes(0x0F).copyOf(32)),
                c(CHARACTERISTIC_BATTERY_LEVEL, RN, bytes(9)),
                c(CHARACTERISTIC_BASS, RWN, bytes(0)),
                c(CHARACTERISTIC_EQ_MID_1, RWN, bytes(0)),
                c(CHARACTERISTIC_EQ_MID_2, RWN, bytes(0)),
                c(CHARACTERISTIC_TREBLE, RWN, bytes(0)),
                c(CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC, RWN, bytes(0)),
                c(HA_DEVICE_MODEL_ID, R, bytes(0xE0, 0x02)),
                c(SOUND_SHAPE_SUPPORT_VERSION, R, bytes(1)),
                c(READ_ONLY_PROPERTIES, R, bytes(1) + "44443AAFC".toByteArray()),
                c(FIRMWARE_REVISION_NEW, R, bytes(1, 1, 37)),
                c(HA_DEVICE_TYPE_ID, R, bytes(11)),
                c(HA_BATTERY_TYPE_ID, R, bytes(2)),
                c(HA_SITUATION_LEFT, RN, bytes(0)),
                c(HA_SITUATION_RIGHT, RN, bytes(0)),
                c(CHARACTERISTIC_PRESET_ASSIGNMENT_SUPPORT, R, bytes(1)),
                c(CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE, RW, bytes(0xE4)),
                c(CHARACTERISTIC_STREAMING_START, RN, bytes(0)),
                c(CHARACTERISTIC_STREAMING_STOP, RN, bytes(0)),
                c(CHARACTERISTIC_EXCESSIVE_PACKET_LOSS, RN, bytes(0)),
                c(CHARACTERISTIC_RADIO_RECONNECT, W, ByteArray(0)),
                c(SOUND_SHAPE_READY, RN, bytes(3)),
                c(SOUND_SHAPE_STIMULUS, W, ByteArray(0)),
                c(SOUND_SHAPE_FITTING, RW, bytes(0) + CURVE),
                c(SOUND_SHAPE_CLINICAL_FITTING, R, bytes(1) + CURVE),
                Characteristic(FIRMWARE_UPDATE_DATA, StandInDevice.WRITABLE, ByteArray(0), image = true)))
        // flags; ASHA service data: version 1, side and binaural bits, the set's 4-byte sync id
        val advertisement = bytes(2, 0x01, 0x06, 9, 0x16, 0xF0, 0xFD, 0x01, side or 0x02, 0x4D, 0x45, 0x4C, 0x56)
        return StandInDevice(device, advertisement, table, PROGRAMS, notifyFromStart = true)
    }

    private fun chargingCase(device: android.bluetooth.BluetoothDevice, name: String): StandInDevice {
        shadowOf(device).setName(name)
        val table = mapOf(
            SERVICE_PICO_USER_CONTROLS to listOf(
                c(PICO_WRITE_LOCK, W, ByteArray(0)),
                c(PICO_REGISTER_NEW_HA, W, ByteArray(0)),
                c(PICO_LEFT_VOLUME, RW, bytes(0)),
                c(PICO_RIGHT_VOLUME, RW, bytes(0)),
                c(PICO_LEFT_PROGRAM_ORDER, RW, bytes('4'.code)),
                c(PICO_RIGHT_PROGRAM_ORDER, RW, bytes('4'.code)),
                c(PICO_LEFT_BAND_1, RW, bytes(0)),
                c(PICO_LEFT_BAND_2, RW, bytes(0)),
                c(PICO_LEFT_BAND_3, RW, bytes(0)),
                c(PICO_LEFT_BAND_4, RW, bytes(0)),
                c(PICO_RIGHT_BAND_1, RW, bytes(0)),
                c(PICO_RIGHT_BAND_2, RW, bytes(0)),
                c(PICO_RIGHT_BAND_3, RW, bytes(0)),
                c(PICO_RIGHT_BAND_4, RW, bytes(0))),
            SERVICE_PICO_CASE_INFO_SERVICE to listOf(
                c(PICO_MANUFACTURER, R, "Melviza".toByteArray()),
                c(PICO_MODEL, R, "FIO".toByteArray()),
                c(PICO_CASE_SOC, RN, bytes(3)),
                c(PICO_CASE_CHARGING, RN, bytes(0)),
                c(PICO_CASE_FIRMWARE, R, bytes(1, 0, 4, 2)),
                c(PICO_LEFT_SOC, RN, bytes(4)),
                c(PICO_RIGHT_SOC, RN, bytes(4)),
                c(PICO_LEFT_IN_CASE, RN, bytes(1)),
                c(PICO_RIGHT_IN_CASE, RN, bytes(1)),
                c(PICO_LEFT_SERIAL, R, int32(24010101)),
                c(PICO_RIGHT_SERIAL, R, int32(24010102)),
                c(PICO_LEFT_FIRMWARE, R, bytes(1, 1, 37)),
                c(PICO_RIGHT_FIRMWARE, R, bytes(1, 1, 37)),
                c(HA_DEVICE_TYPE_ID, R, bytes(3)),
                c(HA_DEVICE_MODEL_ID, R, bytes(0x30, 0x01)),
                c(HA_SITUATION_LEFT, R, bytes(0)),
                c(HA_SITUATION_RIGHT, R, bytes(0)),
                c(HA_BATTERY_TYPE_ID, R, bytes(2))))
        // flags; complete list of 128-bit service UUIDs: the case info service
        val advertisement = bytes(2, 0x01, 0x06, 17, 0x07) + uuidBytes(SERVICE_PICO_CASE_INFO_SERVICE)
        return StandInDevice(device, advertisement, table)
    }

    private fun c(uuid: UUID, properties: Int, value: ByteArray) = Characteristic(uuid, properties, value)

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun int32(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    /**
     * A ByteBuffer writes big-endian, so the reversed array is the UUID low byte first, the order
     * BLE advertising data uses for 128-bit UUIDs. In the case's advertisement, the length byte 17
     * counts the type byte 0x07 plus these 16 bytes, just as 9 in a hearing aid's counts type
     * 0x16, the 2-byte UUID and 6 data bytes.
     */
    private fun uuidBytes(uuid: UUID): ByteArray =
        ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array().reversedArray()
}
