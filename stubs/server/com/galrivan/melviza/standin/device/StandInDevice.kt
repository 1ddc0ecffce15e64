// Stand-in for the hearing-aid hardware (a hearing aid or the charging case), because no real device
// can be reached here: one device's GATT server as plain state, no radio. Reads answer the current
// values, writes change them, changes go out as notifications to the phones that subscribed.
// StandInShadows.kt routes the app's Bluetooth calls to it; HearingAidDevices seeds and installs it.
package com.galrivan.melviza.standin.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.galrivan.melviza.bluetooth.LucidUUID
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/** One characteristic of the table: properties, first value, and whether writes add to a firmware image. */
class Characteristic(val uuid: UUID, val properties: Int, val initial: ByteArray, val image: Boolean = false)

class StandInDevice(
    val bluetoothDevice: BluetoothDevice,
    /** What the device advertises (ScanRecord bytes). */
    internal val advertisement: ByteArray,
    private val table: Map<UUID, List<Characteristic>>,
    private val programNames: Map<Int, String> = emptyMap(),
    /** Aids keep notifying the phone they are paired with; the case waits for a CCCD write. */
    notifyFromStart: Boolean = false
) {
    /** What the device keeps per connected phone (gatt). */
    class Link {
        var unlocked = false
    }

    private val characteristics = table.values.flatten().associateBy { it.uuid }
    private val values = characteristics.mapValues { it.value.initial.copyOf() }.toMutableMap()
    private val cccd = characteristics.values
        .filter { notifyFromStart && it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
        .map { it.uuid }.toMutableSet()
    private val lockedUntilUnlocked = table[LucidUUID.SERVICE_PICO_USER_CONTROLS].orEmpty()
        .map { it.uuid }.filter { it != LucidUUID.PICO_WRITE_LOCK }.toSet()
    private val image = ByteArrayOutputStream()
    internal val links = LinkedHashMap<BluetoothGatt, Link>()

    val address: String get() = bluetoothDevice.address
    var rssi = -60

    /** The bytes received on the firmware characteristic during the latest transfer. */
    val receivedImage: ByteArray get() = image.toByteArray()

    /** The device's current value of a characteristic (a copy), or null if it has none. */
    fun value(uuid: UUID): ByteArray? = values[uuid]?.copyOf()

    /** A change on the device itself (battery drop, aid docked...): stored and notified. */
    fun set(uuid: UUID, value: ByteArray) {
        values[uuid] = value.copyOf()
        if (uuid in cccd) links.keys.forEach { shadow(it).notifyChanged(uuid, value.copyOf()) }
    }

    /** The device leaves (out of range, battery door opened): every phone loses its link. */
    fun dropLinks() {
        links.keys.toList().forEach { shadow(it).linkDown(GATT_CONN_TIMEOUT) }
    }

    /** Fresh service objects for one phone's gatt, as its discovery sees them. */
    internal fun services(): List<BluetoothGattService> = table.map { (serviceUuid, chars) ->
        BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            for (c in chars) {
                addCharacteristic(BluetoothGattCharacteristic(c.uuid, c.properties, permissions(c.properties)).apply {
                    if (c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                        addDescriptor(BluetoothGattDescriptor(LucidUUID.CCCD_UUID,
                            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
                    }
                })
            }
        }
    }

    internal fun read(uuid: UUID): ByteArray = values[uuid]?.copyOf() ?: ByteArray(0)

    /** Applies a phone's write; gives the GATT status the phone receives. */
    internal fun write(link: Link, uuid: UUID, value: ByteArray): Int {
        val c = characteristics[uuid] ?: return BluetoothGatt.GATT_FAILURE
        if (uuid in lockedUntilUnlocked && !link.unlocked) return BluetoothGatt.GATT_WRITE_NOT_PERMITTED
        if (c.image) {
            receiveImage(value)
            return BluetoothGatt.GATT_SUCCESS
        }
        values[uuid] = value.copyOf()
        when (uuid) {
            LucidUUID.PICO_WRITE_LOCK -> link.unlocked = value.contentEquals(UNLOCK)
            LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID ->
                values[LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME] =
                    text(programNames[value.firstOrNull()?.toInt()?.and(0xFF)] ?: "", NAME_SIZE)
            // the aid reconnects its audio link, which clears the packet-loss alarm
            LucidUUID.CHARACTERISTIC_RADIO_RECONNECT -> set(LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS, byteArrayOf(0))
            // a new curve is applied; the aid is then ready for the next curve and tone again
            LucidUUID.SOUND_SHAPE_FITTING -> set(LucidUUID.SOUND_SHAPE_READY, byteArrayOf(3))
        }
        return BluetoothGatt.GATT_SUCCESS
    }

    internal fun writeCccd(uuid: UUID, value: ByteArray) {
        if (value.isNotEmpty() && value[0].toInt() and 0x03 != 0) cccd += uuid else cccd -= uuid
    }

    /** createBond: pairing runs, and the system tells the app through bond-state broadcasts. */
    internal fun bond(): Boolean {
        val shadow = shadowOf(bluetoothDevice)
        if (bluetoothDevice.bondState != BluetoothDevice.BOND_NONE) return false
        shadow.setBondState(BluetoothDevice.BOND_BONDING)
        post { bondStateChanged(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE) }
        post {
            shadow.setBondState(BluetoothDevice.BOND_BONDED)
            val adapter = shadowOf(BluetoothAdapter.getDefaultAdapter())
            adapter.setBondedDevices((BluetoothAdapter.getDefaultAdapter().bondedDevices.orEmpty() + bluetoothDevice).toMutableSet())
            bondStateChanged(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING)
        }
        return true
    }

    private fun bondStateChanged(state: Int, previous: Int) {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous))
    }

    /**
     * Firmware transfer: the image comes in order, in chunks. It starts with the header "FW a.b.c\0",
     * so a chunk starting with "FW " begins a new image; the header's version is reported from then on.
     */
    private fun receiveImage(chunk: ByteArray) {
        if (String(chunk, Charsets.ISO_8859_1).startsWith("FW ")) image.reset()
        image.write(chunk)
        val header = String(image.toByteArray(), Charsets.ISO_8859_1)
        val end = header.indexOf('\u0000')
        if (!header.startsWith("FW ") || end < 0) return
        val version = header.substring(3, end).split('.').map { it.toIntOrNull() }
        if (version.size == 3 && version.all { it != null }) {
            values[LucidUUID.FIRMWARE_REVISION_NEW] = version.map { it!!.toByte() }.toByteArray()
        }
    }

    private fun permissions(properties: Int): Int =
        (if (properties and BluetoothGattCharacteristic.PROPERTY_READ != 0) BluetoothGattCharacteristic.PERMISSION_READ else 0) or
            (if (properties and WRITABLE != 0) BluetoothGattCharacteristic.PERMISSION_WRITE else 0)

    companion object {
        const val WRITABLE = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
        const val NAME_SIZE = 20
        private const val GATT_CONN_TIMEOUT = 8
        private val UNLOCK = byteArrayOf(0xFB.toByte(), 0xBD.toByte())

        /** UTF-8 text in a fixed-size buffer padded with NULs, as the aids send names and ids. */
        fun text(value: String, size: Int): ByteArray = value.toByteArray().copyOf(size)
    }
}

internal fun shadow(gatt: BluetoothGatt): StandInGattShadow = Shadow.extract(gatt)

/** Device answers reach the app later, on the main thread, as a Bluetooth stack delivers them. */
internal fun post(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
