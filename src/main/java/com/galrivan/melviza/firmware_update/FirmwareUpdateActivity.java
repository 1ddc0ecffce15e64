package com.galrivan.melviza.firmware_update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrivan.melviza.R;
import com.galrivan.melviza.SplashActivity;
import com.galrivan.melviza.bluetooth.BLEService;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.databinding.ActivityFirmwareUpdateBinding;
import com.galrivan.melviza.databinding.FirmwareUpdateDialogBinding;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.pellenex.intelhex.DataListener;
import cz.pellenex.intelhex.IntelHexException;
import cz.pellenex.intelhex.MemoryRegions;
import cz.pellenex.intelhex.Parser;
import cz.pellenex.intelhex.listeners.BinWriter;

/**
 * Firmware update (FOTA), started from device information in demo mode after the main activity
 * has been ended. It searches for hearing aids through the BLEService and lists them; the user
 * picks one and a firmware image. The Intel HEX image is turned into its binary, which is written
 * in order, in chunks, to LucidUUID.FIRMWARE_UPDATE_DATA over the service queue. A read of
 * FIRMWARE_REVISION_NEW queued after the last chunk ends the update, and the row then shows the
 * version the aid reports. A corrupt image is refused with the parser's message.
 */
public class FirmwareUpdateActivity extends AppCompatActivity implements BLEService.BLEServiceCallback {

    private static final String TAG = "FirmwareUpdateActivity";

    /**
     * Bytes per write: the payload of one ATT write at the default MTU of 23.
     */
    static final int CHUNK_SIZE = 20;

    private ActivityFirmwareUpdateBinding binding;
    private final ArrayList<HearingAid> hearingAids = new ArrayList<>();
    private FirmwareScannedDevicesAdapter adapter;
    private final ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    private final DiscoveredHearingAidsViewModel discoveredHearingAidsViewModel = DiscoveredHearingAidsViewModel.getInstance();
    private BLEService bleService;
    private boolean bleServiceBound = false;

    // The update in progress: its hearing aid, its queued chunk writes and the progress dialog.
    private HearingAid updatingAid;
    private final List<GattOperation> transferOperations = new ArrayList<>();
    private AlertDialog progressDialog;
    private FirmwareUpdateDialogBinding progressBinding;

    /**
     * The search starts once the service is bound.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BLEService.BLEServiceBinder) service).getService();
            bleServiceBound = true;
            bleService.setBleServiceCallback(FirmwareUpdateActivity.this);
            // The main activity disconnected the service before this screen started; this sets it
            // up again.
            bleService.initBluetooth();
            bleService.scanForDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFirmwareUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new FirmwareScannedDevicesAdapter(this, hearingAids);
        adapter.hearingAidPressed = this::chooseFirmware;
        binding.firmwareUpdateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.firmwareUpdateRecyclerView.setAdapter(adapter);

        binding.firmwareUpdateGetHelpButtonLayout.setOnClickListener(v ->
                binding.firmwareUpdateHelpLayout.setVisibility(View.VISIBLE));
        binding.firmwareUpdateCloseHelp.setOnClickListener(v ->
                binding.firmwareUpdateHelpLayout.setVisibility(View.GONE));
        binding.firmwareHelpOk.setOnClickListener(v ->
                binding.firmwareUpdateHelpLayout.setVisibility(View.GONE));

        findViewById(R.id.fota_back_button).setOnClickListener(v -> leave());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leave();
            }
        });

        // Both publish after every read, write and connection change, so they also drive the
        // progress of an update.
        connectedSetViewModel.getSet().observe(this, set -> updateDevices());
        discoveredHearingAidsViewModel.getDiscoveredSets().observe(this, sets -> updateDevices());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bleService == null) {
            bindService(new Intent(this, BLEService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (bleServiceBound) {
            bleService.stopScanForDevices();
            unbindService(connection);
        }
        bleService = null;
        bleServiceBound = false;
    }

    /**
     * The main activity was ended to start the update, so leaving starts the app over.
     */
    private void leave() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Lists the hearing aids of the connected set (unless it is the demo set) and of the
     * discovered sets, each once.
     */
    private void updateDevices() {
        ArrayList<HearingAid> found = new ArrayList<>();
        HearingAidSet connected = connectedSetViewModel.getSet().getValue();
        if (connected != null && !connected.isDemoMode()) {
            addHearingAid(found, connected.getLeft());
            addHearingAid(found, connected.getRight());
        }
        ArrayList<HearingAidSet> discovered = discoveredHearingAidsViewModel.getDiscoveredSets().getValue();
        if (discovered != null) {
            for (HearingAidSet set : discovered) {
                addHearingAid(found, set.getLeft());
                addHearingAid(found, set.getRight());
            }
        }
        hearingAids.clear();
        hearingAids.addAll(found);
        adapter.notifyDataSetChanged();

        int searching = hearingAids.isEmpty() ? View.VISIBLE : View.GONE;
        binding.fotaSearching.setVisibility(searching);
        binding.fotaSearchingText.setVisibility(searching);

        updateTransfer();
    }

