/*
 * Builds a plain-text dump of the cached characteristic values of the connected device set, shows
 * it, and lets the user email or share it. onCreateView empties the characteristicValues field,
 * then calls buildCharacteristicsString once per device, and each call appends to that field. The
 * two button listeners read the field only when clicked, so they send the text built for the
 * current view.
 */
package com.galrivan.melviza.ui.settings.characteristic_debug;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrivan.melviza.R;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.UUIDHelper;
import com.google.gson.Gson;

import java.util.Map;
import java.util.UUID;

public class CharacteristicDebugFragment extends Fragment {

    ConnectedHearingAidsViewModel connectedSetViewModel;
    /**
     * Holds the report text. It is emptied at the start of each onCreateView, so a recreated view
     * does not repeat earlier sections.
     */
    String characteristicValues;

    public CharacteristicDebugFragment() {
        connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_characteristic_debug, container, false);
        TextView debugTextView = view.findViewById(R.id.debug_text_view);
        characteristicValues = "";
        // Assumes the set LiveData already holds a value. A charging case gives one section headed
        // FIO. A hearing-aid set gives a LEFT section, a RIGHT section or both, depending on which
        // sides are present. Any other device type leaves the text empty.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            buildCharacteristicsString("FIO", connectedSetViewModel.getSet().getValue().getChargingCase());
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            if (connectedSetViewModel.getSet().getValue().getLeft() != null) {
                buildCharacteristicsString("LEFT", connectedSetViewModel.getSet().getValue().getLeft());
            }
            if (connectedSetViewModel.getSet().getValue().getRight() != null) {
                buildCharacteristicsString("RIGHT", connectedSetViewModel.getSet().getValue().getRight());
            }
        }
        debugTextView.setText(characteristicValues);

        Button shareDebugButton = view.findViewById(R.id.share_debug_report);
        shareDebugButton.setOnClickListener(shareDebugReport -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email
            // addresses.
            emailIntent.setData(Uri.parse("mailto:debug@support-mail.example"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "debug@support-mail.example");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Debug Report");
            emailIntent.putExtra(Intent.EXTRA_TEXT, characteristicValues);
            startActivity(emailIntent);
        });

        Button copyDebug = view.findViewById(R.id.copy_debug_report);
        copyDebug.setOnClickListener(copyDebugReport -> {
            // Generic text share: the chooser lists every app that accepts text/plain, not only
            // email apps.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, characteristicValues);
            startActivity(Intent.createChooser(sendIntent, "Share"));
        });


        return view;
    }

    private void buildCharacteristicsString(String deviceName, HearingAid hearingAid) {
        // Each section starts with four line breaks, a rule, the device name and a second rule, so
        // the LEFT section reads: blank lines, ====, LEFT, ====.
        String title = "\n" + deviceName + "\n========================================================";
        characteristicValues += "\n\n\n\n========================================================" + title;
        for (Map.Entry<UUID, BluetoothGattCharacteristic> entry : hearingAid.getCharacteristics().entrySet()) {
            UUID uuid = entry.getKey();
            BluetoothGattCharacteristic char_ = entry.getValue();
            // Characteristics with no stored byte array are skipped.
            if(hearingAid.getCharacteristicByteArray(uuid)!= null){
                // Each entry is the name from the UUIDHelper lookup, the UUID, and the bytes as a
                // JSON array of signed numbers, such as [1,-2,0]. When the UUID is not in that
                // map, concatenation writes the text null in place of the name.
                String freshValue = "\n\n" +
                        UUIDHelper.INSTANCE.getUUIDName().get(char_.getUuid()) +
                        "\n" + char_.getUuid() + "\n" +
                        new Gson().toJson(hearingAid.getCharacteristicByteArray(uuid));
                characteristicValues += freshValue;
            }
        }
    }


}
