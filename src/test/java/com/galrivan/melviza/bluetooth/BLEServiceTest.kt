/*
 * Drives BLEService under Robolectric against the aids and charging case that HearingAidDevices
 * installs, and checks the results in the singleton view models and in the values each device
 * holds. The first test follows one connected pair from scan to bonding, queued reads, value
 * changes pushed by the device, queued writes and an RSSI read. The second covers how the
 * operation queue handles a refused operation and a link that drops. Each step is followed by an
 * idle of the main looper, so the work the service posted has run before the assertions read its
 * results.
 */
package com.galrivan.melviza.bluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel
import com.galrivan.melviza.models.GattOperation
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.SharedPrefs
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BLEServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * idleFor moves the main looper's clock forward by the given span and runs everything that
     * falls due in it; the default of zero runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Scan, pairing (bond, then the queued reads and program setup), notifications into the set,
     * queued writes, the lost-packet reconnect write, the case's unlock, RSSI.
     */
    @Test
    fun scanPairReadNotifyWrite() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // The view model is a process-wide singleton, so sets left from an earlier test are
        // cleared here; otherwise the size check below would count them.
        DiscoveredHearingAidsViewModel.getInstance().discoveredSets.value = ArrayList()
        // Installed before the service is created, so the scan that follows finds these devices.
        HearingAidDevices.install(app)
        // an aid whose audio link needs the reconnect workaround (bit 6), on the left (bit 7 clear)
        HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY, byteArrayOf(0x02))
        // setupService builds the service and runs its onCreate.
        val service = Robolectric.setupService(BLEService::class.java)
        // A no-op callback; this test reads its results from the view models instead.
        service.setBleServiceCallback(object : BLEService.BLEServiceCallback {
            override fun didReadNewFittingCurve(haAddress: String?) {}
        })
        service.scanForDevices()
        idle()
        val sets = DiscoveredHearingAidsViewModel.getInstance().discoveredSets.value!!
        assertEquals(2, sets.size)
        val set = sets.first { it.left != null }
        assertEquals(HearingAidDevices.right.address, set.right.device.address)
        val case = sets.first { it.chargingCase != null }.chargingCase
        assertEquals("1.0.4.2", case.getFirmwareVersionChargingCase(LucidUUID.PICO_CASE_FIRMWARE))

        // pairing, as MainActivity.onPairHearingAidPressed does it
        service.stopScanForDevices()
        ConnectedHearingAidsViewModel.getInstance().set.value = set
        SharedPrefs.save(app, "LEFT_HEARING_AID_ADDRESS", set.left.device.address)
        SharedPrefs.save(app, "RIGHT_HEARING_AID_ADDRESS", set.right.device.address)
        SharedPrefs.save(app, "PREVIOUSLY_PAIRED", true)
        service.bondToHearingAidAndRead(set.left)
        service.bondToHearingAidAndRead(set.right)
        // Five seconds of looper time for both bonds, the connections and every queued read to
        // finish before anything is checked.
        idle(5)
        // Taken from the connected view model's set, which the service fills as pairing proceeds.
        val left = ConnectedHearingAidsViewModel.getInstance().set.value!!.left
        assertEquals(9, left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL))
        // Program names come back padded with NUL characters, so trailing ones are trimmed before
        // the compare.
        assertEquals("Wind Noise", left.programNames[2]?.trimEnd('\u0000'))
        assertEquals("1.1.37", left.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW))
        assertEquals(0, set.right.getCharacteristicValueInt(LucidUUID.CONSIDERED_CONNECTED_HEARING_AID))

        HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL, byteArrayOf(3))
        HearingAidDevices.left.set(LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS, byteArrayOf(1))
        service.addToQueue(GattOperation(2, left, LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME, byteArrayOf(76),
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT))
        // The case write passes no write type, unlike the aid write before it.
        service.addToQueue(GattOperation(2, case, LucidUUID.PICO_LEFT_VOLUME, byteArrayOf(2)))
        idle()
        assertEquals(3, left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL))
        assertArrayEquals(byteArrayOf(76), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME))
        // The packet-loss value of 1 set above is answered by a write of 1 to the radio-reconnect
        // characteristic, after which the app's stored packet-loss value reads 0.
        assertArrayEquals(byteArrayOf(1), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_RADIO_RECONNECT))
        assertEquals(0, left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS))
        assertArrayEquals(byteArrayOf(2), HearingAidDevices.case.value(LucidUUID.PICO_LEFT_VOLUME))

        HearingAidDevices.left.rssi = -70
        left.gatt.readRemoteRssi()
        idle()
        // The RSSI the device reports is published on the connected view model's rssi value, not
        // on the aid itself.
        assertEquals(-70, ConnectedHearingAidsViewModel.getInstance().rssi.value)
    }

    /**
     * Retries: an operation the stack refuses goes to the back of the queue once, then is dropped and the queue
     * goes on; a discovery that fails closes the link and connects again.
     */
    @Test
    fun refusedOperationRetriedOnceAndFailedDiscoveryReconnects() {
        // Starts from AppHost.freshPhone rather than the step-by-step setup of the first test.
        AppHost.freshPhone()
        val service = Robolectric.setupService(BLEService::class.java)
        service.scanForDevices()
        idle()
        val left = DiscoveredHearingAidsViewModel.getInstance().discoveredSets.value!!.first { it.left != null }.left

        val refused = GattOperation(1, left, LucidUUID.SOUND_SHAPE_STIMULUS) // write-only: no read
        service.addToQueue(refused)
        service.addToQueue(GattOperation(2, left, LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME, byteArrayOf(76),
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT))
        idle()
        // tries of 1 shows the refused read was queued again once and then dropped. The write
        // queued after it still reached the device (next line), so the queue did not stall.
        assertEquals(1, refused.tries)
        assertArrayEquals(byteArrayOf(76), HearingAidDevices.left.value(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME))

        // The current GATT object is kept, so the assertion below can show that a new one replaced
        // it.
        val lostLink = left.gatt
        HearingAidDevices.left.dropLinks()
        // An operation with no characteristic UUID, queued after the links are dropped, so the
        // service runs into the dead link.
        service.addToQueue(GattOperation(4, left, null))
        idle(1)
        assertNotSame(lostLink, left.gatt)
        val manager = app.getSystemService(BluetoothManager::class.java)
        // The system's Bluetooth manager reports the aid connected again over GATT.
        assertEquals(BluetoothProfile.STATE_CONNECTED, manager.getConnectionState(left.device, BluetoothProfile.GATT))
    }
}