    private static void addHearingAid(List<HearingAid> list, HearingAid hearingAid) {
        if (hearingAid == null || hearingAid.getDevice() == null) {
            return;
        }
        for (HearingAid h : list) {
            if (h.getDevice().getAddress().equalsIgnoreCase(hearingAid.getDevice().getAddress())) {
                return;
            }
        }
        list.add(hearingAid);
    }

    /**
     * Lets the user pick one of the images available for this aid's type.
     */
    private void chooseFirmware(HearingAid hearingAid) {
        // One update at a time.
        if (updatingAid != null) {
            return;
        }
        String[] labels = getResources().getStringArray(R.array.choose_firmware_version_array);
        String[] names = hearingAid.getAvailableFirmwareVersionName();
        int[] files = hearingAid.getAvailableFirmwareVersionFile();
        String[] items = new String[Math.min(labels.length, names.length)];
        for (int i = 0; i < items.length; i++) {
            items[i] = labels[i] + " (" + names[i] + ")";
        }
        new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
                .setTitle(R.string.firmware_update)
                .setItems(items, (dialog, which) -> startUpdate(hearingAid, files[which]))
                .show();
    }

    private void startUpdate(HearingAid hearingAid, int imageResource) {
        byte[] image;
        try (InputStream in = getResources().openRawResource(imageResource)) {
            image = binaryImage(readAll(in));
        } catch (IntelHexException | IOException e) {
            Log.e(TAG, "Firmware image refused: " + e.getMessage());
            showMessage(e.getMessage());
            return;
        }
        if (!bleServiceBound) {
            return;
        }
        updatingAid = hearingAid;
        hearingAid.setUpdating(true);
        // Cleared so that the version read queued after the last chunk tells when the update ends.
        hearingAid.setCharacteristicValue(LucidUUID.FIRMWARE_REVISION_NEW, null);
        transferOperations.clear();
        for (int offset = 0; offset < image.length; offset += CHUNK_SIZE) {
            GattOperation write = new GattOperation(2, hearingAid, LucidUUID.FIRMWARE_UPDATE_DATA,
                    Arrays.copyOfRange(image, offset, Math.min(image.length, offset + CHUNK_SIZE)));
            transferOperations.add(write);
            bleService.addToQueue(write);
        }
        bleService.addToQueue(new GattOperation(1, hearingAid, LucidUUID.FIRMWARE_REVISION_NEW));
        Log.d(TAG, "Firmware update: " + image.length + " bytes in " + transferOperations.size() + " writes");

        progressBinding = FirmwareUpdateDialogBinding.inflate(getLayoutInflater());
        progressDialog = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
                .setView(progressBinding.getRoot())
                .setCancelable(false)
                .create();
        progressDialog.show();
        adapter.notifyDataSetChanged();
        updateTransfer();
    }

    /**
     * Shows which chunk is being written, and ends the update once the aid has reported its
     * version again.
     */
    private void updateTransfer() {
        if (updatingAid == null) {
            return;
        }
        if (updatingAid.getCharacteristicByteArray(LucidUUID.FIRMWARE_REVISION_NEW).length > 0) {
            finishUpdate();
            return;
        }
        GattOperation current = bleService != null ? bleService.getCurrentOperation() : null;
        int index = transferOperations.indexOf(current);
        if (index >= 0 && progressBinding != null) {
            progressBinding.fotaProgress.setText(index * 100 / transferOperations.size() + "%");
        }
    }

    private void finishUpdate() {
        HearingAid hearingAid = updatingAid;
        updatingAid = null;
        transferOperations.clear();
        hearingAid.setUpdating(false);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            progressBinding = null;
        }
        adapter.notifyDataSetChanged();
        showMessage(getString(R.string.firmware_up_to_date) + " ("
                + hearingAid.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW) + ")");
    }

    private void showMessage(String message) {
        new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
                .setTitle(R.string.firmware_update)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The binary image of an Intel HEX file: the first pass finds the memory it covers, the second
     * writes it, gaps filled with 0xFF.
     */
    static byte[] binaryImage(byte[] hexFile) throws IntelHexException, IOException {
        MemoryRegions regions = new MemoryRegions();
        Parser scan = new Parser(new ByteArrayInputStream(hexFile));
        scan.setDataListener(new DataListener() {
            @Override
            public void data(long address, byte[] data) {
                regions.add(address, data.length);
            }

            @Override
            public void eof() {
            }
        });
        scan.parse();
        regions.compact();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Parser parser = new Parser(new ByteArrayInputStream(hexFile));
        parser.setDataListener(new BinWriter(regions.getFullRangeRegion(), out, false));
        parser.parse();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Override
    public void didReadNewFittingCurve(@Nullable String haAddress) {
        Log.d(TAG, "didReadNewFittingCurve " + haAddress);
    }
}
