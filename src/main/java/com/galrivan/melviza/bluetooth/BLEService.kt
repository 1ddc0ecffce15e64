/*
 * Runs a bound Android service that finds hearing aids and charging cases over Bluetooth LE,
 * connects to them and keeps their characteristic values in two shared view models. Each GATT
 * request (connect, discover services, bond, read, write, enable notifications, descriptor write)
 * is wrapped in a GattOperation and sent through one command queue. runBleQueue starts exactly one
 * request at a time. The matching GATT callback or bond broadcast then calls queueActionCompleted
 * or queueActionFailed to start the next one. A connection passes through these stages in order:
 * connect, discover services, sort the device into hearing aid or charging case, then queue that
 * type's reads, bonding and notification setup. Read results are stored on the HearingAid and can
 * queue further writes, for program names, left/right EQ sync and the radio reconnect.
 */
package com.galrivan.melviza.bluetooth

import android.Manifest
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.galrivan.melviza.R
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel
import com.galrivan.melviza.models.GattOperation
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.ui.connectbt.ScanDevicesFragment
import com.galrivan.melviza.utils.HearingAidStatusHelper
import com.galrivan.melviza.utils.SharedPrefs
import com.google.gson.Gson

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Clients bind and reach this instance through BLEServiceBinder.service, then call scanForDevices,
 * stopScanForDevices, disconnectFromBluetoothDevices and the queue methods directly.
 */
class BLEService : Service() {
    private var bluetoothManager: BluetoothManager? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Stays null until scanForDevices first runs, and each call to scanForDevices replaces it with
     * a new empty list. It is the dedup list for scan results and bonded devices, so an address
     * already in it is not connected again.
     */
    var devicesDiscovered: MutableList<BluetoothDevice>? = null
    /**
     * Guards scanForDevices against starting a second scan. onConnectionStateChange reads it to
     * decide whether a disconnected device should be removed from devicesDiscovered.
     */
    private var isScanning = false
    /**
     * Holds GATT operations in the order they were added. Failed operations that are retried are
     * put back at the tail with offer, not at the head.
     */
    private var commandQueue: ConcurrentLinkedQueue<GattOperation>? = ConcurrentLinkedQueue()
    /**
     * True from the moment runBleQueue starts an operation until queueActionCompleted clears it.
     * While it is true, addToQueue only enqueues, so only one GATT request is ever in flight.
     */
    private var commandQueueBusy = false
    /**
     * The operation that is in flight, or null when the queue is idle. Callbacks use its
     * hearingAid and action to know which device and request a result belongs to. Most callbacks
     * ignore a result when this is null.
     */
    var currentOperation: GattOperation? = null
    /**
     * Filled on first use by setPreviouslyPairedAddresses. After that it is kept, so
     * connectToBondedDevices reuses the same addresses on every later call.
     */
    private var pairedAddresses: MutableList<String>? = null
    /**
     * Taken from getInstance, so the same set and discovered lists are presumably seen by the UI.
     * Many handlers below call setSet or setDiscoveredSets with the current value only to make
     * observers redraw.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel = ConnectedHearingAidsViewModel.getInstance()
    var discoveredHearingAidsViewModel: DiscoveredHearingAidsViewModel = DiscoveredHearingAidsViewModel.getInstance()
    private val binder: IBinder = BLEServiceBinder()
    /**
     * Set by setBleServiceCallback. didReadNewFittingCurve dereferences it with !!, so a client
     * must set it before a SOUND_SHAPE_FITTING read completes.
     */
    private var bleServiceCallback: BLEServiceCallback? = null

    /**
     * Every bind gets the same binder instance. This is a local bind: the binder exposes the
     * service object itself and does not go through AIDL.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Gives bound clients in the same process a direct reference to the outer service instance.
     */
    inner class BLEServiceBinder : Binder() {
        val service: BLEService
            get() = this@BLEService
    }

    /**
     * The one notification the service sends to its client. It fires after a SOUND_SHAPE_FITTING
     * read, passing the address of the device that was read.
     */
    interface BLEServiceCallback {
        fun didReadNewFittingCurve(haAddress: String?)
    }

    /**
     * Drops everything that is waiting and also abandons the in-flight operation.
     * queueActionCompleted clears currentOperation and the busy flag. Any callback that arrives
     * later for that request then finds currentOperation null and is ignored or just completes.
     */
    fun clearCommandQueue() {
        commandQueue?.clear()
        queueActionCompleted()
    }

    /**
     * Only clears the flag. Stopping the platform scan itself is done in stopScanForDevices, which
     * also clears the flag.
     */
    fun stopScanning() {
        isScanning = false
    }

    /**
     * Registering the bond receiver happens here and not in onCreate. So bond broadcasts,
     * including the BOND_BONDED that completes a queued bond operation, are only seen once a
     * client has set a callback.
     */
    fun setBleServiceCallback(bleServiceCallback: BLEServiceCallback?) {
        this.bleServiceCallback = bleServiceCallback
        registerReceiver(
            bondStateReceiver,
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        )
        Log.wtf(TAG, "setBleServiceCallback")
    }

