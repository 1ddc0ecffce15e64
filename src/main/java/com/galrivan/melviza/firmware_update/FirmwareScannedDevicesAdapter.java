/*
 * Fills a RecyclerView list of scanned hearing aids for firmware updating, with one cell for each
 * entry of the list passed to the constructor. Each cell shows the device name and the firmware
 * version read through FIRMWARE_REVISION_NEW. It also shows a left or right label with a matching
 * image, and either an update button or an updating status. A tap on the button passes the
 * HearingAid in that row to the HearingAidPressed callback held by the adapter. The list is read
 * directly, so its current size and order drive both getItemCount and binding.
 */
package com.galrivan.melviza.firmware_update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAid;

import java.util.ArrayList;

public class FirmwareScannedDevicesAdapter extends RecyclerView.Adapter<FirmwareScannedDevicesAdapter.DeviceViewHolder> {

    public FirmwareScannedDevicesAdapter(Context context, ArrayList<HearingAid> hearingAids) {
        this.hearingAids = hearingAids;
        this.context = context;
    }

    /**
     * Held by reference and read by both onBindViewHolder and the click listener, which index into
     * it by adapter position.
     */
    private ArrayList<HearingAid> hearingAids;
    private Context context;
    /**
     * Must be assigned before any update button is tapped, because every row's click listener
     * calls it directly.
     */
    HearingAidPressed hearingAidPressed;

    public interface HearingAidPressed {

        void hearingAidPressed(HearingAid hearingAid);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private final Button update;
        private final TextView name;
        private final TextView firmwareVersion;
        private final TextView updatingStatus;
        private final TextView side;
        private final ImageView deviceImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            update = itemView.findViewById(R.id.fota_device_update);
            name = itemView.findViewById(R.id.fota_device_name);
            side = itemView.findViewById(R.id.fota_device_side);
            firmwareVersion = itemView.findViewById(R.id.fota_firmware_version);
            deviceImage = itemView.findViewById(R.id.fota_device_image);
            updatingStatus = itemView.findViewById(R.id.fota_device_connecting);

            // The position is read when the tap happens, not when the row is bound, so this
            // listener is set once and still picks the row the holder currently shows after it is
            // reused.
            update.setOnClickListener(
                    view -> hearingAidPressed.hearingAidPressed(hearingAids.get(getAbsoluteAdapterPosition())));
        }

    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View scannedDevicesView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_device_firmware_update_cell, parent,
                        false);
        return new DeviceViewHolder(scannedDevicesView);
    }

    @SuppressLint({ "SetTextI18n", "ResourceAsColor" })
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        HearingAid hearingAid = hearingAids.get(position);

        holder.name.setText(hearingAid.getDevice().getName());
        holder.firmwareVersion.setText(hearingAid.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW));
        // Bit 7 of the left/right/accessory characteristic: 0 = left, 1 = right
        int lrAccessory = hearingAid.getBitValue(7, LucidUUID.CHARACTERISTIC_LEFT_RIGHT_ACCESSORY);
        // Visibility is reset on every bind because holders are reused; without this, a row that
        // once showed the updating status would keep it for an aid that is not updating.
        holder.update.setVisibility(View.VISIBLE);
        holder.updatingStatus.setVisibility(View.GONE);
        // A bit value of 0 selects the left label and image and 1 selects the right; any other
        // value only clears the side text.
        if (lrAccessory == 0) {
            holder.side.setText(R.string.left);
            holder.deviceImage.setImageDrawable(ContextCompat.getDrawable(context,
                    hearingAid.getLeftHearingAidImage()));

        } else if (lrAccessory == 1) {
            holder.side.setText(R.string.right);
            holder.deviceImage.setImageDrawable(ContextCompat.getDrawable(context,
                    hearingAid.getRightHearingAidImage()));
        } else {
            holder.side.setText("");
        }
        if (hearingAid.isUpdating()) {
            holder.update.setVisibility(View.GONE);
            holder.updatingStatus.setVisibility(View.VISIBLE);
        }

        // Device type IDs 6 and 8 get a disabled update button at 60% opacity, and all other types
        // are enabled at full opacity with the warm outlined background. Both branches set enabled
        // and alpha, so a reused row never carries the other state over.
        if (hearingAid.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 6
                || hearingAid.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) == 8) {
            holder.update.setEnabled(false);
            holder.update.setAlpha(0.6f);
        } else {
            holder.update.setEnabled(true);
            holder.update.setAlpha(1);
            holder.update.setBackground(ContextCompat.getDrawable(context, R.drawable.button_warm_bg_with_outline));
        }

    }

    @Override
    public int getItemCount() {
        return hearingAids.size();
    }
}
