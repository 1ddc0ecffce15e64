// Stand-in for the hearing-aid hardware: the Bluetooth stack's side of it. These Robolectric shadows
// (registered in src/test/resources/robolectric.properties) hand the app's GATT, bonding and
// connection-state calls for the stand-in devices to them, answering on the main thread as the
// system does. Devices that are not stand-ins keep Robolectric's own behaviour.
package com.galrivan.melviza.standin.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import com.galrivan.melviza.bluetooth.LucidUUID
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothManager

/** A phone-side GATT client: one app connection to a device. */
@Implements(BluetoothGatt::class)
class StandInGattShadow : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var gatt: BluetoothGatt
    private val subscribed = HashSet<UUID>()
    private val device: StandInDevice? get() = HearingAidDevices.find(gatt.device)
    private val link: StandInDevice.Link? get() = device?.links?.get(gatt)

    /** Answers reach a gatt the app has not closed. */
    private fun later(block: () -> Unit) = post { if (!isClosed) block() }

    internal fun open(device: StandInDevice) {
        device.services().forEach { addDiscoverableService(it) }
        linkUp(device)
    }

    private fun linkUp(device: StandInDevice) = later {
        device.links.getOrPut(gatt) { StandInDevice.Link() }
        gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
    }

    internal fun linkDown(status: Int) {
        if (device?.links?.remove(gatt) == null) return
        later { gattCallback.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED) }
    }

    internal fun notifyChanged(uuid: UUID, value: ByteArray) {
        if (uuid !in subscribed) return
        later {
            val c = gatt.services.firstNotNullOfOrNull { it.getCharacteristic(uuid) } ?: return@later
            c.value = value
            gattCallback.onCharacteristicChanged(gatt, c, value)
        }
    }

    @Implementation
    override fun connect(): Boolean {
        val d = device ?: return super.connect()
        if (isClosed) return false
        linkUp(d)
        return true
    }

    @Implementation
    override fun disconnect() {
        if (device == null) super.disconnect() else linkDown(BluetoothGatt.GATT_SUCCESS)
    }

    @Implementation
    override fun close() {
        device?.links?.remove(gatt)
        super.close()
    }

    @Implementation
    override fun discoverServices(): Boolean {
        if (device == null) return super.discoverServices()
        if (link == null) return false
        later { super.discoverServices() }
        return true
    }

    /**
     * Unlike Android's BluetoothGatt, which returns false while an earlier read, write or
     * descriptor write still awaits its callback, this stub accepts any number of requests at once
     * and answers each one later, always with GATT_SUCCESS.
     */
    @Implementation
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        val d = device ?: return super.readCharacteristic(characteristic)
        if (characteristic == null || link == null ||
            characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ == 0) return false
        later {
            val value = d.read(characteristic.uuid)
            characteristic.value = value
            gattCallback.onCharacteristicRead(gatt, characteristic, value, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    /**
     * The busy check that Android's BluetoothGatt makes is also missing here, so overlapping
     * writes all return true; the status the app receives is whatever the device's write gives.
     */
    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic?): Boolean {
        val d = device ?: return super.writeCharacteristic(characteristic)
        val value = characteristic?.value?.copyOf()
        if (value == null || link == null || characteristic.properties and StandInDevice.WRITABLE == 0) return false
        later {
            val l = link ?: return@later
            gattCallback.onCharacteristicWrite(gatt, characteristic, d.write(l, characteristic.uuid, value))
        }
        return true
    }

    /** Routes the device's notifications for this characteristic to the app's callback, or stops them. */
    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic?, enable: Boolean): Boolean {
        if (device == null) return super.setCharacteristicNotification(characteristic, enable)
        if (characteristic == null) return false
        if (enable) subscribed += characteristic.uuid else subscribed -= characteristic.uuid
        return true
    }

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor?): Boolean {
        val d = device ?: return super.writeDescriptor(descriptor)
        val characteristic = descriptor?.characteristic
        val value = descriptor?.value?.copyOf()
        if (characteristic == null || value == null || link == null) return false
        later {
            // Only a CCCD write reaches the device here; the value of any other descriptor is
            // dropped, yet the app is still told GATT_SUCCESS.
            if (descriptor.uuid == LucidUUID.CCCD_UUID) d.writeCccd(characteristic.uuid, value)
            gattCallback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS)
        }
        return true
    }

    @Implementation
    override fun readRemoteRssi(): Boolean {
        val d = device ?: return super.readRemoteRssi()
        if (link == null) return false
        later { gattCallback.onReadRemoteRssi(gatt, d.rssi, BluetoothGatt.GATT_SUCCESS) }
        return true
    }
}

/** Pairing with a stand-in device, and its connection state. */
@Implements(BluetoothDevice::class)
class StandInBluetoothDeviceShadow : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var bluetoothDevice: BluetoothDevice

    @Implementation
    override fun createBond(): Boolean = HearingAidDevices.find(bluetoothDevice)?.bond() ?: super.createBond()

    /** The hidden isConnected() the app reads by reflection: a stand-in is connected while a gatt links it. */
    @Implementation
    override fun isConnected(): Boolean = HearingAidDevices.find(bluetoothDevice)?.links?.isNotEmpty() ?: super.isConnected()
}

/** getConnectionState(device, GATT) and getConnectedDevices(GATT) see the stand-ins' links. */
@Implements(BluetoothManager::class)
class StandInBluetoothManagerShadow : ShadowBluetoothManager() {
    @Implementation
    override fun getDevicesMatchingConnectionStates(profile: Int, states: IntArray?): List<BluetoothDevice> {
        val linked = if (profile == BluetoothProfile.GATT && states?.contains(BluetoothProfile.STATE_CONNECTED) == true)
            HearingAidDevices.linked() else emptyList()
        return super.getDevicesMatchingConnectionStates(profile, states) + linked
    }
}
