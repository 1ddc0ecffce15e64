/*
 * Shows a settings screen with identity, firmware and battery details for the connected hearing
 * aids or charging case, and offers firmware-update and forget-device actions. onCreateView fills
 * the static fields once from the shared connected-set view model. It picks the left aid, else the
 * right, or the charging case when the set is of that type, then registers an observer that
 * re-runs showDeviceInfo on every set change to refresh the live status panel. The forget and
 * update flows go through dialogs into forgetDevice or startFota, which may ask the host, through
 * the listener captured in onAttach, to finish MainActivity before starting another activity.
 * Methods read the current set value afresh instead of caching it.
 */
package com.galrivan.melviza.ui.settings.device_info;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.SplashActivity;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.firmware_update.FirmwareUpdateActivity;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.ui.settings.hidden_settings.HiddenSettingsFragment;
import com.galrivan.melviza.utils.BatteryHelper;
import com.galrivan.melviza.utils.FirmwareVersion;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.Notification;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DeviceInformationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DeviceInformationFragment extends Fragment {
    /**
     * Log tag derived from the class name, used by showHearingAidInfo.
     */
    private static final String TAG = DeviceInformationFragment.class.getSimpleName();

    /**
     * Host activity callback, assigned in onAttach and cleared in onDetach; forgetDevice and
     * startFota check it for null before calling it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Shared instance holding the connected set; no method keeps a copy of its value, so each read
     * sees the latest set.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    /**
     * Stored for the connection-state lookups in showHearingAidInfo, which runs later through the
     * observer registered at the end of onCreateView.
     */
    private BluetoothManager bluetoothManager;
    /**
     * Taken from the "showSoundShapeSettings" argument; stays false when no arguments bundle is
     * given, as with newInstance.
     */
    private boolean showSoundShapeSettingsFragment = false;

    /**
     * The fragment framework re-creates fragments through this no-argument constructor, so any
     * state must come from the arguments bundle rather than constructor parameters.
     */
    public DeviceInformationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DeviceInformationFragment.
     */
    public static DeviceInformationFragment newInstance() {
        // No arguments bundle is attached, so an instance made here never opens the hidden
        // settings screen.
        return new DeviceInformationFragment();
    }

    // Inflate the layout for this fragment
    @SuppressLint({"MissingPermission", "SimpleDateFormat"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_device_information, container, false);
        bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);

        if (getArguments() != null) {
            showSoundShapeSettingsFragment = getArguments().getBoolean("showSoundShapeSettings");
        }

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        if (getActivity() != null) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.deviceLocationViewModel.updateHearingAidLocation(requireActivity(), connectedSetViewModel.getSet().getValue());
        }

        // Replaces the content of the activity's fitting_settings_frame_layout container with
        // HiddenSettingsFragment and adds it to the back stack so Back returns to this screen;
        // this repeats every time the view is created while the argument is true.
        if (showSoundShapeSettingsFragment) {
            HiddenSettingsFragment hiddenSettingsFragment = new HiddenSettingsFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fitting_settings_frame_layout, hiddenSettingsFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        TextView soundShapeSettingsTitle = view.findViewById(R.id.sound_shape_settings_title);
        // The title is shown only together with the hidden settings screen opened above.
        soundShapeSettingsTitle.setVisibility(showSoundShapeSettingsFragment ? View.VISIBLE : View.GONE);

        TextView nameTv;
        TextView manufacturerTv;
        TextView modelTv;
        TextView btFwVersionTv;
        TextView lucidFwVersionTv;
        ImageView backButton;

        nameTv = view.findViewById(R.id.device_info_name_textview);
        manufacturerTv = view.findViewById(R.id.device_info_manufacturer_textview);
        modelTv = view.findViewById(R.id.device_info_model_textview);
        btFwVersionTv = view.findViewById(R.id.device_info_bt_firmware_version_textview);
        lucidFwVersionTv = view.findViewById(R.id.device_info_lucid_firmware_version_textview);

        backButton = view.findViewById(R.id.back_button);

        TextView headerText = view.findViewById(R.id.header_text);
        headerText.setText(R.string.ha_info_title);
        // Back goes through the navigation controller of the parent fragment;
        // requireParentFragment throws if there is no parent, so this fragment must be nested
        // inside a navigation host.
        backButton.setOnClickListener(v -> NavHostFragment.findNavController(requireParentFragment()).popBackStack());

        // hearingAid feeds the static text fields below; left is preferred over right, so with
        // both aids present the left aid's characteristics are shown.
        HearingAid hearingAid = null;
        // requireNonNull makes a missing set fail here with NullPointerException; the later reads
        // in this method use the value without further checks.
        if (Objects.requireNonNull(connectedSetViewModel.getSet().getValue()).getLeft() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getLeft();
        } else if (connectedSetViewModel.getSet().getValue().getRight() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getRight();
        }

        // For a charging-case set the case replaces any aid chosen above, because the
        // case-specific characteristics below are read from it.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            hearingAid = connectedSetViewModel.getSet().getValue().getChargingCase();
        }

        // The non-demo branches read characteristics from hearingAid, so they depend on the
        // selection above having found a device for the set's type.
        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                // The name comes from the saved HEARING_AID_NAME preference, not from the device;
                // the charging-case branch leaves nameTv as laid out.
                nameTv.setText(SharedPrefs.getString(getActivity(), "HEARING_AID_NAME"));
                manufacturerTv.setText(hearingAid.getCharacteristicValueString(LucidUUID.MANUFACTURER));
                modelTv.setText(hearingAid.getCharacteristicValueString(LucidUUID.MODEL));
                // The first firmware field goes through getFirmwareVersion with
                // FIRMWARE_REVISION_NEW, while the second shows SOFTWARE_REVISION read as a plain
                // string.
                btFwVersionTv.setText(hearingAid.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW));
                lucidFwVersionTv.setText(hearingAid.getCharacteristicValueString(LucidUUID.SOFTWARE_REVISION));
            } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
                // Manufacturer
                manufacturerTv.setText(hearingAid.getCharacteristicValueString(LucidUUID.PICO_MANUFACTURER));
                // Model
                modelTv.setText(hearingAid.getCharacteristicValueString(LucidUUID.PICO_MODEL));
                // Firmware
                btFwVersionTv.setText(hearingAid.getFirmwareVersionChargingCase(LucidUUID.PICO_CASE_FIRMWARE));
                // Both aid firmware versions are read from the case's characteristics, not from
                // the aids themselves.
                String fwLeft = hearingAid.getFirmwareVersion(LucidUUID.PICO_LEFT_FIRMWARE);
                String fwRight = hearingAid.getFirmwareVersion(LucidUUID.PICO_RIGHT_FIRMWARE);
                // Matching versions, compared without regard to case, collapse to one line; for
                // example "1.2.0" and "1.2.1" instead give two lines, "L 1.2.0" and "R 1.2.1".
                if (fwLeft.equalsIgnoreCase(fwRight)) {
                    lucidFwVersionTv.setText(fwLeft);
                } else {
                    lucidFwVersionTv.setText("L " + fwLeft + "\n" + "R " + fwRight);
                }
            }
        } else {
            // Demo mode shows fixed resource strings and literal version numbers instead of
            // reading any characteristic.
            nameTv.setText(R.string.demo_hearing_aids);
            manufacturerTv.setText(R.string.app_name);
            modelTv.setText(R.string.demo_model);
            btFwVersionTv.setText("1.0.2");
            lucidFwVersionTv.setText("1.1.3");
        }

        Button fwUpdateButton;
        fwUpdateButton = view.findViewById(R.id.personal_info_button_firmware_update);

        // A charging case shows ids for the case alone; hearing aids show combined left and right
        // values when both are present, else the single present aid; a set with neither leaves the
        // id rows as laid out.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            displayModelIdAndBatteryType(hearingAid, view);
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            HearingAid leftAid = connectedSetViewModel.getSet().getValue().getLeft();
            HearingAid rightAid = connectedSetViewModel.getSet().getValue().getRight();
            if (leftAid != null && rightAid != null) {
                displayModelIdAndBatteryType(leftAid, rightAid, view);
            } else if (leftAid != null) {
                displayModelIdAndBatteryType(leftAid, view);
            } else if (rightAid != null) {
                displayModelIdAndBatteryType(rightAid, view);
            }
        }

        fwUpdateButton.setOnClickListener(v -> {
            // The press is logged with an empty event source before either dialog opens.
            FirebaseEvents.INSTANCE.logEventWithAction("", "update_firmware_pressed", getContext());

            // In demo mode the update dialog opens; outside demo mode the user is told to switch
            // to demo mode first.
            if (Objects.requireNonNull(connectedSetViewModel.getSet().getValue()).isDemoMode()) {
                showStartFotaDialog();
            } else {
                showMustBeInDemoModeDialog();
            }
        });

        TextView fwUpdateDescription = view.findViewById(R.id.firmware_update_description);

        // Outside demo mode the button is always hidden and only the description changes; in demo
        // mode this block leaves both as laid out.
        if (!connectedSetViewModel.getSet().getValue().isDemoMode()) {
            if (FirmwareVersion.firmwareIsUpToDate(connectedSetViewModel.getSet().getValue())) {
                fwUpdateDescription.setText(R.string.firmware_up_to_date);
                fwUpdateButton.setVisibility(View.GONE);
                // Clearing the listener as well as hiding the button applies only to the
                // up-to-date case; the outdated case keeps its listener on a hidden button.
                fwUpdateButton.setOnClickListener(null);
            } else {
                fwUpdateDescription.setText(R.string.please_visit_your_hearing_aid_center);
                fwUpdateButton.setVisibility(View.GONE);
            }
        }
        // Charging cases never get the update button, whatever the mode, so it only stays visible
        // for a non-case set in demo mode.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            fwUpdateButton.setVisibility(View.GONE);
        }

        Button forgetDeviceButton = view.findViewById(R.id.device_info_button_disconnect);
        forgetDeviceButton.setOnClickListener(v -> {
            // The item order sets the index checked below: 0 forgets, 1 cancels.
            final String[] listItems = new String[]{getString(R.string.disconnect_and_forget), getString(R.string.cancel)};

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
            builder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
            builder.setTitle(R.string.disconnect_hearing_aids);

            builder.setItems(listItems, (di, which) -> {
                if (which == 0) {
                    // true makes forgetDevice restart the app through SplashActivity after
                    // clearing everything.
                    forgetDevice(true);
                } else {
                    di.dismiss();
                }
            });
            builder.show();
        });

        // The observer is tied to the view lifecycle, so it stops with the view; LiveData also
        // delivers the current value when the observer becomes active, which fills the status
        // panel the first time.
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), set -> {
            showDeviceInfo(view);
        });

        return view;
    }

    /**
     * Updates UI to show device information
     *
     * @param view contains references for layout objects
     */
    private void showDeviceInfo(View view) {
        // Does nothing without a set; a set whose type is neither HEARING_AIDS nor CHARGING_CASE
        // also leaves the panel unchanged.
        if (connectedSetViewModel.getSet().getValue() == null) return;

        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            showHearingAidInfo(view);
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            showChargingCaseInfo(view);
        }
    }

    /**
     * Show charging case info
     */
    @SuppressLint("MissingPermission")
    private void showChargingCaseInfo(View v) {
        // Re-read from the view model instead of taken from the observer's argument, matching the
        // rest of the class.
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;

        // Every value on this panel, including both aids' battery and in-case states, comes from
        // the case's characteristics.
        HearingAid hearingAid = set.getChargingCase();

        // The in-case values act as codes: below, 2 is passed as the charging flag and 0 as the
        // last flag of the battery helpers, while caseCharging counts as charging only when it
        // equals 1.
        int leftInCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_IN_CASE);
        int rightInCase = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_IN_CASE);
        int caseCharging = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_CASE_CHARGING);
        int caseSOC = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_CASE_SOC);
        int leftSOC = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_LEFT_SOC);
        int rightSOC = hearingAid.getCharacteristicValueInt(LucidUUID.PICO_RIGHT_SOC);

        RelativeLayout multiLayout = v.findViewById(R.id.home_top_charger_layout);
        // The combined case panel is made visible here and hidden again in showHearingAidInfo, so
        // switching set types flips it.
        multiLayout.setVisibility(View.VISIBLE);

        String hearingAidName = SharedPrefs.getString(getContext(), "HEARING_AID_NAME");

        TextView chargerName = v.findViewById(R.id.home_charger_name);
        TextView leftName = v.findViewById(R.id.home_left_name);
        TextView rightName = v.findViewById(R.id.home_right_name);

        ImageView chargerBatteryIcon = v.findViewById(R.id.home_charger_battery_icon);
        ImageView leftBatteryIcon = v.findViewById(R.id.home_left_battery_icon);
        ImageView rightBatteryIcon = v.findViewById(R.id.home_right_battery_icon);

        ImageView chargerStatusIcon = v.findViewById(R.id.home_charger_status_icon);
        ImageView leftStatusIcon = v.findViewById(R.id.home_left_status_icon);
        ImageView rightStatusIcon = v.findViewById(R.id.home_right_status_icon);

        TextView chargerConnectedStatus = v.findViewById(R.id.home_charger_connected_status);
        TextView leftConnectedStatus = v.findViewById(R.id.home_left_connected_status);
        TextView rightConnectedStatus = v.findViewById(R.id.home_right_connected_status);

        TextView chargerBattery = v.findViewById(R.id.home_charger_battery);
        TextView leftBatteryTxt = v.findViewById(R.id.home_left_battery);
        TextView rightBatteryTxt = v.findViewById(R.id.home_right_battery);

        // Removes the compound drawables of the close view
        TextView closeFindMyFio = v.findViewById(R.id.device_info_close);
        closeFindMyFio.setCompoundDrawables(null, null, null, null);
        //Find my fio btn
        TextView findMyFio = v.findViewById(R.id.find_my_hearing_aid);
        // Both status methods make the same changes to the close and find controls, so either
        // leaves them in the same state.
        findMyFio.setVisibility(View.GONE);

        // The case status text and all three status icons are fixed to connected; only the two
        // aids' status texts follow the in-case codes.
        chargerConnectedStatus.setText("Connected");

        leftConnectedStatus.setText(BatteryHelper.getChargerStatusText(getContext(), leftInCase));
        rightConnectedStatus.setText(BatteryHelper.getChargerStatusText(getContext(), rightInCase));

        // Example: caseSOC 80 with caseCharging 1 draws the charging icon at 80; the case never
        // gets the last flag set.
        BatteryHelper.setChargerBatteryIcon(getContext(), chargerBatteryIcon, caseSOC, caseCharging == 1, false);

        // For an aid, an in-case value of 2 sets the charging flag and 0 sets the last flag; any
        // other value sets neither.
        BatteryHelper.setChargerBatteryIcon(getContext(), leftBatteryIcon, leftSOC, leftInCase == 2, leftInCase == 0);

        BatteryHelper.setChargerBatteryIcon(getContext(), rightBatteryIcon, rightSOC, rightInCase == 2, rightInCase == 0);

        // The text uses the same SOC and the same in-case-equals-0 flag as the icons, so icon and
        // text agree.
        chargerBattery.setText(BatteryHelper.getChargerBatteryText(getContext(), caseSOC, false));
        leftBatteryTxt.setText(BatteryHelper.getChargerBatteryText(getContext(), leftSOC, leftInCase == 0));
        rightBatteryTxt.setText(BatteryHelper.getChargerBatteryText(getContext(), rightSOC, rightInCase == 0));

        chargerStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
        leftStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
        rightStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

        ImageView leftAidPhoto = v.findViewById(R.id.home_left_hearing_aid_image);
        ImageView rightAidPhoto = v.findViewById(R.id.home_right_hearing_aid_image);

        // The case panel always uses these fixed images, unlike the hearing-aid panel, which asks
        // the aid for its images.
        leftAidPhoto.setImageResource(R.drawable.fio_left);
        rightAidPhoto.setImageResource(R.drawable.fio_right);

        // All three labels share the saved name; demo mode overwrites them just below.
        leftName.setText(hearingAidName);
        rightName.setText(hearingAidName);
        chargerName.setText(hearingAidName);

        if (set.isDemoMode()) {
            leftName.setText(R.string.demo_hearing_aid);
            rightName.setText(R.string.demo_hearing_aid);
            chargerName.setText(R.string.demo_case);
        }
    }

    /**
     * Populate right and left hearing aid data
     *
     * @param view contains references for layout objects
     */
    @SuppressLint("MissingPermission")
    private void showHearingAidInfo(View view) {
        // Returns early without a set or when no context is attached, because the status updates
        // below need a context for strings and drawables.
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;
        if (getContext() == null) return;

        HearingAid leftAid = set.getLeft();
        HearingAid rightAid = set.getRight();

        // The saved addresses decide whether a side with no aid object shows searching or not
        // connected.
        String leftAddress = SharedPrefs.getString(getContext(), "LEFT_HEARING_AID_ADDRESS");
        String rightAddress = SharedPrefs.getString(getContext(), "RIGHT_HEARING_AID_ADDRESS");

        Log.wtf(TAG, "LEFT: " + leftAddress + " RIGHT: " + rightAddress);

        RelativeLayout multiLayout = view.findViewById(R.id.home_top_charger_layout);
        // Hides the case panel that showChargingCaseInfo makes visible.
        multiLayout.setVisibility(View.GONE);

        String hearingAidName = SharedPrefs.getString(getContext(), "HEARING_AID_NAME");

        TextView leftName = view.findViewById(R.id.home_left_name);
        TextView rightName = view.findViewById(R.id.home_right_name);

        ImageView leftBatteryIcon = view.findViewById(R.id.home_left_battery_icon);
        ImageView rightBatteryIcon = view.findViewById(R.id.home_right_battery_icon);

        ImageView leftStatusIcon = view.findViewById(R.id.home_left_status_icon);
        ImageView rightStatusIcon = view.findViewById(R.id.home_right_status_icon);

        TextView leftConnectedStatus = view.findViewById(R.id.home_left_connected_status);
        TextView rightConnectedStatus = view.findViewById(R.id.home_right_connected_status);

        TextView leftBatteryTxt = view.findViewById(R.id.home_left_battery);
        TextView rightBatteryTxt = view.findViewById(R.id.home_right_battery);

        ImageView leftHearingAidImage = view.findViewById(R.id.home_left_hearing_aid_image);
        ImageView rightHearingAidImage = view.findViewById(R.id.home_right_hearing_aid_image);

        // Removes the compound drawables of the close view
        TextView closeFindMyFio = view.findViewById(R.id.device_info_close);
        closeFindMyFio.setCompoundDrawables(null, null, null, null);
        //Find my fio btn
        TextView findMyFio = view.findViewById(R.id.find_my_hearing_aid);
        findMyFio.setVisibility(View.GONE);

        // Both images come from one aid, the left one when present, so a single aid supplies the
        // pair.
        if (leftAid != null) {
            leftHearingAidImage.setImageResource(leftAid.getLeftHearingAidImage());
            rightHearingAidImage.setImageResource(leftAid.getRightHearingAidImage());
        } else if (rightAid != null) {
            leftHearingAidImage.setImageResource(rightAid.getLeftHearingAidImage());
            rightHearingAidImage.setImageResource(rightAid.getRightHearingAidImage());
        }

        // Names are cleared first so a side that is searching, disconnected or unsaved on a later
        // refresh does not keep a stale name; only a connected or demo side gets one back.
        rightName.setText("");
        leftName.setText("");

        // Each side is checked in the same order: demo mode, then a saved address with no aid
        // (searching), a disconnected aid or a connected aid, and finally not connected when no
        // address is saved; the searching and not-connected cases leave the icons and battery text
        // as an earlier refresh set them.
        if (set.isDemoMode()) {
            leftConnectedStatus.setText(R.string.demo_mode);
            leftStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
            leftBatteryTxt.setText(BatteryHelper.getBatteryText(getContext(), 100));
            BatteryHelper.setBatteryIcon(getContext(), leftBatteryIcon, 100);
            leftName.setText(R.string.demo_hearing_aid);
        } else if (leftAddress != null && !leftAddress.isEmpty()) {
            if (leftAid == null) {
                //Updates views when it can get the information
                leftConnectedStatus.setText(R.string.searching);
            } else {
                // Only STATE_DISCONNECTED counts as disconnected; any other state is shown as
                // connected with a battery reading.
                int state = HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager);
                if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    leftConnectedStatus.setText(R.string.disconnected);
                    leftStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.status_not_connected));

                    leftBatteryTxt.setText(R.string.na);
                    // -1 is passed to the icon helper in place of a level, matching the n/a text.
                    BatteryHelper.setBatteryIcon(getContext(), leftBatteryIcon, -1);
                } else {
                    leftConnectedStatus.setText(R.string.connected);
                    leftStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

                    //Converting battery level from 0-10 to 0-100
                    int batteryPercent = leftAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10;
                    // Example: a stored level of 7 becomes 70 percent before reaching the text and
                    // icon helpers.
                    leftBatteryTxt.setText(BatteryHelper.getBatteryText(getContext(), batteryPercent));
                    BatteryHelper.setBatteryIcon(getContext(), leftBatteryIcon, batteryPercent);
                    leftName.setText(hearingAidName);
                }
            }

        } else {
            leftConnectedStatus.setText(R.string.not_connected);
        }

        // The right side repeats the left-side rules with its own address, aid and views.
        if (set.isDemoMode()) {
            rightConnectedStatus.setText(R.string.demo_mode);
            rightStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));
            rightBatteryTxt.setText(BatteryHelper.getBatteryText(getContext(), 100));
            BatteryHelper.setBatteryIcon(getContext(), rightBatteryIcon, 100);
            rightName.setText(R.string.demo_hearing_aid);
        } else if (rightAddress != null && !rightAddress.isEmpty()) {
            if (rightAid == null) {
                //Updates views when it can get the information
                rightConnectedStatus.setText(R.string.searching);
            } else {
                int state = HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager);
                if (state == BluetoothGatt.STATE_DISCONNECTED) {
                    rightConnectedStatus.setText(R.string.disconnected);
                    rightStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.status_not_connected));

                    rightBatteryTxt.setText(R.string.na);
                    BatteryHelper.setBatteryIcon(getContext(), rightBatteryIcon, -1);
                } else {
                    rightConnectedStatus.setText(R.string.connected);
                    rightStatusIcon.setImageDrawable(getContext().getDrawable(R.drawable.green_indicator));

                    //Converting battery level from 0-10 to 0-100
                    int batteryPercent = rightAid.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_BATTERY_LEVEL) * 10;
                    // Same scaling as the left side, so a stored 10 becomes 100.
                    rightBatteryTxt.setText(BatteryHelper.getBatteryText(getContext(), batteryPercent));
                    BatteryHelper.setBatteryIcon(getContext(), rightBatteryIcon, batteryPercent);
                    rightName.setText(hearingAidName);
                }
            }

        } else {
            rightConnectedStatus.setText(R.string.not_connected);
        }
    }

    /**
     * Displays Model, battery, and device identification details
     */
    private void displayModelIdAndBatteryType(HearingAid leftHearingAid, HearingAid rightHearingAid, View view) {
        // Each row gets one shared value, a left and right pair, or is hidden when neither side
        // has a value.
        TextView modelIdTv = view.findViewById(R.id.device_info_model_id_textview);
        LinearLayout modelIdLl = view.findViewById(R.id.device_info_model_id_layout);

        TextView batteryIdTv = view.findViewById(R.id.device_info_battery_id_textview);
        LinearLayout batteryIdLl = view.findViewById(R.id.device_info_battery_id_layout);

        TextView deviceIdTV = view.findViewById(R.id.device_info_device_id_textview);
        LinearLayout deviceIdLl = view.findViewById(R.id.device_info_device_id_layout);

        // Both aids are dereferenced, so the caller only uses this overload when both are
        // non-null.
        int leftModelId = leftHearingAid.getModelId();
        int rightModelId = rightHearingAid.getModelId();

        String leftBatteryTypeId = leftHearingAid.getBatteryTypeId();
        String rightBatteryTypeId = rightHearingAid.getBatteryTypeId();

        String leftDeviceNameById = leftHearingAid.getDeviceNameByTypeId();
        String rightDeviceNameById = rightHearingAid.getDeviceNameByTypeId();

        // Populates or hides model ID view
        if (leftModelId == 0 && rightModelId > 0) {
            // Examples: left 0 and right 5 shows "5"; left 5 with right 0 or 5 shows "5"; left 3
            // and right 5 shows the pair; both 0 hides the row, and so does a negative id on
            // either side, such as left -1 with right 5.
            modelIdTv.setText(String.valueOf(rightModelId));
        } else if ((leftModelId > 0 && rightModelId == 0) || (leftModelId > 0 && leftModelId == rightModelId)) {
            modelIdTv.setText(String.valueOf(leftModelId));
        } else if (leftModelId > 0 && rightModelId > 0) {
            modelIdTv.setText("Left: " + leftModelId + "\n" + "Right: " + rightModelId);
        } else {
            modelIdLl.setVisibility(View.GONE);
        }

        // Populates or hides device ids views
        if (leftDeviceNameById.isEmpty() && !rightDeviceNameById.isEmpty()) {
            // Device names follow the same rules with emptiness in place of zero: "A" with "" or
            // "A" shows "A", "A" with "B" shows both, and two empty names hide the row.
            deviceIdTV.setText(rightDeviceNameById);
        } else if ((!leftDeviceNameById.isEmpty() && rightDeviceNameById.isEmpty()) || (!leftDeviceNameById.isEmpty() && leftDeviceNameById.equals(rightDeviceNameById))) {
            deviceIdTV.setText(leftDeviceNameById);
        } else if (!leftDeviceNameById.isEmpty() && !rightDeviceNameById.isEmpty()) {
            deviceIdTV.setText("Left: " + leftDeviceNameById + "\n" + "Right: " + rightDeviceNameById);
        } else {
            deviceIdLl.setVisibility(View.GONE);
        }

        // Populates or hide battery ID views
        if (leftBatteryTypeId.isEmpty() && !rightBatteryTypeId.isEmpty()) {
            // Battery type ids follow the same rules as the device names.
            batteryIdTv.setText(rightBatteryTypeId);
        } else if ((!leftBatteryTypeId.isEmpty() && rightBatteryTypeId.isEmpty()) || (!leftBatteryTypeId.isEmpty() && leftBatteryTypeId.equals(rightBatteryTypeId))) {
            batteryIdTv.setText(leftBatteryTypeId);
        } else if (!leftBatteryTypeId.isEmpty() && !rightBatteryTypeId.isEmpty()) {
            batteryIdTv.setText("Left: " + leftBatteryTypeId + "\n" + "Right: " + rightBatteryTypeId);
        } else {
            batteryIdLl.setVisibility(View.GONE);
        }
    }

    //Single aid
    private void displayModelIdAndBatteryType(HearingAid hearingAid, View view) {
        // Variant for one device, used for the charging case or a lone aid; each row shows its
        // value or is hidden.
        TextView modelIdTv = view.findViewById(R.id.device_info_model_id_textview);
        TextView batteryIdTv = view.findViewById(R.id.device_info_battery_id_textview);
        TextView deviceIdTV = view.findViewById(R.id.device_info_device_id_textview);

        LinearLayout modelIdLl = view.findViewById(R.id.device_info_model_id_layout);
        LinearLayout batteryIdLl = view.findViewById(R.id.device_info_battery_id_layout);
        LinearLayout deviceIdLl = view.findViewById(R.id.device_info_device_id_layout);

        // A zero or negative model id hides the row.
        if (hearingAid.getModelId() > 0) {
            modelIdTv.setText(String.valueOf(hearingAid.getModelId()));
        } else {
            modelIdLl.setVisibility(View.GONE);
        }

        // Only an id equal to the empty string hides the row.
        if (!Objects.equals(hearingAid.getBatteryTypeId(), "")) {
            batteryIdTv.setText(hearingAid.getBatteryTypeId());
        } else {
            batteryIdLl.setVisibility(View.GONE);
        }

        if (!hearingAid.getDeviceNameByTypeId().isEmpty()) {
            deviceIdTV.setText(hearingAid.getDeviceNameByTypeId());
        } else {
            deviceIdLl.setVisibility(View.GONE);
        }
    }

    /**
     * Displays a dialog that informs user to switch to demo mode
     */
    private void showMustBeInDemoModeDialog() {
        // The single Close button only dismisses; no other action follows.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
        builder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
        builder.setTitle(R.string.must_be_in_demo)
                .setMessage(R.string.must_be_in_demo_long)
                .setNegativeButton("Close", (di, which) -> {
                    di.dismiss();
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Displays a dialog that lets the user choose to disconnect or continue FOTA
     * Called after user selects to start firmware update
     */
    private void showStartFotaDialog() {
        // Index 0 forgets the devices without restarting the app; index 1 launches the firmware
        // update.
        final String[] stringArray = new String[]{getString(R.string.disconnect_and_forget), getString(R.string.continue_to_firmware_update)};

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
        builder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
        builder.setTitle(R.string.make_sure_to_forget_the_hearing_aids);

        builder.setItems(stringArray, (di, which) -> {
            if (which == 0) {
                // false skips the SplashActivity restart, unlike the forget dialog; Bluetooth
                // settings still open for a hearing-aid set.
                forgetDevice(false);
            } else {
                startFota();
            }
        });
        builder.show();
    }

    /**
     * Removes notification history by querying for upcoming notifications and canceling them
     */
    private void removeNotificationHistory() {
        // Builds a new Notification helper and cancels any notifications it finds still scheduled.
        Notification notification = new Notification();
        notification.searchAndCancelUpcomingNotifications(getContext());
    }

    /**
     * Removes global properties and disconnects devices
     */
    @SuppressLint("MissingPermission")
    private void forgetDevice(boolean restartApplication) {
        // Runs before the null check, so notifications are cancelled even when there is no set.
        removeNotificationHistory();

        if (connectedSetViewModel.getSet().getValue() == null) return;

        // Decided from the set type before anything is cleared; only hearing-aid sets send the
        // user to system Bluetooth settings at the end.
        boolean openBluetoothSettings = connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS;

        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        HearingAid chargingCase = connectedSetViewModel.getSet().getValue().getChargingCase();
        // Ends as the last device disconnected in left, right, case order: with both aids
        // connected it holds the RIGHT value; with none it stays empty for the logged event.
        String eventSource = "";

        if (left != null && left.getGatt() != null) {
            eventSource = ToggleModeType.LEFT.getValue();
            // Disconnects, then closes to release the GATT client, then drops the reference so
            // later getGatt checks find none.
            left.getGatt().disconnect();
            left.getGatt().close();
            left.setGatt(null);
        }
        if (right != null && right.getGatt() != null) {
            eventSource = ToggleModeType.RIGHT.getValue();
            right.getGatt().disconnect();
            right.getGatt().close();
            right.setGatt(null);
        }
        if (chargingCase != null && chargingCase.getGatt() != null) {
            eventSource = ToggleModeType.FIO.getValue();
            chargingCase.getGatt().disconnect();
            chargingCase.getGatt().close();
            chargingCase.setGatt(null);
        }

        // Logged after the disconnects so the event carries the source chosen above.
        FirebaseEvents.INSTANCE.logEventWithAction(eventSource, "device_disconnected", getContext());

        EventUserProperties.Companion.getInstance().clearUserProperties(getContext());  // Clears firebase analytics

        // Clears shared preferences except for the preference that stores the dontShow state for the Pico Soundshape Tutorial.
        boolean dontShowSoundshapeTutorial = SharedPrefs.getBoolean(getContext(), "SOUND_SHAPE_TUTORIAL_DONT_SHOW");
        // The tutorial flag is read before clearAll and written back after, so it is the one saved
        // value that survives; names and addresses are removed with everything else.
        SharedPrefs.clearAll(getActivity());
        SharedPrefs.save(getContext(), "SOUND_SHAPE_TUTORIAL_DONT_SHOW", dontShowSoundshapeTutorial);

        // Restart order: ask the host to finish MainActivity, then start SplashActivity from this
        // fragment.
        if (restartApplication) {
            if (mListener != null) {
                mListener.killMainActivity();
            }
            startActivity(new Intent(getActivity(), SplashActivity.class));
        }

        // When a hearing-aid set is forgotten with restart, both activities are started, the
        // settings intent second.
        if (openBluetoothSettings) {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    private void startFota() {
        // The host finishes MainActivity before the update activity starts; with no listener
        // attached only the update activity starts.
        if (mListener != null) {
            mListener.killMainActivity();
        }
        startActivity(new Intent(getActivity(), FirmwareUpdateActivity.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails immediately with
        // IllegalArgumentException rather than later at a callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new IllegalArgumentException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the null checks in forgetDevice and startFota skip the callback once the
        // fragment is detached.
        mListener = null;
    }

    /**
     * Implemented by the host activity so that it can finish MainActivity before this fragment
     * starts another activity.
     */
    public interface OnFragmentInteractionListener {
        void killMainActivity();
    }
}
