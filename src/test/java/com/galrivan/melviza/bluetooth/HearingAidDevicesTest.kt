package com.galrivan.melviza.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.ParcelUuid
import androidx.test.core.app.ApplicationProvider
import com.galrivan.melviza.standin.device.HearingAidDevices
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The device stand-in through the Android Bluetooth API, the operations BLEService uses: scan with
 * its filters, connect, discover, read, write, notify, CCCD, bond, RSSI.
 */
@RunWith(RobolectricTestRunner::class)
class HearingAidDevicesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

    private class Recorder : BluetoothGattCallback() {
        val events = ArrayList<String>()
        var values = HashMap<String, ByteArray>()
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) { events += "state $newState" }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) { events += "discovered" }
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) { values["read ${c.uuid}"] = c.value }
        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) { events += "write $status" }
        override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) { values["changed ${c.uuid}"] = c.value }
        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) { events += "descriptor" }
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) { events += "rssi $rssi" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(device: BluetoothDevice, recorder: Recorder): BluetoothGatt {
        val gatt = device.connectGatt(context, false, recorder, BluetoothDevice.TRANSPORT_LE)
        idle()
        gatt.discoverServices()
        idle()
        return gatt
    }

    private fun BluetoothGatt.read(recorder: Recorder, uuid: java.util.UUID): ByteArray? {
        readCharacteristic(services.firstNotNullOf { it.getCharacteristic(uuid) })
        idle()
        return recorder.values["read $uuid"]
    }

    private fun BluetoothGatt.write(uuid: java.util.UUID, vararg value: Int) {
        val c = services.firstNotNullOf { it.getCharacteristic(uuid) }
        c.value = ByteArray(value.size) { value[it].toByte() }
        writeCharacteristic(c)
        idle()
    }

    @Test
    fun aidsAndCaseAnswerTheAppsBluetoothCalls() {
        HearingAidDevices.install(context)
        val found = ArrayList<ScanResult>()
        val filters = listOf(
            ScanFilter.Builder().setServiceData(ParcelUuid(LucidUUID.ANDROID_HEARING_AID), ByteArray(0)).build(),
            ScanFilter.Builder().setServiceUuid(ParcelUuid(LucidUUID.SERVICE_PICO_CASE_INFO_SERVICE)).build())
        manager.adapter.bluetoothLeScanner.startScan(filters, ScanSettings.Builder().build(), object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) { found += result }
        })
        val byName = found.associate { it.device.name to it.device }
        assertEquals(setOf("Melviza HA L", "Melviza HA R", "Melviza Case"), byName.keys)

        val left = byName.getValue("Melviza HA L")
        val aid = Recorder()
        val gatt = open(left, aid)
        assertEquals(listOf("state ${BluetoothProfile.STATE_CONNECTED}", "discovered"), aid.events)
        assertEquals(BluetoothProfile.STATE_CONNECTED, manager.getConnectionState(left, BluetoothProfile.GATT))
        assertTrue(gatt.services.any { it.uuid == LucidUUID.SERVICE_ANDROID_HEARING_AID })
        assertArrayEquals(byteArrayOf(1, 1, 37), gatt.read(aid, LucidUUID.FIRMWARE_REVISION_NEW))
        assertArrayEquals(byteArrayOf(11), gatt.read(aid, LucidUUID.HA_DEVICE_TYPE_ID))
        assertEquals("AppDevK1", String(gatt.read(aid, LucidUUID.CHARACTERISTIC_OTHER_HEARING_AID_ID)!!).trimEnd('\u0000'))

        // selecting a program makes its name readable; a volume write changes the device
        gatt.write(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID, 2)
        assertEquals("Wind Noise", String(gatt.read(aid, LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME)!!).trimEnd('\u0000'))
        gatt.write(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME, 204)
        assertArrayEquals(byteArrayOf(204.toByte()), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME))

        // the aid notifies once the app listens
        val battery = gatt.services.firstNotNullOf { it.getCharacteristic(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) }
        gatt.setCharacteristicNotification(battery, true)
        HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL, byteArrayOf(4))
        idle()
        assertArrayEquals(byteArrayOf(4), aid.values["changed ${LucidUUID.CHARACTERISTIC_BATTERY_LEVEL}"])

        HearingAidDevices.left.rssi = -71
        gatt.readRemoteRssi()
        val bonds = ArrayList<Int>()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { bonds += intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) }
        }, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED), Context.RECEIVER_EXPORTED)
        assertTrue(left.createBond())
        idle()
        assertTrue("rssi -71" in aid.events)
        assertEquals(listOf(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED), bonds)
        assertTrue(left in manager.adapter.bondedDevices)

        // the case takes control writes only after the unlock, and notifies after a CCCD write
        val case = Recorder()
        val caseGatt = open(byName.getValue("Melviza Case"), case)
        caseGatt.write(LucidUUID.PICO_LEFT_VOLUME, 2)
        caseGatt.write(LucidUUID.PICO_WRITE_LOCK, 0xFB, 0xBD)
        caseGatt.write(LucidUUID.PICO_LEFT_VOLUME, 2)
        assertEquals(listOf("write ${BluetoothGatt.GATT_WRITE_NOT_PERMITTED}", "write 0", "write 0"), case.events.drop(2))
        assertArrayEquals(byteArrayOf(2), HearingAidDevices.case.value(LucidUUID.PICO_LEFT_VOLUME))
        val soc = caseGatt.services.firstNotNullOf { it.getCharacteristic(LucidUUID.PICO_CASE_SOC) }
        caseGatt.setCharacteristicNotification(soc, true)
        HearingAidDevices.case.set(LucidUUID.PICO_CASE_SOC, byteArrayOf(2))
        idle()
        assertEquals(null, case.values["changed ${LucidUUID.PICO_CASE_SOC}"])
        soc.getDescriptor(LucidUUID.CCCD_UUID).value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        caseGatt.writeDescriptor(soc.getDescriptor(LucidUUID.CCCD_UUID))
        idle()
        HearingAidDevices.case.set(LucidUUID.PICO_CASE_SOC, byteArrayOf(1))
        idle()
        assertArrayEquals(byteArrayOf(1), case.values["changed ${LucidUUID.PICO_CASE_SOC}"])

        gatt.disconnect()
        idle()
        assertEquals("state ${BluetoothProfile.STATE_DISCONNECTED}", aid.events.last())
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, manager.getConnectionState(left, BluetoothProfile.GATT))
    }
}