    /**
     * The receiver may already have been unregistered by disconnectFromBluetoothDevices, or never
     * registered at all. Context.unregisterReceiver throws in that case, hence the try/catch.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            Log.wtf(TAG, "service - onDestroy() unregisterReceiver")
            unregisterReceiver(bondStateReceiver)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * All connections created through the queue or through
     * addAlreadyPairedHearingAidsToDiscoveredList use this callback, via the gattCallback field.
     * It turns platform events into queue completions and view model updates.
     */
    private val bleGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            Log.wtf(
                TAG,
                "ON CONNECTION STATE CHANGED " + gatt.device.address + " " + status + " " + newState
            )
            // Only STATE_DISCONNECTED and STATE_CONNECTED change anything. The other states are
            // logged only. Note that no branch here calls queueActionCompleted: the connect
            // operation has already completed right after connectGatt returned.
            when (newState) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    Log.wtf(
                        TAG,
                        "STATE_DISCONNECTED " + gatt.device.address + " isScanning? " + isScanning
                    )
                    val disconnectedAddress = gatt.device.address
                    // Drops the disconnected device's pending operations, and abandons its
                    // in-flight one. Its reads and writes could never finish on a closed link, so
                    // leaving them would stall the queue for the other devices.
                    clearQueueForHearingAidActions(disconnectedAddress)
                    resetCharacteristicsOnDisconnect(disconnectedAddress)
                    // During a scan, removing the address lets the next advertisement from that
                    // device pass the dedup check in onScanResult, which queues a fresh connect.
                    // Outside a scan the entry is left alone.
                    if (isScanning) {
                        Log.wtf(TAG, "if= remove from discovered")
                        removeFromDiscovered(disconnectedAddress)
                    }
                    discoveredHearingAidsViewModel.setDiscoveredSets(
                        discoveredHearingAidsViewModel.discoveredSets.value
                    )
                    connectedSetViewModel.setSet(connectedSetViewModel.set.value)
                }

                BluetoothProfile.STATE_DISCONNECTING -> {
                    Log.wtf(TAG, "STATE_DISCONNECTING")
                }

                BluetoothProfile.STATE_CONNECTING -> {
                    Log.wtf(TAG, "STATE_CONNECTING")
                }

                BluetoothProfile.STATE_CONNECTED -> {
                    Log.wtf(TAG, "Connected: " + gatt.device.address)
                    // Reuses the HearingAid already held in the connected set or a discovered set,
                    // so the object the UI shows gets the new gatt. A new HearingAid is only built
                    // for an address found in neither.
                    var h = getPrevConnectedAidWithAddress(gatt.device.address)
                    if (h == null) {
                        h = HearingAid(gatt)
                    }

                    // Service discovery is queued and not called directly. It therefore waits
                    // behind any request already in flight for another device.
                    h.setGatt(gatt)
                    // discover services
                    addToQueue(GattOperation(4, h, null))
                    // refresh the view
                    discoveredHearingAidsViewModel.setDiscoveredSets(
                        discoveredHearingAidsViewModel.discoveredSets.value
                    )

                    // refresh the recycler view
                    connectedSetViewModel.setSet(connectedSetViewModel.set.value)
                }

                else -> {
                    Log.wtf(TAG, "NOT SURE OF STATE")
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            Log.wtf(TAG, "DISCOVER SERVICES " + gatt.device.address)
            // The device being set up is taken from the in-flight operation, not looked up from
            // gatt. This relies on the queue having only the discovery request for this gatt in
            // flight.
            if (currentOperation == null) {
                Log.wtf(TAG, "current operation was null")
                return
            }
            // The hearing-aid service or the PICO user-controls service decides the type. If both
            // appear, the one later in gatt.services wins because each match overwrites the type.
            // A device with neither is treated as a charging case by the else branch below.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val h = currentOperation?.hearingAid
                val list = gatt.services
                h?.setServices(list)
                // Characteristics from every service are handed to the HearingAid. That lets later
                // operations look them up by UUID alone, through getCharacteristic.
                for (s in list) {
                    h?.setCharacteristics(s.characteristics)
                    if (s.uuid.toString().equals(LucidUUID.SERVICE_ANDROID_HEARING_AID.toString(), ignoreCase = true)) {
                        // this is a hearing aid
                        Log.wtf(TAG, "SERVICE DISCOVERED: it's a hearing aid!")
                        h?.setDeviceType(HearingAid.DeviceType.HEARING_AID)
                    } else if (s.uuid.toString().equals(LucidUUID.SERVICE_PICO_USER_CONTROLS.toString(), ignoreCase = true)) {
                        // this is a charger
                        Log.wtf(TAG, "SERVICE DISCOVERED: it's a chaging case!")
                        h?.setDeviceType(HearingAid.DeviceType.CHARGING_CASE)
                    }
                }
                // Both continue paths only enqueue operations. They cannot start until
                // queueActionCompleted at the end of this method clears the busy flag, so
                // discovery is finished before the first read.
                if (h != null && h.deviceType == HearingAid.DeviceType.HEARING_AID) {
                    continueHearingAidConnection(h, gatt)
                } else {
                    h?.setDeviceType(HearingAid.DeviceType.CHARGING_CASE)
                    continueChargerConnection(h)
                }
            } else {
                // Toasts must be shown on the main thread, and GATT callbacks are not guaranteed
                // to run there.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        applicationContext,
                        applicationContext.getString(R.string.discover_services_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // A failed discovery is action 4 with no characteristic UUID, so queueActionFailed
                // does not retry it. Instead it closes the gatt and queues a new auto-connect for
                // the same device.
                queueActionFailed()
                return
            }
            queueActionCompleted()
        }

        // Callback reporting the result of a characteristic read operation
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // Runs for every read started by the queue, including the program, EQ and fitting
            // reads queued by earlier reads.
            super.onCharacteristicRead(gatt, characteristic, status)
            Log.wtf(TAG, "READ STATUS : $status")
            // A null operation means the queue was cleared while this read was in flight. The
            // result is dropped and the queue is left as it is.
            if (currentOperation == null) {
                return
            }
            // 133: generic GATT error
            if (status == 133) {
                queueActionFailed()
                return
            }
            // When a read fails with a status other than 133, it is still treated as done.
            // Processing continues with whatever value the characteristic holds.
            val h = currentOperation?.hearingAid
            // MAKE SURE WE SAVE THE VALUE
            val value = characteristic.value ?: ByteArray(0)
            if (value.isNotEmpty()) {
                h?.setCharacteristicValue(characteristic.uuid, value)
                Log.wtf(
                    TAG, "onCharacteristicRead " +
                            currentOperation?.hearingAid?.device?.address +
                            " CHARACTERISTIC: " + characteristic.uuid +
                            " VALUE: " + Gson().toJson(
                        currentOperation?.hearingAid?.getCharacteristicByteArray(
                            characteristic.uuid
                        )
                    )
                            + " TO STRING: " + (currentOperation?.hearingAid?.getCharacteristicValueString(characteristic.uuid))
                )
                // Each handler checks the UUID itself and returns early for characteristics it
                // does not handle. Every non-empty read can therefore go through all three.
                handleProgramSetup(characteristic, h)
                handleSyncHearingAidEQ(characteristic)
                handleReconnectForStreamingWorkaround(gatt.device, characteristic.uuid)
            }
            // These branches run even for an empty value. A SOUND_SHAPE_FITTING read always
            // notifies the client. A device-type read saves -1 when there is no hearing aid or no
            // integer value.
            if (characteristic.uuid == LucidUUID.SOUND_SHAPE_FITTING) {
                didReadNewFittingCurve(gatt.device.address)
            } else if (characteristic.uuid == LucidUUID.HA_DEVICE_TYPE_ID) {
                val deviceTypeID: Int = h?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) ?: -1
                SharedPrefs.save(applicationContext, "HEARING_AID_TYPE_ID", deviceTypeID)
            }
            // The next operation is started before displayScanResult runs. displayScanResult
            // therefore runs with currentOperation already set to the next request, or null, but
            // it only uses its own parameter.
            queueActionCompleted()
            // Runs after every successful or empty read. The device is placed into the connected
            // or discovered view model repeatedly as its values arrive.
            displayScanResult(h)
        }

        // Callback indicating the result of a characteristic write operation
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            // If a write fails, this callback is still the completion signal. The queue moves on
            // whatever the status is.
            super.onCharacteristicWrite(gatt, characteristic, status)
            Log.wtf(
                TAG,
                "onCharacteristicWrite " + gatt.device.address + " UUID " + characteristic.uuid
            )
            // Happens when the queue was cleared while the write was in flight. Completing here
            // keeps the queue moving.
            if (currentOperation == null) {
                Log.wtf(TAG, "Current Operation Was Null, Return")
                queueActionCompleted()
                return
            } else {
                // Stores the value carried by the characteristic, which is the value just written,
                // on whichever member of the connected set has this address.
                updateAfterWriteOrNotify(
                    gatt.device,
                    characteristic.uuid,
                    characteristic.value
                )
                // WRITE_TYPE_NO_RESPONSE writes skip the view refresh, so a rapid series of such
                // writes does not redraw the set for each one.
                if (currentOperation == null || currentOperation!!.writeType != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
                    connectedSetViewModel.setSet(connectedSetViewModel.set.value)
                }
            }
            queueActionCompleted()
        }

        // Callback triggered as a result of a remote characteristic notification.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // Notifications are not queue operations, so this never completes anything in the
            // queue. It only stores the value, checks the packet-loss workaround and refreshes the
            // view.
            super.onCharacteristicChanged(gatt, characteristic)
            Log.wtf(
                TAG,
                "Notify -- DEVICE: " + gatt.device.address + " UUID " + characteristic.uuid + " VALUE: " + Gson().toJson(
                    characteristic.value
                )
            )
            updateAfterWriteOrNotify(gatt.device, characteristic.uuid, characteristic.value)
            handleReconnectForStreamingWorkaround(gatt.device, characteristic.uuid)
            connectedSetViewModel.setSet(connectedSetViewModel.set.value)
        }

        // Callback reporting the result of a descriptor read operation.
        override fun onDescriptorRead(
            gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            // Descriptor reads are never queued by this service, so there is nothing to complete.
            super.onDescriptorRead(gatt, descriptor, status)
            Log.wtf(TAG, "onDescriptorRead")
        }

        // Callback indicating the result of a descriptor write operation.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            // Only a queued descriptor write, action 7, waits for this callback. Descriptor writes
            // from any other source are logged and ignored.
            super.onDescriptorWrite(gatt, descriptor, status)
            Log.wtf(TAG, "onDescriptorWrite")
            if (currentOperation != null && currentOperation!!.action == 7) {
                queueActionCompleted()
            }
        }

        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
            super.onReliableWriteCompleted(gatt, status)
            Log.wtf(TAG, "onReliableWriteCompleted")
        }

        // Callback reporting the RSSI for a remote device connection.
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            // Reported for whichever device the RSSI read belonged to, and regardless of status.
            // The value is pushed as the set's single RSSI.
            connectedSetViewModel.setRssi(rssi)
            Log.wtf(TAG, "onReadRemoteRssi")
        }

        // Callback indicating the MTU for a given device connection has changed.
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            Log.wtf(TAG, "onMtuChanged")
        }

        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status)
            Log.wtf(TAG, "onPhyUpdate")
        }

        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyRead(gatt, txPhy, rxPhy, status)
            Log.wtf(TAG, "onPhyRead")
        }
    }
    // Dropped by disconnectFromBluetoothDevices, given back by initBluetooth.
    private var gattCallback: BluetoothGattCallback? = bleGattCallback

    /*
     * Callback handles all incoming packets from scan operations.
     */
    private val scanCallback: ScanCallback = object : ScanCallback() {
        // Settings use a report delay of 0, so each match arrives here one at a time.
        // onBatchScanResults only logs.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            // Only the first advertisement from an address gets past this check. Later ones return
            // until the address is removed again by removeFromDiscovered, stopScanForDevices or a
            // new scanForDevices.
            for (d in devicesDiscovered ?: ArrayList()) {
                // if the device has ever been connected to before, it's in our discovered list
                if (d.address.equals(device.address, ignoreCase = true)
                ) {
                    return
                }
            }
            // The device is recorded before its connection is queued. This way a second
            // advertisement from it cannot queue a duplicate connect while the first is still
            // waiting.
            devicesDiscovered?.add(device)
            Log.wtf(TAG, "~~Scan Callback (1) ${device.address} ${getDeviceName(device)}")
            // The HearingAid starts without a gatt. Running the connect operation stores the gatt
            // on it, and onConnectionStateChange later looks the device up again by address.
            val h = HearingAid(null)
            h.setDevice(device)
            // connect without autoconnect
            addToQueue(
                GattOperation(
                    0,
                    h,
                    null,
                    false
                )
            )
        }

        // Never reached under the settings used in scanForDevices, because its report delay is 0.
        override fun onBatchScanResults(results: List<ScanResult>)
        {
            super.onBatchScanResults(results)
            Log.wtf(BT_TAG, "scan batch result")
        }

        // Only logged. isScanning stays true, so a later scanForDevices returns early until
        // stopScanForDevices or stopScanning resets the flag.
        override fun onScanFailed(errorCode: Int)
        {
            super.onScanFailed(errorCode)
            Log.wtf(BT_TAG, "scan failed:$errorCode")
        }
    }

    // follows bond state changes of the devices
    private val bondStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        /*
            // Use to detect and ensure bonding
            Bonding not started = -1
            Bonding = 11
            Bonding complete = 12
            Bonding lost = 10
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Both extras are read with defaults. EXTRA_BOND_STATE falls back to Int.MIN_VALUE and
            // ends in the else branch. EXTRA_PREVIOUS_BOND_STATE falls back to -1.
            Log.d(TAG, "bondStateReceiver " + intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Int.MIN_VALUE))
            val action = intent.action
            val device =
                intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            if (action != null && device != null) {
                if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                    val newBondState =
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Int.MIN_VALUE)
                    val prevBondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        -1
                    )
                    Log.wtf(TAG, "Bond STATE CHANGED from " + prevBondState + " to " + newBondState)
                    // Only two transitions act. BOND_NONE right after BOND_BONDING is taken as the
                    // user refusing the pairing prompt. BOND_BONDED finishes a queued bond.
                    when (newBondState) {
                        BluetoothDevice.BOND_NONE -> {
                            Log.d(TAG, "Bonding NONE")
                            // BOND_NONE coming from BOND_BONDED, or from an unknown previous
                            // state, is only logged as a lost bond. No cleanup is done.
                            if (prevBondState == BluetoothDevice.BOND_BONDING) {
                                // this means the user cancelled bonding
                                Log.wtf(TAG, "User cancelled Bond")
                                handleUserCancelledBond()
                            } else {
                                Log.e(TAG, "Bond Lost")
                            }
                        }
                        BluetoothDevice.BOND_BONDING -> Log.d(TAG, "Bonding Started")
                        // The queued bond operation completes on any BOND_BONDED broadcast while
                        // it is in flight. The device in the broadcast is not compared with the
                        // device in the operation.
                        BluetoothDevice.BOND_BONDED -> {
                            Log.d(TAG, "Bonding succeeded " + device.address)
                            // a queued bond operation is finished
                            if (currentOperation != null &&
                                currentOperation!!.action == 3
                            ) {
                                queueActionCompleted()
                            }
                        }
                        else -> Log.d(TAG, "Bonding NULL")
                    }
                }
            }
        }
    }

    /**
     * Runs after a read. A read of the available-programs bitmask fans out into per-program
     * requests. A later read of a program name stores that name under the program ID that was
     * selected just before it.
     */
    private fun handleProgramSetup(characteristic: BluetoothGattCharacteristic, h: HearingAid?) {
        if (characteristic.uuid == LucidUUID.CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK) {
            val demoMode = connectedSetViewModel.set?.value?.isDemoMode ?: false
            // getAvailableProgramIds receives the connected set's demo flag. When there is no set
            // it gets false, and a null HearingAid yields no IDs.
            val programIDs = h?.getAvailableProgramIds(demoMode) ?: ArrayList<Int>()
            for (id in programIDs) {
                Log.wtf(TAG, "Program ID: $id")
                // Each ID is sent as a single unsigned byte, so only the low 8 bits are kept. For
                // example 3 becomes 0x03 and 260 becomes 0x04.
                val value = byteArrayOf((id and 0xFF).toByte())
                // Sets the cached value locally right away. runBleQueue sets it again from the
                // operation's own value just before writing.
                h?.getCharacteristic(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID)?.setValue(value)
                // For each ID three operations are queued in order: write the selected ID, read it
                // back, then read the name. IDs [1, 3] give W1, R-id, R-name, W3, R-id, R-name.
                // Because the queue keeps this order, each name read follows the selection it
                // belongs to.
                addToQueue(
                    GattOperation(
                        2,
                        h,
                        LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID,
                        value,
                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    )
                )
                // get the name for each
                addToQueue(
                    GattOperation(
                        1,
                        h,
                        LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID
                    )
                )
                addToQueue(
                    GattOperation(
                        1,
                        h,
                        LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME
                    )
                )

            }
        } else if (characteristic.uuid == LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME) {
            Log.wtf(
                TAG,
                "Set Program Name: " + currentOperation?.hearingAid?.getCharacteristicValueString(
                    LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME
                )
            )
            // Pairs the most recently read selected program ID with the name just read. This
            // depends on the name being read after the matching ID read, as queued above.
            currentOperation?.hearingAid?.setProgramName(
                currentOperation?.hearingAid?.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID),
                currentOperation?.hearingAid?.getCharacteristicValueString(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME)
            )
        }
    }

    /**
     * Keeps the five EQ and balance values equal on both ears. After one side is read, a differing
     * value is written to the other side, and the cache is updated at once so the next read does
     * not trigger the sync again.
     */
    private fun handleSyncHearingAidEQ(characteristic: BluetoothGattCharacteristic) {
        val set = connectedSetViewModel.set.value
        // HearingAidStatusHelper.areBothConnected decides whether both sides are connected.
        // Without both sides there is nothing to compare, so the method returns.
        if (!HearingAidStatusHelper.areBothConnected(set, bluetoothManager)) return
        val characteristicUUIDs = arrayOf<UUID>(
            LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC,
            LucidUUID.CHARACTERISTIC_BASS,
            LucidUUID.CHARACTERISTIC_EQ_MID_1,
            LucidUUID.CHARACTERISTIC_EQ_MID_2,
            LucidUUID.CHARACTERISTIC_TREBLE
        )
        // At most one of the five UUIDs can equal the characteristic, so at most one pass of this
        // loop does any work.
        for (uuid in characteristicUUIDs) {
            // only continue of if it is equal to either balance, bass, mid 1, mid 2, or treble
            if (!characteristic.uuid.equals(uuid) || set == null)
                    continue
            // Signed reads, so negative settings compare correctly. Either side may be null when
            // that ear has no value.
            var leftValue = set.left?.getCharacteristicValueIntSigned(uuid)
            var rightValue = set.right?.getCharacteristicValueIntSigned(uuid)
            // -999 marks a value that is not available
            if (leftValue != null && leftValue == -999 || rightValue != null && rightValue == -999)
                // break and continue have the same effect here, because no later UUID in the array
                // can match the same characteristic.
                break
            // Null counts as different from any number. For example, left 2 and right null leads
            // to a write of 2 to the right ear.
            if (leftValue != rightValue) {
                Log.wtf(TAG, "VALUE NEEDS SYNC " + uuid + " " + leftValue + " vs " + rightValue)
                val value = ByteArray(1)
                // Left is the source unless it is exactly 0. Left 3, right -2 writes 3 to the
                // right ear. Left 0, right 5 writes 5 to the left ear. Left null, right 4 writes 0
                // to the right ear. toByte keeps the low byte, so -2 goes out as 0xFE.
                if (leftValue == null || leftValue != 0) { // unless the left is 0, copy the left value into the right
                    value[0] = (if (leftValue != null) leftValue else 0).toByte()
                    addToQueue(
                        GattOperation(
                            2,
                            set.right,
                            uuid,
                            value,
                            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        )
                    )
                    // Writing the cache immediately makes both sides compare equal on the next
                    // read of this UUID, so the same sync is not queued twice.
                    set.right?.setCharacteristicValue(uuid, value)
                } else {
                    value[0] = (if (rightValue != null) rightValue else 0).toByte()
                    addToQueue(
                        GattOperation(
                            2,
                            set.left,
                            uuid,
                            value,
                            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        )
                    )
                    set.left?.setCharacteristicValue(uuid, value)
                }
            }
        }
    }

    /**
     * The charger's CONSIDERED_CONNECTED_CHARGER_CASE value is cleared on every disconnect,
     * whichever device dropped. Left and right are reset only when the address matches.
     */
    private fun resetCharacteristicsOnDisconnect(btAddress: String) {
        Log.wtf(TAG, "Reset Characteristics on Disconnect")
        val set = connectedSetViewModel.set.value ?: return
        val left = set.left
        val right = set.right
        val charger = set.chargingCase
        // Addresses are compared ignoring case, the same as in removeFromDiscovered and
        // clearQueueForHearingAidActions.
        if (left != null && left.device != null && left.device.address
                .equals(btAddress, ignoreCase = true)
        ) {
            resetCharacteristics(left)
        }
        if (right != null && right.device != null && right.device.address
                .equals(btAddress, ignoreCase = true)
        ) {
            resetCharacteristics(right)
        }
        charger?.setCharacteristicValue(LucidUUID.CONSIDERED_CONNECTED_CHARGER_CASE, null)
    }

    /**
     * Clears the program and EQ values so the UI does not show stale settings, and so
     * handleSyncHearingAidEQ does not compare against old values after a reconnect. The device and
     * gatt stay untouched.
     */
    private fun resetCharacteristics(h: HearingAid) {
        // delete read values from all prev vals but address
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC, null) // balance
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_BASS, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_TREBLE, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_EQ_MID_1, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_EQ_MID_2, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_ID, null)
        h.setCharacteristicValue(LucidUUID.CHARACTERISTIC_SELECTED_PROGRAM_NAME, null)
    }

    /**
     * Called for both reads and notifications. If a packet-loss value of 1 arrives, a radio
     * reconnect write is queued. This only happens when bit 6 of that device's
     * left/right/accessory value is set.
     */
    private fun handleReconnectForStreamingWorkaround(device: BluetoothDevice, uuid: UUID) {
        // get the hearing aid from the device
        if (!uuid.equals(LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS)) return
        // The device must be a member of the connected set. A device that is only discovered is
        // ignored here.
        val h: HearingAid? = HearingAidStatusHelper.getHearingAidFromAddress(
            connectedSetViewModel.set.value, device.address
        )
        if (h != null && h.getBitValue(
                6,
                LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY
            ) != 0 && uuid.equals(LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS)
        ) {
            val epl = h.getCharacteristicValueInt(uuid)
            Log.wtf(BT_TAG, "CHARACTERISTIC_EXCESSIVE_PACKET_LOSS " + epl + " " +
                        h.device.address)
            // Any value other than 1, including 0 or a missing value, queues nothing. The radio
            // reconnect write is excluded from retries in queueActionFailed, so it is sent at most
            // once per trigger.
            if (epl == 1) {
                // ask the hearing aid to reconnect its radio
                addToQueue(
                    GattOperation(
                        2,
                        h,
                        LucidUUID.CHARACTERISTIC_RADIO_RECONNECT,
                        byteArrayOf(1),
                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    )
                )
            }
        }
    }

    /**
     * Resets to a fresh, unpaired state and starts a new scan. The order matters: the queue is
     * emptied first so no leftover request runs against the closing gatts.
     */
    private fun handleUserCancelledBond() {
        Log.wtf(TAG, "Handle user cancelled bond")
        // clear the queue
        commandQueue?.clear()
        // Also abandons the in-flight request, which is usually the bond operation still waiting
        // for BOND_BONDED.
        queueActionCompleted()
        disconnectFromSet()
        // PREVIOUSLY_PAIRED is written back as false after clearAll. scanForDevices then takes the
        // fresh-scan branch instead of reconnecting to the stored addresses.
        SharedPrefs.clearAll(applicationContext)
        SharedPrefs.save(applicationContext, "PREVIOUSLY_PAIRED", false)
        ScanDevicesFragment.connectStarted = false
        // The discovered list is cleared in place and then republished, so observers see the empty
        // list.
        discoveredHearingAidsViewModel.discoveredSets?.value?.clear()
        discoveredHearingAidsViewModel.setDiscoveredSets(
            discoveredHearingAidsViewModel.discoveredSets.value
        )
        // devicesDiscovered is reset inside scanForDevices, so devices seen before the cancelled
        // bond can be found again.
        scanForDevices()
    }

    /**
     * Closes only the left and right gatts and clears their references. The charging case and the
     * discovered sets are not touched.
     */
    private fun disconnectFromSet() {
        if (connectedSetViewModel.set.value == null)
            return
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            bluetoothPermissionNotGrantedAction()
            return
        }
        // Calling close after disconnect frees the client handle. Setting the field to null makes
        // later queue operations for this device fail the gatt null check instead of using a
        // closed gatt.
        val left = connectedSetViewModel.set?.value?.left
        val right = connectedSetViewModel.set?.value?.right
        if (left != null && left.gatt != null) {
            left.gatt.disconnect()
            left.gatt.close()
            left.gatt = null
        }
        if (right != null && right.gatt != null) {
            right.gatt.disconnect()
            right.gatt.close()
            right.gatt = null
        }
    }

    /**
     * Stores a written or notified characteristic value on the matching device of the connected set.
     *
     * @param device device the value belongs to
     * @param characteristicUUID characteristic
     * @param value new value
     */
    private fun updateAfterWriteOrNotify(
        device: BluetoothDevice,
        characteristicUUID: UUID,
        value: ByteArray
    ) {
        // if you tried to update when no connectedSetViewModel is instantiated, then we know something went wrong
        if (connectedSetViewModel.set.value == null) {
            Log.wtf(TAG, "connected set view model was null, dont update")
            return
        }
        // The first member of the set whose address matches gets the value, checked in the order
        // left, right, charger. An address matching none of them is ignored.
        val left = connectedSetViewModel.set?.value?.left
        val right = connectedSetViewModel.set?.value?.right
        val charger = connectedSetViewModel.set?.value?.chargingCase
        if (left != null && left.device != null && device.address
                .equals(left.device.address, ignoreCase = true)
        ) {
            left.setCharacteristicValue(characteristicUUID, value)
        } else if (right != null && right.device != null && device.address
                .equals(right.device.address, ignoreCase = true)
        ) {
            right.setCharacteristicValue(characteristicUUID, value)
        } else if (charger != null && charger.device != null && device.address
                .equals(charger.device.address, ignoreCase = true)
        ) {
            charger.setCharacteristicValue(characteristicUUID, value)
        }
    }

    /**
     * Used instead of a platform scan once a set has been paired. It queues an auto-connect for
     * each stored address, in the order left, right, charger.
     */
    private fun connectToBondedDevices() {
        Log.wtf(
            TAG, "Previously Paired - let's connect again...  isScanning:$isScanning" +
                    " commandQueue:" + commandQueue?.size.toString()
        )
        // The addresses are loaded from preferences only the first time. Later calls reuse the
        // cached list.
        if (pairedAddresses == null) {
            Log.wtf(
                TAG,
                "Paired Addresses was null " + commandQueue?.size.toString()
            )
            setPreviouslyPairedAddresses()
        }
        // clear queue and start again
        commandQueue?.clear()
        // Abandons anything in flight and restarts the queue from empty, so stale operations do
        // not run ahead of the reconnects.
        queueActionCompleted()
        // Auto-connect lets connectGatt wait until each device comes into range. The connect
        // operation completes right after the call, so all connects are queued back to back.
        for (s in pairedAddresses ?: emptyList()) {
            val h = HearingAid(null)
            h.setDevice(bluetoothAdapter?.getRemoteDevice(s))
            // connect with autoconnect
            addToQueue(
                GattOperation(
                    0,
                    h,
                    null,
                    true
                )
            )
        }
    }

    /**
     * Skips null or empty entries. With only left and charger stored, the list is [left, charger].
     */
    private fun setPreviouslyPairedAddresses() {
        pairedAddresses = ArrayList()
        val leftAddress =
            SharedPrefs.getString(this, "LEFT_HEARING_AID_ADDRESS")
        val rightAddress =
            SharedPrefs.getString(this, "RIGHT_HEARING_AID_ADDRESS")
        val chargerAddress =
            SharedPrefs.getString(this, "CHARGING_CASE_ADDRESS")
        if (leftAddress != null && !leftAddress.isEmpty()) {
            pairedAddresses?.add(leftAddress)
        }
        if (rightAddress != null && !rightAddress.isEmpty()) {
            pairedAddresses?.add(rightAddress)
        }
        if (chargerAddress != null && !chargerAddress.isEmpty()) {
            pairedAddresses?.add(chargerAddress)
        }
    }

    /**
     * Must run before any scan or connect. scanForDevices calls it again when the scanner or
     * gattCallback is missing, for example after disconnectFromBluetoothDevices.
     */
    fun initBluetooth() {
        Log.wtf(TAG, "INIT BLUETOOTH")
        bluetoothManager =
            this.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager?.adapter
        bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
        gattCallback = bleGattCallback
    }

    /**
     * Tears down every connection, the receiver and the scan, and empties both view models. A
     * later scanForDevices is needed to start again.
     */
    fun disconnectFromBluetoothDevices() {
        val connectedDevices = ArrayList<HearingAid>()
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_ADMIN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            bluetoothPermissionNotGrantedAction()
            stopScanForDevices()
            return
        }
        // The same HearingAid can appear in both a discovered set and the connected set. It may
        // then be disconnected and closed twice.
        if (discoveredHearingAidsViewModel.discoveredSets.value != null) {
            for (discoverDevicesSet in discoveredHearingAidsViewModel.discoveredSets?.value
                ?: ArrayList()) {
                if (discoverDevicesSet.left != null) connectedDevices.add(discoverDevicesSet.left!!)
                if (discoverDevicesSet.right != null) connectedDevices.add(discoverDevicesSet.right!!)
                if (discoverDevicesSet.chargingCase != null) connectedDevices.add(discoverDevicesSet.chargingCase!!)
            }
        }
        if (connectedSetViewModel.set.value != null) {
            val left = connectedSetViewModel.set?.value?.left
            val right = connectedSetViewModel.set?.value?.right
            if (left != null) connectedDevices.add(left)
            if (right != null) connectedDevices.add(right)
            val charger = connectedSetViewModel.set?.value?.chargingCase
            if (charger != null) connectedDevices.add(charger)
        }
        // The gatt fields are left set after close. Code that checks only for a non-null gatt can
        // still find these closed handles.
        for (h in connectedDevices) {
            if (h.gatt != null) {
                Log.wtf(TAG, "Disconnect: " + h.gatt.device.address)
                h.gatt.disconnect()
                h.gatt.close()
            } else {
                Log.wtf(TAG, "Disconnect: ~~~ GATT WAS NULL")
            }
        }
        // Setting bluetoothManager to null also affects continueHearingAidConnection. Any
        // connection that completes service discovery after this point is dropped there, as long
        // as a permission is granted.
        if (bluetoothManager != null) {
            bluetoothManager!!.adapter?.cancelDiscovery()
            bluetoothManager = null
        }
        bluetoothAdapter?.cancelDiscovery()
        try {
            // A second call, or a call before setBleServiceCallback, would throw here. The
            // exception is only logged.
            unregisterReceiver(bondStateReceiver)
        } catch (e: Exception) {
            if(e.message != null)
                Log.e("Error Error:", e.message!!)
        }
        bluetoothLeScanner?.flushPendingScanResults(scanCallback)
        stopScanForDevices()
        // The discovered list is replaced with a new empty one, not cleared in place, and the
        // connected set is set to null.
        discoveredHearingAidsViewModel.discoveredSets.value = ArrayList()
        connectedSetViewModel.set.value = null
        // With the callback gone, scanForDevices sees gattCallback null and calls initBluetooth
        // before connecting again.
        gattCallback = null
    }

    /**
     * The entry point for finding devices. It either reconnects to stored addresses or runs a
     * filtered LE scan and also connects to bonded devices whose name contains "HA".
     */
    fun scanForDevices() {
        Log.wtf(TAG, "Scan for devices ** ~~")
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            bluetoothPermissionNotGrantedAction()
            return
        }
        // A new dedup list on every call, so devices seen in earlier scans are accepted again.
        devicesDiscovered = ArrayList()
        // Brings back the manager, adapter, scanner and gatt callback after
        // disconnectFromBluetoothDevices or a first start.
        if (bluetoothLeScanner == null || gattCallback == null) initBluetooth()
        // The paired path never starts a platform scan and ignores isScanning. It clears the queue
        // and queues auto-connects for the stored addresses.
        if (SharedPrefs.getBoolean(applicationContext, "PREVIOUSLY_PAIRED")) {
            Log.wtf(TAG, "PREVIOUSLY PAIRED")
            connectToBondedDevices()
        } else {
            // Prevents a second startScan with the same callback while one is running.
            if (isScanning) {
                Log.wtf(TAG, "IS Scanning already, return")
                return
            }
            isScanning = true

            Log.wtf(TAG, "START SCANNING - DID NOT PAIR BEFORE")
            // An advertisement passes if it matches any filter in the list. Here that is service
            // data under ANDROID_HEARING_AID with an empty data match, or
            // SERVICE_PICO_CASE_INFO_SERVICE among the advertised service UUIDs.
            val scanFilter = ScanFilter.Builder()
                .setServiceData(ParcelUuid(LucidUUID.ANDROID_HEARING_AID), ByteArray(0))
                .build()
            val scanFilter2 = ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(LucidUUID.SERVICE_PICO_CASE_INFO_SERVICE))
                .build()
            val scanFilters = ArrayList<ScanFilter>()
            scanFilters.add(scanFilter)
            scanFilters.add(scanFilter2)

            // Low-latency, aggressive matching with no report delay delivers each advertisement to
            // onScanResult as soon as possible.
            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                .setReportDelay(0L)
                .build()

            if (bluetoothLeScanner == null) initBluetooth()
            try {
                bluetoothLeScanner?.startScan(
                    scanFilters,
                    settings,
                    scanCallback
                )
                // Runs only if startScan did not throw. Bonded devices do not need to advertise to
                // be connected this way.
                addAlreadyPairedHearingAidsToDiscoveredList()
            } catch (ne: NullPointerException) {
                ne.printStackTrace()
            }
        }
    }

    /**
     * Connects to the already bonded devices whose name contains "HA".
     *
     * @throws NullPointerException a null pointer exception error
     */
    @Throws(NullPointerException::class)
    private fun addAlreadyPairedHearingAidsToDiscoveredList() {
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            bluetoothPermissionNotGrantedAction()
            return
        }
        // Goes through the adapter's bonded devices. Those whose name contains "HA" are connected
        // straight away with auto-connect, bypassing the command queue.
        for (device in bluetoothAdapter?.bondedDevices ?: ArrayList<BluetoothDevice>()) {
            if (device != null && getDeviceName(device) != "") {
                // contains is case-sensitive, so "Left HA" matches and "left ha" does not. A
                // device with no readable name returns "" and was already skipped.
                if (getDeviceName(device).contains("HA")) {
                    Log.wtf(
                        TAG, "Try to connect to prev paired device: " +
                                getDeviceName(device)
                    )
                    // Skips an address already taken from a scan result, so the same device does
                    // not get a second connection.
                    if (devicesDiscovered?.any { it.address.equals(device.address, ignoreCase = true) } == true) continue
                    devicesDiscovered?.add(device)
                    val h = HearingAid(null)
                    h.setDevice(device)
                    // The local HearingAid is not stored in a view model. When the link comes up,
                    // onConnectionStateChange looks the address up in the view models and
                    // otherwise builds a new HearingAid from the gatt.
                    h.gatt = device.connectGatt(applicationContext, true, gattCallback)
                }
            }
        }
    }

    /**
     * Matches are collected first and removed afterwards. Removing from a MutableList while
     * iterating over it with a for loop throws ConcurrentModificationException.
     */
    private fun removeFromDiscovered(btAddress: String) {
        Log.wtf(TAG, "REMOVE $btAddress")
        val removeList = ArrayList<BluetoothDevice>()
        for (d in devicesDiscovered ?: ArrayList()) {
            if (d.address.equals(btAddress, ignoreCase = true)) removeList.add(d)
        }

        // remove them from the discovered list
        for (d in removeList) {
            devicesDiscovered?.remove(d)
        }
        removeList.clear()
    }

    /**
     * Removes every queued operation for this address. If the in-flight request belongs to it,
     * queueActionCompleted is called so the queue does not wait for a callback that may never
     * arrive.
     */
    private fun clearQueueForHearingAidActions(btAddress: String?) {
        Log.wtf(TAG, "CLEAR FOR ACTIONS $btAddress")
        val removeList = ArrayList<GattOperation>()
        // Compares each operation's device address without a null check on the device. A null
        // btAddress matches no queued operation.
        for (action in commandQueue ?: emptyList()) {
            if (action.hearingAid.device
                    .address
                    .equals(btAddress, ignoreCase = true)
            ) removeList.add(action)
        }

        // remove them from the queue
        Log.wtf(
            "BLUETOOTH_LUCID",
            "CLEAR " + removeList.size.toString() + " / " + commandQueue?.size.toString() + " BLE OPERATIONS"
        )
        for (action in removeList) {
            commandQueue?.remove(action)
        }
        // When the in-flight operation is for another device, it keeps running undisturbed.
        if (currentOperation != null &&
            currentOperation?.hearingAid?.device?.address.equals(btAddress, ignoreCase = true)
        ) {
            Log.wtf("BLUETOOTH_LUCID", "Call queue action completed")
            queueActionCompleted()
        }
    }

    /**
     * Runs after discovery for a hearing aid. It always queues the display reads, and for
     * previously paired devices it schedules bonding and the full read two seconds later.
     */
    private fun continueHearingAidConnection(hearingAid: HearingAid, gatt: BluetoothGatt) {
        val TAG = TAG
        Log.wtf(TAG, "SERVICE DISCOVERED: continueHearingAidConnection")
        // bluetoothManager is null only before initBluetooth or after
        // disconnectFromBluetoothDevices. In that case a connection that finishes discovery is
        // dropped instead of being set up.
        if (bluetoothManager == null) { // without a bluetooth manager, drop the connection if we have permission
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_ADMIN
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                gatt.disconnect()
                gatt.close()
                Log.wtf(TAG, "Bluetooth Manager Was NULL")
                return
            }
        }
        val btAddress = gatt.device.address
        // The view model's HearingAid for this address is preferred over the operation's own
        // object. That way the values read next land on the object the UI already shows.
        val prevConnectedAid = getPrevConnectedAidWithAddress(btAddress)
        if (prevConnectedAid == null) {
            Log.wtf("D/BluetoothGatt", "AID NULL")
        }
        // Falls back to the object from the discovery operation when the address is in neither the
        // connected set nor any discovered set.
        val h = prevConnectedAid ?: hearingAid
        val prevPaired =
            (SharedPrefs.getBoolean(applicationContext, "PREVIOUSLY_PAIRED"))

        // read the initial ones, then try to bond
        readHearingAidCharacteristicsForDisplay(h)

        // now bond (in two seconds!)
        if (prevPaired) {
            // The display reads are queued now, and bonding with the full read comes two seconds
            // later. Devices that were not paired before get no bond from this method.
            Handler(Looper.getMainLooper()).postDelayed({ bondToHearingAidAndRead(h) }, 2000)
        }
    }

    private fun continueChargerConnection(hearingAid: HearingAid?) {
        readAllChargerCharacteristics(hearingAid)
    }

    /**
     * Searches the connected set's left and right first, then each discovered set's left and
     * right. The first match wins. Charging cases are not searched.
     */
    private fun getPrevConnectedAidWithAddress(btAddress: String): HearingAid? {
        Log.wtf(BT_TAG, "Looking for connected HAs at $btAddress")

        // Check connectedSetViewModel first
        if (connectedSetViewModel.set.value != null) {
            Log.wtf(BT_TAG, "getPrevConnectedAidWithAddress was NOT null")
            val set = connectedSetViewModel.set.value
            if (set?.left != null && set.left?.device?.address.equals(
                    btAddress,
                    ignoreCase = true
                )
            ) {
                Log.wtf(BT_TAG, "Found Left")
                return connectedSetViewModel.set?.value?.left
            }
            if (set?.right != null && set.right?.device?.address.equals(
                    btAddress,
                    ignoreCase = true
                )
            ) {
                Log.wtf(BT_TAG, "Found Right")
                return connectedSetViewModel.set?.value?.right
            }
        }
        // Reached when the connected set is null or holds neither side at this address.
        if (discoveredHearingAidsViewModel.discoveredSets.value != null) {
            for (set in discoveredHearingAidsViewModel.discoveredSets?.value
                ?: emptyList()) {
                Log.wtf(BT_TAG, "DISCOVERED HEARING AIDS IS NOT NULL")
                if (set.left != null && set.left?.device?.address.equals(btAddress, ignoreCase = true)) {
                    Log.wtf(BT_TAG, "FOUND IT IN DISCOVERED left")
                    return set.left
                }
                if (set.right != null && set.right?.device?.address.equals(btAddress, ignoreCase = true)) {
                    Log.wtf(BT_TAG, "FOUND IT IN DISCOVERED right")
                    return set.right
                }
            }
        }
        Log.wtf(BT_TAG, "DID NOT FIND ANY PREV CONNECTED AID WITH ADDRESS $btAddress")
        return null
    }

    /**
     * When previously paired, puts the hearing aid into the connected set by its saved address.
     * Otherwise adds it to the discovered hearing aids.
     *
     * @param hearingAid h
     */
    private fun displayScanResult(hearingAid: HearingAid?) {
        val TAG = TAG
        Log.wtf(TAG, hearingAid?.device?.address + " displayScanResult()")
        // The previously-paired branch places the device into the connected set by its stored
        // address. Otherwise it becomes a discovered hearing aid for the pairing UI.
        if (SharedPrefs.getBoolean(applicationContext, "PREVIOUSLY_PAIRED")) {
            val leftAddress =
                SharedPrefs.getString(this, "LEFT_HEARING_AID_ADDRESS")
            val rightAddress =
                SharedPrefs.getString(this, "RIGHT_HEARING_AID_ADDRESS")
            val chargerAddress =
                SharedPrefs.getString(this, "CHARGING_CASE_ADDRESS")
            // A new set is created when none exists yet. It is published at the end even if this
            // device did not match any stored address.
            var hearingAidSet = connectedSetViewModel.set.value
            if (hearingAidSet == null) {
                Log.wtf(TAG, "PREVIOUSLY PAIRED AND SET WAS NULL")
                hearingAidSet = HearingAidSet()
            }
            // leftUnpaired and rightUnpaired are true when no address is stored for that side. With
            // neither side stored but a charger address stored, this device becomes the charging
            // case.
            val leftUnpaired = leftAddress == null || leftAddress.isEmpty()
            // With no left and no right stored but a charger address stored, this device becomes
            // the charging case. That happens without comparing its address to the stored charger
            // address. With no addresses stored at all, the set is published unchanged.
            val rightUnpaired = rightAddress == null || rightAddress.isEmpty()

            // if neither are already paired... see if you are pico still
            if (leftUnpaired && rightUnpaired) {
                if (chargerAddress != null && !chargerAddress.isEmpty()) {
                    Log.wtf(
                        TAG,
                        "PREVIOUSLY PAIRED AND set it to charger"
                    )
                    hearingAidSet.setChargingCase(hearingAid)
                    hearingAidSet.setDeviceType(HearingAidSet.DeviceType.CHARGING_CASE)
                }
            } else { // set it to hearing aid
                hearingAidSet.setDeviceType(HearingAidSet.DeviceType.HEARING_AIDS)
                // Uses ==, so the stored address string must match exactly, case included, unlike
                // the case-insensitive comparisons elsewhere in this class. A device matching
                // neither side is left out, but the set is still marked HEARING_AIDS.
                if (hearingAid?.device?.address == leftAddress) {
                    Log.wtf(
                        TAG,
                        "PREVIOUSLY PAIRED AND set it to left"
                    )
                    hearingAidSet.setLeft(hearingAid)
                } else if (hearingAid?.device?.address == rightAddress) {
                    Log.wtf(
                        TAG,
                        "PREVIOUSLY PAIRED AND set it to right"
                    )
                    hearingAidSet.setRight(hearingAid)
                } // send it to set
            }
            connectedSetViewModel.setSet(hearingAidSet)
        } else {
            // The device is added first, then the list is republished so observers see the
            // addition.
            discoveredHearingAidsViewModel.setDiscoveredHearingAid(hearingAid)
            discoveredHearingAidsViewModel.setDiscoveredSets(
                discoveredHearingAidsViewModel.discoveredSets.value
            )
        }
    }

    /**
     * isScanning is cleared before anything else, even when the permission check fails and
     * stopScan is never called.
     */
    fun stopScanForDevices() {
        isScanning = false
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            bluetoothPermissionNotGrantedAction()
        } else {
            // stopScan is only called when the scanner and adapter both exist and the adapter
            // reports STATE_ON.
            if (bluetoothLeScanner != null && bluetoothAdapter != null) {
                if (bluetoothAdapter!!.state == BluetoothAdapter.STATE_ON) {
                    bluetoothLeScanner?.stopScan(scanCallback)
                }
            }
        }

        // we turned off scanning, we don't need the discovered devices anymore
        devicesDiscovered?.clear()
        // Clearing devicesDiscovered means a later scanForDevices, which also resets it, starts
        // with no remembered addresses.
        Log.d(BT_TAG, "Stopped Scanning")
    }

    /**
     * Seven reads that identify the hearing aid and its side. The HA_DEVICE_TYPE_ID read also
     * saves the type ID to preferences in onCharacteristicRead.
     */
    private fun readHearingAidCharacteristicsForDisplay(h: HearingAid) {
        addToQueue(GattOperation(1, h, LucidUUID.HA_DEVICE_TYPE_ID))
        addToQueue(GattOperation(1, h, LucidUUID.FIRMWARE_REVISION_NEW))
        addToQueue(GattOperation(1, h, LucidUUID.CHARACTERISTIC_HEARING_AID_ID))
        addToQueue(GattOperation(1, h, LucidUUID.CHARACTERISTIC_OTHER_HEARING_AID_ID))
        addToQueue(GattOperation(1, h, LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY))
        addToQueue(GattOperation(1, h, LucidUUID.READ_ONLY_PROPERTIES))
        addToQueue(GattOperation(1, h, LucidUUID.SOUND_SHAPE_SUPPORT_VERSION))
    }

    /**
     * Queues bonding, then the full read set, then notification setup, then a few final reads.
     * They run in this order because the queue is FIFO and the bond only completes on BOND_BONDED.
     */
    fun bondToHearingAidAndRead(hearingAid: HearingAid?) {
        Log.wtf(TAG, "bondToHearingAidAndRead")
        // If createBond returns false, the bond fails without a characteristic UUID, so it is not
        // retried. queueActionFailed then just completes it, and the reads below still run.
        addToQueue(GattOperation(3, hearingAid, null))
        // These reads run after bonding completes. The bond operation holds the queue until the
        // bond receiver sees BOND_BONDED.
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_DEVICE_TYPE_ID))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_DEVICE_MODEL_ID))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_SITUATION_LEFT))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_SITUATION_RIGHT))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_BATTERY_TYPE_ID))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.MODEL))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.MANUFACTURER))
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME
            )
        )
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_BATTERY_LEVEL
            )
        )
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID
            )
        )
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SUPPORT
            )
        )
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE
            )
        )
        // Reading this bitmask triggers handleProgramSetup, which queues a write and two reads for
        // every available program behind the operations already queued here.
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK
            )
        )
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_STREAMING_START))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_STREAMING_STOP))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_BASS))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_EQ_MID_1))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_EQ_MID_2))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_TREBLE))
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC
            )
        )
        addToQueue(GattOperation(1, hearingAid, LucidUUID.SERIAL))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HARDWARE_REVISION))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.SOFTWARE_REVISION))

        // turn on notifications
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_BATTERY_LEVEL
            )
        )
        // Action 5 only calls setCharacteristicNotification locally and completes at once. No CCCD
        // descriptor write (action 7) is queued for the hearing-aid notifications.
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC
            )
        )
        addToQueue(GattOperation(5, hearingAid, LucidUUID.CHARACTERISTIC_BASS))
        addToQueue(GattOperation(5, hearingAid, LucidUUID.CHARACTERISTIC_EQ_MID_1))
        addToQueue(GattOperation(5, hearingAid, LucidUUID.CHARACTERISTIC_EQ_MID_2))
        addToQueue(GattOperation(5, hearingAid, LucidUUID.CHARACTERISTIC_TREBLE))
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_STREAMING_START
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_STREAMING_STOP
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.HA_SITUATION_LEFT
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.HA_SITUATION_RIGHT
            )
        )
        // Notifications from this characteristic reach handleReconnectForStreamingWorkaround
        // through onCharacteristicChanged.
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS
            )
        )

        // read once to start
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.CHARACTERISTIC_EXCESSIVE_PACKET_LOSS
            )
        )
        // SOUND_SHAPE_READY is read once and then subscribed to, so its current value is known
        // before any change arrives.
        addToQueue(GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_READY))
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.SOUND_SHAPE_READY
            )
        )
        addToQueue(GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_CLINICAL_FITTING))
        // The last read. Its completion calls didReadNewFittingCurve, which requires
        // bleServiceCallback to be set.
        addToQueue(GattOperation(1, hearingAid, LucidUUID.SOUND_SHAPE_FITTING))
    }

    /**
     * The charging-case setup: a lock write first, then the shared identity reads, the case reads,
     * and for five characteristics a notification enable followed by a CCCD write.
     */
    fun readAllChargerCharacteristics(hearingAid: HearingAid?) {
        // set the unlock value...
        addToQueue(
            GattOperation(
                2,
                hearingAid,
                LucidUUID.PICO_WRITE_LOCK,
                byteArrayOf(0xFB.toByte(), 0xBD.toByte())
            )
        )
        // These reads run after the lock write completes in onCharacteristicWrite, because the
        // queue runs one operation at a time.
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_DEVICE_TYPE_ID))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_DEVICE_MODEL_ID))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_SITUATION_LEFT))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_SITUATION_RIGHT))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.HA_BATTERY_TYPE_ID))
        // case characteristics
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_MANUFACTURER))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_MODEL))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_CASE_SOC))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_CASE_CHARGING))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_CASE_SOC))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_SOC))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_SOC))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_SERIAL))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_SERIAL))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_IN_CASE))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_IN_CASE))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_BAND_1))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_BAND_2))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_BAND_3))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_BAND_4))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_BAND_1))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_BAND_2))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_BAND_3))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_BAND_4))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_VOLUME))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_VOLUME))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_LEFT_PROGRAM_ORDER))
        addToQueue(GattOperation(1, hearingAid, LucidUUID.PICO_RIGHT_PROGRAM_ORDER))

        // enable notifications and write the notification descriptor
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_CASE_CHARGING
            )
        )
        // Action 7 writes ENABLE_NOTIFICATION_VALUE to the CCCD and waits for onDescriptorWrite.
        // Action 5 before it only enabled delivery on the local side.
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_CASE_CHARGING
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_LEFT_IN_CASE
            )
        )
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_LEFT_IN_CASE
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_RIGHT_IN_CASE
            )
        )
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_RIGHT_IN_CASE
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_CASE_SOC
            )
        )
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_CASE_SOC
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_LEFT_SOC
            )
        )
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_LEFT_SOC
            )
        )
        addToQueue(
            GattOperation(
                5,
                hearingAid,
                LucidUUID.PICO_RIGHT_SOC
            )
        )
        addToQueue(
            GattOperation(
                7,
                hearingAid,
                LucidUUID.PICO_RIGHT_SOC
            )
        )

        // firmware version
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.PICO_LEFT_FIRMWARE
            )
        )
        // The firmware reads come after all notification setup, so they run last for the case.
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.PICO_RIGHT_FIRMWARE
            )
        )
        addToQueue(
            GattOperation(
                1,
                hearingAid,
                LucidUUID.PICO_CASE_FIRMWARE
            )
        )
    }

    /**
     * Each action has the potential to fail, but it can also resolve itself on the second attempt,
     * so a failed operation with a characteristic is retried once.
     */
    @Synchronized
    private fun queueActionFailed() {
        // With no in-flight operation, this only calls queueActionCompleted.
        if (currentOperation != null) {
            Log.wtf(TAG, "Queue action failed")
            // tries defaults to -1 when there is no operation. A failing operation with tries 0 is
            // re-queued with 1. A second failure finds tries 1 and is not retried.
            val tries = currentOperation?.tries ?: -1
            // Connects, discoveries, bonds and anything without a characteristic UUID are never
            // retried this way, and neither is the radio reconnect write.
            if (tries < 1 &&
                currentOperation?.action != 0 &&
                currentOperation?.characteristicUUID != null &&
                currentOperation?.characteristicUUID != LucidUUID.CHARACTERISTIC_RADIO_RECONNECT) {
                Log.wtf(TAG, "Retry failed command")
                currentOperation?.tries = tries + 1
                // The retry goes to the tail of the queue, so it runs after everything already
                // waiting. The busy flag is cleared only by queueActionCompleted below.
                commandQueue?.offer(currentOperation)
            }
            // failed service discovery: drop the gatt and connect again
            if (currentOperation != null &&
                currentOperation!!.action == 4)
            {
                Log.wtf(
                    TAG, "clientIf Retry failed command - DISCOVER SERVICES"
                )
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_ADMIN
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    bluetoothPermissionNotGrantedAction()
                    clearQueueForHearingAidActions(
                        currentOperation?.hearingAid?.device?.address
                    )
                    return
                }
                // Closes the gatt and queues an auto-connect. When that link comes up,
                // onConnectionStateChange queues a fresh service discovery.
                currentOperation?.hearingAid?.gatt?.disconnect()
                currentOperation?.hearingAid?.gatt?.close()
                currentOperation?.hearingAid?.gatt = null
                // runBleQueue is called from addToQueue here, but it returns because the busy flag
                // is still set. The reconnect starts after queueActionCompleted at the end.
                addToQueue(
                    GattOperation(
                        0,
                        currentOperation?.hearingAid,
                        null,
                        true
                    )
                )
            }
            // failed connect: drop everything queued for this device
            if (currentOperation != null &&
                currentOperation!!.action == 0
            ) {
                // This also calls queueActionCompleted when the failing connect is still current,
                // which starts the next operation. The early return below keeps
                // queueActionCompleted from running twice.
                clearQueueForHearingAidActions(
                    currentOperation?.hearingAid?.device?.address
                )
                discoveredHearingAidsViewModel.setDiscoveredSets(
                    discoveredHearingAidsViewModel.discoveredSets.value
                )

                // refresh the recycler view
                connectedSetViewModel.setSet(connectedSetViewModel.set.value)
                return
            }
        }
        // Reached by all other failures, including retried reads and writes and the discovery
        // reconnect, to free the queue for the next operation.
        queueActionCompleted()
    }

    /**
     * All queue methods synchronize on the service instance, because GATT callbacks, the bond
     * receiver and UI calls can all reach them. JVM monitors are reentrant, so the nested calls
     * between these methods do not deadlock.
     */
    @Synchronized
    fun queueActionCompleted() {
        Log.d(TAG, "QUEUE ACTION FINISHED ")
        currentOperation = null
        commandQueueBusy = false // allow the next async operation to run
        // Completing runs the next operation straight away. Operations that finish inline, such as
        // connect and enable notifications, nest one stack level per operation until a request
        // that waits for a callback is reached.
        runBleQueue()
    }

    @Synchronized
    fun addToQueue(qObject: GattOperation) {
        Log.wtf(
            TAG, "ADDED TO QUEUE  size:" + commandQueue?.size
                .toString()
        )
        // offer on a ConcurrentLinkedQueue always succeeds, since the queue is unbounded.
        commandQueue?.offer(qObject)
        runBleQueue()
    }

    @Synchronized
    private fun runBleQueue() {
        Log.d(TAG, "RUN BLE QUEUE")
        // An empty queue also clears the busy flag, so the next addToQueue starts its operation at
        // once.
        if (commandQueue?.isEmpty() == true) {
            commandQueueBusy = false
            Log.d(TAG, "COMMAND SIZE IS 0")
            return
        }
        Log.wtf(TAG, "Command Queue busy? $commandQueueBusy")
        // you are busy.
        if (commandQueueBusy) {
            Log.d(TAG, "COMMAND QUEUE BUSY, return")
            return
        }

        // next gatt operation command that you need to complete
        currentOperation = commandQueue?.poll()
        // poll returns null only if the queue emptied after the check above.
        if (currentOperation == null) {
            Log.d(TAG, "OPERATION NULL")
            return
        }
        // From here on, the operation counts as in flight until a callback, the bond receiver or
        // an inline branch completes or fails it.
        commandQueueBusy = true
        Log.d(TAG, "COMMAND LOCKED TO BUSY")

        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Permissions pass if either BLUETOOTH_CONNECT or BLUETOOTH_ADMIN is granted. Both
            // must be denied for this branch to run.
            queueActionFailed()
            bluetoothPermissionNotGrantedAction()
            return
        }

        try {
            // Which branch runs is chosen by the operation's action code. Branches 0, 5, 6 and the
            // unknown-action case complete inline. Branches 1, 2, 3, 4 and 7 wait for a GATT
            // callback or bond broadcast, unless the request cannot be started, in which case they
            // fail at once.
            when (currentOperation?.action) {
                // connect
                0 -> {
                    Log.d(
                        TAG,
                        "QUEUE CONNECT " + currentOperation?.hearingAid?.device
                            ?.address + " " + currentOperation?.isAutoConnect.toString()
                    )
                    // The gatt from connectGatt is stored before the link is up. The connection
                    // result arrives later in onConnectionStateChange, which queues service
                    // discovery.
                    currentOperation?.hearingAid?.gatt = currentOperation?.hearingAid?.device
                        ?.connectGatt(
                            applicationContext,
                            currentOperation?.isAutoConnect?: false,
                            gattCallback, BluetoothDevice.TRANSPORT_LE
                        )
                    // The connect counts as done as soon as connectGatt returns, so the next
                    // operation can start while the link is still being set up.
                    queueActionCompleted()
                }

                // read
                1 -> {
                    Log.d(TAG, "QUEUE READ " + currentOperation?.characteristicUUID.toString())
                    // Fails at once if there is no gatt, or if readCharacteristic refuses the
                    // request. A characteristic missing from the discovered services comes back as
                    // null and is refused here.
                    if (currentOperation?.hearingAid?.gatt == null ||
                        !currentOperation?.hearingAid!!
                            .gatt.readCharacteristic(currentOperation?.hearingAid?.getCharacteristic(currentOperation?.characteristicUUID))
                    ) {
                        queueActionFailed()
                        return
                    }
                }

                // write
                2 -> {
                    Log.d(
                        TAG,
                        "QUEUE WRITE  " + currentOperation?.hearingAid?.device
                            ?.address + " " + currentOperation?.characteristicUUID +
                                " " + Gson().toJson(currentOperation?.value)
                    )
                    val characteristic = currentOperation?.hearingAid?.getCharacteristic(
                        currentOperation?.characteristicUUID
                    )
                    // The value is set on the cached characteristic object just before it is
                    // written, so any earlier local value is overwritten.
                    characteristic?.value = currentOperation?.value
                    // no write type given: use the default write type
                    if (currentOperation?.writeType == 0) {
                        characteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    } else {
                        // A writeType of 0 means none was given and maps to WRITE_TYPE_DEFAULT.
                        // Any other value, such as WRITE_TYPE_NO_RESPONSE, is passed through
                        // unchanged.
                        characteristic?.writeType = currentOperation?.writeType?: -1
                    }
                    // A refused write goes to queueActionFailed. Since it has a characteristic
                    // UUID it is retried once, unless it is the radio reconnect write.
                    if (currentOperation?.hearingAid?.gatt == null ||
                        !currentOperation?.hearingAid!!.gatt.writeCharacteristic(characteristic)
                    ) {
                        queueActionFailed()
                        return
                    }
                }

                // enable notifications
                5 -> {
                    if (currentOperation?.hearingAid?.gatt == null) {
                        queueActionFailed()
                        return
                    }
                    Log.wtf(
                        TAG,
                        "SET_NOTIFY_ENABLED " + currentOperation?.characteristicUUID.toString()
                    )
                    // This only tells the local GATT client to deliver notifications. Whether the
                    // device sends any depends on a CCCD write, which only the charger path
                    // queues, as action 7.
                    currentOperation?.hearingAid?.gatt?.setCharacteristicNotification(
                        currentOperation?.hearingAid?.getCharacteristic(
                            currentOperation?.characteristicUUID
                        ), true
                    )
                    // Completes inline because setCharacteristicNotification is synchronous and no
                    // callback follows it.
                    queueActionCompleted()
                }

                // disable notifications
                6 -> {
                    if (currentOperation?.hearingAid?.gatt == null) {
                        queueActionFailed()
                        return
                    }
                    currentOperation?.hearingAid?.gatt?.setCharacteristicNotification(
                        currentOperation?.hearingAid?.getCharacteristic(
                            currentOperation?.characteristicUUID
                        ), false
                    )
                    queueActionCompleted()
                }

                // write the notification descriptor
                7 -> {
                    // The CCCD is looked up on the cached characteristic. A missing characteristic
                    // or descriptor gives null, and writeDescriptor then refuses it.
                    val descriptor = currentOperation?.hearingAid?.getCharacteristic(
                        currentOperation?.characteristicUUID
                    )?.getDescriptor(LucidUUID.CCCD_UUID)
                    // The value is set on the descriptor first. writeDescriptor sends that stored
                    // value, and the result arrives in onDescriptorWrite.
                    descriptor?.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    if (currentOperation?.hearingAid?.gatt == null || !currentOperation?.hearingAid!!
                            .gatt.writeDescriptor(descriptor)
                    ) {
                        queueActionFailed()
                        return
                    }
                }

                // discover services
                4 -> {
                    // A refused discovery takes the reconnect path in queueActionFailed.
                    if (currentOperation?.hearingAid?.gatt == null ||
                        !currentOperation?.hearingAid!!.gatt.discoverServices()
                    ) {
                        queueActionFailed()
                        return
                    }
                }

                // bond
                3 -> {
                    Log.d(
                        TAG,
                        "QUEUE BOND " + currentOperation?.characteristicUUID.toString()
                    )
                    // A bond also needs a gatt, so no bond is attempted for a device that was
                    // never connected. The operation completes on BOND_BONDED in the receiver, and
                    // a cancelled prompt is handled there as well.
                    if (currentOperation?.hearingAid?.gatt == null ||
                        currentOperation?.hearingAid?.device?.createBond()!=true
                    ) {
                        queueActionFailed()
                        return
                    }
                }

                else -> {
                    // An unknown action is logged and completed so the queue keeps moving.
                    Log.wtf(
                        TAG,
                        currentOperation?.action.toString() + " ~~~<<(not implemented)>>~~~"
                    )
                    queueActionCompleted()
                }
            }
        } catch (e: Exception) {
            // Any exception from a GATT call, for example a SecurityException or
            // NullPointerException, goes through the normal failure path, including the single
            // retry.
            Log.wtf(TAG, "THERE WAS AN ERROR " + e.message)
            queueActionFailed()
        }
    }

    private fun bluetoothPermissionNotGrantedAction() {
        Log.wtf(TAG, "Bluetooth permission not granted")
    }

    /**
     * Returns "" when both Bluetooth permissions are denied or the device has no name. Callers can
     * then treat "" as unnamed.
     */
    fun getDeviceName(device: BluetoothDevice?): String {
        // if the permissions are not granted then stop
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return ""
        }
        return if (device == null || device.name == null) {
            ""
        } else device.name
    }

    /**
     * Forwards to the bound client's callback. It is reached after each SOUND_SHAPE_FITTING read,
     * with the address of the device that was read.
     */
    fun didReadNewFittingCurve(haAddress: String?) {
        bleServiceCallback!!.didReadNewFittingCurve(haAddress)
    }

    /**
     * TAG is used for most log lines, and BT_TAG groups the scan and device-lookup logs.
     */
    companion object {
        private val TAG: String = BLEService::class.java.simpleName
        private const val BT_TAG = "BLUETOOTH_LUCID"
    }
}
