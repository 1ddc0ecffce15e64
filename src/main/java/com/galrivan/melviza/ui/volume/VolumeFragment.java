package com.galrivan.melviza.ui.volume;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.ui.findMyDevice.viewModels.DeviceLocationViewModel;
import com.galrivan.melviza.utils.AppConstant;
import com.galrivan.melviza.utils.CustomVerticalSeekBar;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.ProgramHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;
import com.galrivan.melviza.utils.firebaseHelper.VolumeActionType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Volume screen for a hearing aid set or a charging case. It has left, right and Both seekbars
 * with mute buttons, a sync/independent switch and the current program. Seekbar positions are
 * indexes into the device type's volume array, not raw device values.
 */
public class VolumeFragment extends Fragment {
    private static final String TAG = "VolumeFragment";
    RelativeLayout syncLayout, selectedProgramLayoutLeft, selectedProgramLayoutRight, volumeToggle, programLayout, programLayoutLoader;
    LinearLayout independentLayout, leftMute, rightMute, bothMute;
    TextView volumeLeft, volumeRight, volumeBoth, leftMuteText, rightMuteText, bothMuteText, selectedProgramNameLeft, selectedProgramNameRight, selectedProgramTitleLeft, selectedProgramTitleRight, leftToggleText, rightToggleText;
    Switch volumeMode;
    ImageView selectedProgramIconLeft, selectedProgramIconRight, leftMuteIcon, rightMuteIcon, bothMuteIcon;
    private CustomVerticalSeekBar leftSeekbar, rightSeekbar, bothSeekbar;
    private OnFragmentInteractionListener mListener;
    boolean leftMuted, rightMuted;
    private BluetoothManager bluetoothManager;
    /**
     * Shared instance, so this screen sees the same set as the rest of the app.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    UUID leftVolumeCharacteristic, rightVolumeCharacteristic;
    /**
     * Starts as the hearing-aid array length. setupSeekBars replaces it with the charger array
     * length for a charging case.
     */
    int maxVolume = AppConstant.INSTANCE.getVolumeValuesHearingAids().length;

    boolean leftProgramLoaded = false;
    boolean rightProgramLoaded = false;

    enum VOLUME_BAR {
        LEFT, RIGHT, BOTH
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_volume, container, false);
        ((MainActivity) getActivity()).getCustomHeaderBar().setVisibility(View.VISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main looper after the delay, even if the user has left this screen;
        // setupBackgroundWorker checks the activity for that reason.
        handler.postDelayed(this::setupBackgroundWorker, 5 * 1000);  /* wait 5 seconds for background tasks */

        bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);  /* used  for checking connection status of hearing aids */
        leftMuted = false;
        rightMuted = false;
        syncLayout = rootView.findViewById(R.id.sync_volume_layout);
        independentLayout = rootView.findViewById(R.id.independent_volume_layout);
        volumeMode = rootView.findViewById(R.id.mode_toggle);
        volumeToggle = rootView.findViewById(R.id.toggle_layout);
        selectedProgramLayoutLeft = rootView.findViewById(R.id.volume_left_program_layout);
        selectedProgramLayoutRight = rootView.findViewById(R.id.volume_right_program_layout);
        selectedProgramTitleLeft = rootView.findViewById(R.id.volume_current_left_program_title);
        selectedProgramTitleRight = rootView.findViewById(R.id.volume_current_right_program_title);
        selectedProgramNameLeft = rootView.findViewById(R.id.volume_current_left_program_name);
        selectedProgramNameRight = rootView.findViewById(R.id.volume_current_right_program_name);
        selectedProgramIconLeft = rootView.findViewById(R.id.volume_current_left_program_icon);
        selectedProgramIconRight = rootView.findViewById(R.id.volume_current_right_program_icon);
        programLayout = rootView.findViewById(R.id.volume_current_program);
        programLayoutLoader = rootView.findViewById(R.id.volume_current_program_loader);
        volumeLeft = rootView.findViewById(R.id.volume_number_left);
        volumeRight = rootView.findViewById(R.id.volume_number_right);
        volumeBoth = rootView.findViewById(R.id.volume_number_both);
        leftToggleText = rootView.findViewById(R.id.toggle_left_text);
        rightToggleText = rootView.findViewById(R.id.toggle_right_text);


        // Without a set, no characteristics, seekbars, mute buttons or observer are set up. The
        // setup methods below read the set without a null check.
        if (connectedSetViewModel.getSet().getValue() == null) return rootView;
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            Log.wtf(TAG, "SET_UP_VOL_CHARS hearing aids");
            // Each hearing aid has its own volume characteristic under the same UUID. The charging
            // case is one device with separate left and right characteristics.
            leftVolumeCharacteristic = LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME;
            rightVolumeCharacteristic = LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME;
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            Log.wtf(TAG, "SET_UP_VOL_CHARS charging case");
            leftVolumeCharacteristic = LucidUUID.PICO_LEFT_VOLUME;
            rightVolumeCharacteristic = LucidUUID.PICO_RIGHT_VOLUME;
        }

        setupVolumeMode();  /* independent and sync */
        setupMuteButtons(rootView);
        setupSeekBars(rootView);

        // update set list when data oberserved changes
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), aids -> {

            // Runs on every set change, so the bars and program labels follow the latest device
            // values, including local writes.
            updateVolumeBars();

            /* display current program for the hearing aids or charging case  */
            if (connectedSetViewModel.getSet().getValue() != null && connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS)
                updateCurrentProgramHearingAids();
            else {
                // Every set that is not hearing aids takes this branch, as does a null set value.
                updateCurrentProgramChargingCase();
                checkDockedHearingAids();
            }


        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mListener.showSignInInterruptDialog();
        mListener.updateUnreadNotifications();

        /* prompt the user to enable notification permissions for app */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
    }

    /**
     * Check if the hearing aids are docked to the charging case.
     * If they are not docked, the seekbar should be disabled.
     */
    private void checkDockedHearingAids() {

        boolean left = HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.getSet().getValue());
        boolean right = HearingAidStatusHelper.isRightInCase(connectedSetViewModel.getSet().getValue());
        ColorStateList disabledTint = getContext().getColorStateList(R.color.text_disabled_dark_gray);
        ColorStateList enabledTint = getContext().getColorStateList(R.color.toggle_inactive);

        // An undocked side forces independent mode and locks the switch. setChecked(true) also
        // fires the mode listener, which saves that mode.
        if (!left) {
            volumeMode.setChecked(true);
            volumeMode.setTrackTintList(disabledTint);
            volumeMode.setClickable(false);
            leftSeekbar.setEnabled(false);
            leftSeekbar.setProgressTintList(enabledTint);
            volumeLeft.setTextColor(getContext().getColor(R.color.text_disabled_dark_gray));
        } else {
            leftSeekbar.setEnabled(true);
            leftSeekbar.setProgressTintList(null);
            volumeLeft.setTextColor(getContext().getColor(R.color.text_dark_gray));
        }
        if (!right) {
            volumeMode.setChecked(true);
            volumeMode.setTrackTintList(disabledTint);
            volumeMode.setClickable(false);
            rightSeekbar.setEnabled(false);
            rightSeekbar.setProgressTintList(enabledTint);
            volumeRight.setTextColor(getContext().getColor(R.color.text_disabled_dark_gray));
        } else {
            rightSeekbar.setEnabled(true);
            rightSeekbar.setProgressTintList(null);
            volumeRight.setTextColor(getContext().getColor(R.color.text_dark_gray));
        }

        // The switch unlocks only when both sides are docked; its checked state is left as it is.
        if (left && right) {  // both docked
            volumeMode.setTrackTintList(null);
            volumeMode.setClickable(true);
        }

    }

    /**
     * Find the seekbar views and create a listener class for each.
     *
     * @param view xml inflated view for this fragment
     */
    private void setupSeekBars(View view) {
        leftSeekbar = view.findViewById(R.id.volume_bar_left);
        rightSeekbar = view.findViewById(R.id.volume_bar_right);
        bothSeekbar = view.findViewById(R.id.volume_bar_both);

        // adjust the volume ranges for charging case
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            leftSeekbar.setMax(AppConstant.INSTANCE.getVolumeValuesCharger().length - 1);
            rightSeekbar.setMax(AppConstant.INSTANCE.getVolumeValuesCharger().length - 1);
            bothSeekbar.setMax(AppConstant.INSTANCE.getVolumeValuesCharger().length - 1);
            // maxVolume is the array length, not the last index, because it is compared with the
            // one-based displayed number.
            maxVolume = AppConstant.INSTANCE.getVolumeValuesCharger().length;
        }

        // implement listener for left seek bar
        leftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seek, boolean b) {
                // Positions are shown one-based, and reaching maxVolume shows "Max". With 9
                // charger values the max is 8, so positions 0 to 7 show 1 to 8 and position 8
                // shows Max.
                int progressVolumeDisplayed = seek + 1;
                if (progressVolumeDisplayed >= maxVolume)
                    volumeLeft.setText(R.string.max);
                else if (progressVolumeDisplayed<=1)
                    volumeLeft.setText("1");
                else
                volumeLeft.setText("" + progressVolumeDisplayed);
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is written only when the drag ends, not on every progress change.
                writeVolume(getLeftDevice(), leftSeekbar.getProgress(), leftVolumeCharacteristic);
                logVolumeChangeEvent(VolumeActionType.LEFT.getValue());
            }
        });

        // implement listener for right seek bar
        rightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seek, boolean b) {
                int progressVolumeDisplayed = seek + 1;
                if (progressVolumeDisplayed >= maxVolume)
                    volumeRight.setText(R.string.max);
                else if (progressVolumeDisplayed<=1)
                    volumeRight.setText("1");
                else
                    volumeRight.setText("" + progressVolumeDisplayed);

            }

            public void onStartTrackingTouch(SeekBar seekBar) { }

            public void onStopTrackingTouch(SeekBar seekBar) {
                writeVolume(getRightDevice(), rightSeekbar.getProgress(), rightVolumeCharacteristic);
                logVolumeChangeEvent(VolumeActionType.RIGHT.getValue());
            }
        });

        // implement listener for both seek bar
        bothSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int seek, boolean b) {
                int progressVolumeDisplayed = seek + 1;
                if (progressVolumeDisplayed >= maxVolume)
                    volumeBoth.setText(R.string.max);
                else if (progressVolumeDisplayed<=1)
                    volumeBoth.setText("1");
                else
                    volumeBoth.setText("" + progressVolumeDisplayed);
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the same position to both sides, then locks the bar for 500 ms.
                syncHearingAidVolumes(bothSeekbar.getProgress());
                logVolumeChangeEvent(VolumeActionType.BOTH.getValue());
                disableSeekbarTemporarily(bothSeekbar);
            }
        });
    }

    /**
     * Get a ref to the left device. Can be a hearing aid or charging case if in a hearing aid set;
     *
     * @return a HearingAid instance for the hearing aid or charging case
     */
    private HearingAid getLeftDevice() {
        // For the charging case both sides return the same device, and the characteristic UUID
        // selects the side. Other device types return null, and writeVolume then writes only in
        // demo mode.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            return connectedSetViewModel.getSet().getValue().getLeft();
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            return connectedSetViewModel.getSet().getValue().getChargingCase();
        }
        return null;
    }

    /**
     * Get a ref to the right device. Can be a hearing aid or charging case if in a hearing aid set;
     *
     * @return a HearingAid instance for the hearing aid or charging case
     */
    private HearingAid getRightDevice() {
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            return connectedSetViewModel.getSet().getValue().getRight();
        } else if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            return connectedSetViewModel.getSet().getValue().getChargingCase();
        }
        return null;
    }

    /**
     * Set up jobs in worker that get scheduled to run on a set interval in the
     * background even though the user is not in the app
     */
    private void setupBackgroundWorker() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;

        // The type id comes from the left aid, or the right if there is no left; it stays -1 if
        // neither is present.
        int hearingAidType = -1;
        if (set.getLeft() != null) {
            hearingAidType = set.getLeft().getHearingAidTypeId();
        } else if (set.getRight() != null) {
            hearingAidType = set.getRight().getHearingAidTypeId();
        }

        // Only type id 11 schedules the worker and stores the remote location locally.
        if (hearingAidType == 11 && getActivity() != null) {
            DeviceLocationViewModel deviceLocationViewModel = ((MainActivity) getActivity()).deviceLocationViewModel;
            deviceLocationViewModel.setUpWorkManager(requireActivity().getApplicationContext());
            deviceLocationViewModel.saveLocationToLocalDB(deviceLocationViewModel.getRemoteLocation(), getContext());
        }
    }

    /**
     * Set up the mute buttons.
     *
     * @param rootView view for the volume fragment
     */
    private void setupMuteButtons(View rootView) {
        leftMute = rootView.findViewById(R.id.mute_left_layout);
        rightMute = rootView.findViewById(R.id.mute_right_layout);
        bothMute = rootView.findViewById(R.id.mute_both_layout);
        leftMuteIcon = rootView.findViewById(R.id.mute_left_icon);
        rightMuteIcon = rootView.findViewById(R.id.mute_right_icon);
        bothMuteIcon = rootView.findViewById(R.id.mute_both_icon);
        leftMuteText = rootView.findViewById(R.id.mute_left_text);
        rightMuteText = rootView.findViewById(R.id.mute_right_text);
        bothMuteText = rootView.findViewById(R.id.mute_both_text);
        // hide the mute buttons for the charging case
        if (connectedSetViewModel.getSet().getValue().getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            // The charging case has no mute, so no mute click listeners are registered for it.
            leftMute.setVisibility(View.GONE);
            rightMute.setVisibility(View.GONE);
            bothMute.setVisibility(View.GONE);
            return;
        }

        // The mute flags are not changed on click; they update when the observer sees the new raw
        // volume.
        leftMute.setOnClickListener(l -> {
            toggleMuteButton(VOLUME_BAR.LEFT);
            logVolumeChangeEvent(VolumeActionType.LEFT.getValue());
            disableMuteButtonTemporarily(leftMute);
        });
        rightMute.setOnClickListener(l -> {
            toggleMuteButton(VOLUME_BAR.RIGHT);
            logVolumeChangeEvent(VolumeActionType.RIGHT.getValue());
            disableMuteButtonTemporarily(rightMute);
        });
        bothMute.setOnClickListener(l -> {
            toggleMuteButton(VOLUME_BAR.BOTH);
            logVolumeChangeEvent(VolumeActionType.BOTH.getValue());
            disableMuteButtonTemporarily(bothMute);
        });
    }

    private void setupVolumeMode() {
        // Checked means independent left and right bars; unchecked means sync. The state is saved
        // on every change, including changes made by code in checkDockedHearingAids and
        // updateHearingAidsVolumeBars.
        volumeMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefs.save(getActivity(), "VOLUME_TOGGLE_MODE", isChecked);
            if (isChecked) {
                independentLayout.setVisibility(View.VISIBLE);
                syncLayout.setVisibility(View.GONE);
                leftToggleText.setText(R.string.left);
                rightToggleText.setVisibility(View.VISIBLE);
            } else {
                independentLayout.setVisibility(View.GONE);
                syncLayout.setVisibility(View.VISIBLE);

                // Switching to sync writes a common volume right away. This listener reads the
                // seekbars, which are only assigned later in setupSeekBars.
                HearingAidSet set = connectedSetViewModel.getSet().getValue();
                if (set.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
                    handleSyncVolumesHearingAids();
                } else if (set.getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
                    handleSyncVolumesCharger();
                }
                leftToggleText.setText(R.string.global);
                rightToggleText.setVisibility(View.GONE);

            }
        });

        // reuse last volume toggle mode used so fragment is the same as last time they closed app
        boolean isChecked = SharedPrefs.getBoolean(getActivity(), "VOLUME_TOGGLE_MODE");
        // setChecked does not fire the listener when the switch already has that state, so the
        // sync labels are set here directly for the unchecked case.
        if (!isChecked) {
            leftToggleText.setText(R.string.global);
            rightToggleText.setVisibility(View.GONE);
        }

        // The listener is registered before this call so that restoring a checked state also shows
        // the independent layout.
        volumeMode.setChecked(isChecked);
        volumeMode.setOnClickListener(l -> {
            volumeMode.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // The switch has already toggled when the click listener runs, so isChecked() is the
            // new state: checked logs single, unchecked logs both.
            if (volumeMode.isChecked())
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.SINGLE.getValue(), "volume_mode_changed", getContext());
            else
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.BOTH.getValue(), "volume_mode_changed", getContext());
        });
    }

    /**
     * Get the average volume of charger left and right and set that as the new volume.
     */
    private void handleSyncVolumesCharger() {
        // Equal positions need no write. Integer division rounds down, so 3 and 6 give 4.
        if (leftSeekbar.getProgress() != rightSeekbar.getProgress()) {  /* volumes differ -- sync them using average */
            int averageVolume = (leftSeekbar.getProgress() + rightSeekbar.getProgress()) / 2;
            Log.wtf(TAG, "CHARGER VOLUMES sync " + averageVolume);
            syncHearingAidVolumes(averageVolume);
        }
    }

    /**
     * Chooses one volume for both aids when switching to sync mode, counting only connected sides.
     */
    private void handleSyncVolumesHearingAids() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();

        boolean leftConnected = HearingAidStatusHelper.isLeftConnected(set, bluetoothManager);
        boolean rightConnected = HearingAidStatusHelper.isRightConnected(set, bluetoothManager);

        // When both sides are muted, nothing is written. The average position goes on the Both bar
        // and is saved as the Both pre-mute value, so unmuting Both restores it. For example,
        // positions 3 and 6 give 4.
        if (leftMuted && rightMuted && leftConnected && rightConnected) {  /* if doing sync and both are muted */
            int averageVolume = (leftSeekbar.getProgress() + rightSeekbar.getProgress()) / 2;
            bothSeekbar.setProgressAndMoveThumb(averageVolume);
            setBothToUnmute();
            SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_BOTH", averageVolume);
        } else {
            // Order of preference: the average when both are connected and differ, then the left
            // position if left is connected and unmuted, then the right. With equal positions, the
            // left value is written to both sides.
            if (leftSeekbar.getProgress() != rightSeekbar.getProgress() && leftConnected && rightConnected) {  /* volumes differ -- sync them using average */
                syncHearingAidVolumes((leftSeekbar.getProgress() + rightSeekbar.getProgress()) / 2);
            } else if (leftConnected && !leftMuted) {  /* use only left volume for both */
                syncHearingAidVolumes(leftSeekbar.getProgress());
            } else if (rightConnected && !rightMuted) {  /* use only right volume for both */
                syncHearingAidVolumes(rightSeekbar.getProgress());
            }
        }
    }

    /**
     * Prevent user from clicking the mute buttons too fast.
     *
     * @param button the button that should be disabled
     */
    private void disableMuteButtonTemporarily(LinearLayout button) {
        // Clicks are ignored for 500 ms so each press produces one write.
        button.setClickable(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> button.setClickable(true), 500);
    }

    /**
     * Prevent user from changing both seekbar too fast.
     *
     * @param seek seekbar that will be turned off temporarily
     */
    private void disableSeekbarTemporarily(CustomVerticalSeekBar seek) {
        // A touch listener that returns true consumes every touch, so the bar cannot be dragged.
        // Clearing it after 500 ms restores normal touch handling.
        seek.setOnTouchListener((v, event) -> true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> seek.setOnTouchListener(null), 500);
    }

    /**
     * Log that the volume was changed so it's recorded in firebase.
     *
     * @param action is left, right, or both
     */
    private void logVolumeChangeEvent(String action) {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set != null) {
            FirebaseEventData data = new FirebaseEventData(set, null, action, requireContext(), "");
            FirebaseEvents.INSTANCE.logEventWith(data, "volume_changed", getContext());
        }
    }

    /**
     * Get the current program of each charging case piece.
     */
    private void updateCurrentProgramChargingCase() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;
        if (set.getChargingCase() == null) return;
        ArrayList<Integer> chargeProgramListLeft = set.getChargingCase().getPresetAssignmentSequence(LucidUUID.PICO_LEFT_PROGRAM_ORDER);
        ArrayList<Integer> chargeProgramListRight = set.getChargingCase().getPresetAssignmentSequence(LucidUUID.PICO_RIGHT_PROGRAM_ORDER);

        // Until both sequences are available, nothing is rendered and the loader stays visible.
        if (!chargeProgramListLeft.isEmpty() && !chargeProgramListRight.isEmpty()) {
            String leftProgram = "";
            String rightProgram = "";
            // Assumes that first program returned in list is prog #1
            ArrayList<Program> leftProgramList = ProgramHelper.getChargerProgramListLeft(getContext(), set);
            ArrayList<Program> rightProgramList = ProgramHelper.getChargerProgramListRight(getContext(), set);
            for (Program p : leftProgramList) {
                // A side keeps an empty name when its sequence is empty or no program id matches
                // its first entry.
                if (chargeProgramListLeft.size() != 0 && p.getProgramID() == chargeProgramListLeft.get(0)) {
                    leftProgram = p.getName();
                }
            }
            for (Program p : rightProgramList) {
                if (chargeProgramListRight.size() != 0 && p.getProgramID() == chargeProgramListRight.get(0)) {
                    rightProgram = p.getName();
                }
            }

            programLayout.setVisibility(View.VISIBLE);
            programLayoutLoader.setVisibility(View.GONE);
            mListener.updateAllProgramsLoaded();
            renderLeftAndRightProgramUI(leftProgram, rightProgram);
        }

    }

    /**
     * Get the current program of each hearing aid. Also see if they are each
     * currently streaming.
     */
    private void updateCurrentProgramHearingAids() {
        String leftProgram = "";
        String rightProgram = "";
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;

        boolean leftConnected = HearingAidStatusHelper.isLeftConnected(set, bluetoothManager);
        boolean rightConnected = HearingAidStatusHelper.isRightConnected(set, bluetoothManager);

        /* update left program and streaming status */
        HearingAid left = connectedSetViewModel.getSet().getValue().getLeft();
        if (leftConnected) {
            // A value of -1 means no active program was read. Any other value is used as an index
            // into the program names.
            int position = left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);
            if (position != -1)
                leftProgram = left.getProgramNames().get(position);
            // Streaming replaces the program name for this side.
            if (HearingAidStatusHelper.getStreamingStatus(set, bluetoothManager, false)) {
                leftProgram = getString(R.string.android_streaming);
            }
        }

        /* update right program and streaming status */
        HearingAid right = connectedSetViewModel.getSet().getValue().getRight();
        if (rightConnected) {
            int position = right.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);
            if (position != -1)
                rightProgram = right.getProgramNames().get(position);
            if (HearingAidStatusHelper.getStreamingStatus(set, bluetoothManager, false)) {
                rightProgram = getContext().getString(R.string.android_streaming);
            }
        }

        // A disconnected side counts as loaded, so a single connected aid can still hide the
        // loader.
        leftProgramLoaded = leftConnected ? leftProgram != null && !leftProgram.isEmpty() : true;
        rightProgramLoaded = rightConnected ? rightProgram != null && !rightProgram.isEmpty() : true;
        if (leftProgramLoaded && rightProgramLoaded) {
            programLayout.setVisibility(View.VISIBLE);
            programLayoutLoader.setVisibility(View.GONE);
            mListener.updateAllProgramsLoaded();
        }
        // Renders even while the loader is still shown.
        renderLeftAndRightProgramUI(leftProgram, rightProgram);
    }

    /**
     * Update the UI with the new program name and icon that was selected for the hearing aids
     *
     * @param leftProgram  name of left program
     * @param rightProgram name of right program
     */
    private void renderLeftAndRightProgramUI(String leftProgram, String rightProgram) {
        // Names equal ignoring case show one "current program" card. When both names are empty or
        // null, the cards keep their previous content.
        if (leftProgram != null && !leftProgram.isEmpty() && rightProgram != null && !rightProgram.isEmpty()) {
            if (leftProgram.compareToIgnoreCase(rightProgram) == 0) {
                selectedProgramLayoutRight.setVisibility(View.GONE);
                selectedProgramLayoutLeft.setVisibility(View.VISIBLE);
                selectedProgramTitleLeft.setText(R.string.current_program);
                selectedProgramNameLeft.setText(ProgramHelper.getProgramName(getContext(), leftProgram));
                selectedProgramIconLeft.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), leftProgram));
            } else {
                selectedProgramLayoutLeft.setVisibility(View.VISIBLE);
                selectedProgramLayoutRight.setVisibility(View.VISIBLE);
                selectedProgramTitleLeft.setText(R.string.left_program);
                selectedProgramNameLeft.setText(ProgramHelper.getProgramName(getContext(), leftProgram));
                selectedProgramIconLeft.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), leftProgram));
                selectedProgramTitleRight.setText(R.string.right_program);
                selectedProgramNameRight.setText(ProgramHelper.getProgramName(getContext(), rightProgram));
                selectedProgramIconRight.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), rightProgram));

            }
        } else if (leftProgram != null && !leftProgram.isEmpty()) {
            selectedProgramLayoutRight.setVisibility(View.GONE);
            selectedProgramLayoutLeft.setVisibility(View.VISIBLE);
            selectedProgramTitleLeft.setText(R.string.current_program);
            selectedProgramNameLeft.setText(ProgramHelper.getProgramName(getContext(), leftProgram));
            selectedProgramIconLeft.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), leftProgram));
        } else if (rightProgram != null && !rightProgram.isEmpty()) {
            selectedProgramLayoutLeft.setVisibility(View.GONE);
            selectedProgramLayoutRight.setVisibility(View.VISIBLE);
            selectedProgramTitleRight.setText(R.string.current_program);
            selectedProgramNameRight.setText(ProgramHelper.getProgramName(getContext(), rightProgram));
            selectedProgramIconRight.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), rightProgram));
        }

    }

    /**
     * Set both hearing aids to the same value.
     *
     * @param volume to set both to
     */
    private void syncHearingAidVolumes(int volume) {
        writeVolume(getLeftDevice(), volume, leftVolumeCharacteristic);
        writeVolume(getRightDevice(), volume, rightVolumeCharacteristic);
    }

    /**
     * Write a new volume value to a hearing aid.
     *
     * @param aid            instance of hearing aid that is being changed
     * @param volumeSeekbar  the position that was set on the seekbar. This gets mapped
     *                       through the volume array; a negative value writes 0 (mute).
     * @param characteristic characteristic UUID to write to
     */
    private void writeVolume(HearingAid aid, int volumeSeekbar, UUID characteristic) {
        if (connectedSetViewModel.getSet().getValue() == null) return;

        int volume = 0;
        // A negative position skips the lookup and writes 0, which the volume bars read back as
        // muted. Any other position indexes the volume array for the set's device type.
        if (volumeSeekbar >= 0) {
            volume = getVolumeArray(connectedSetViewModel.getSet().getValue())[volumeSeekbar];
        }
        // The write happens only in demo mode or when the target device reports connected.
        // Otherwise the call is dropped and the local value stays as it was.
        if (connectedSetViewModel.getSet().getValue().isDemoMode() || (aid != null && HearingAidStatusHelper.getConnectionState(aid, bluetoothManager) == BluetoothProfile.STATE_CONNECTED)) {
            writeNewVolume(aid, volume, characteristic);
        }
    }

    /**
     * Get an array of possible volume values based on the device type
     * (hearing aids or charging case).
     *
     * @param set this includes devices which has device type to know if hearing aids or charging case
     * @return an int array with possible volume values
     */
    private int[] getVolumeArray(HearingAidSet set) {
        if (set.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            return AppConstant.INSTANCE.getVolumeValuesHearingAids();
        } else {
            return AppConstant.INSTANCE.getVolumeValuesCharger();
        }
    }

    /**
     * The volume value that is stored in the hearing aids is not the same
     * as what is displayed on the UI. This method gets the seekbar position
     * for the stored volume value.
     *
     * @param volume volume value stored in the hearing aids
     * @return seekbar position for that volume
     */
    public static int getDisplayVolumeNumber(int volume) {
        // Returns the first index whose value equals the stored volume. Otherwise it returns the
        // last index whose value is at or below it, and 0 when every entry is larger. For an
        // ascending array {10, 20, 30}: 30 gives 2, 25 gives 1 and 5 gives 0. The hearing-aid
        // array is always used.
        int volumeNumber = 0;
        for (int i = 0; i < AppConstant.INSTANCE.getVolumeValuesHearingAids().length; i++) {
            if (AppConstant.INSTANCE.getVolumeValuesHearingAids()[i] <= volume)
                volumeNumber = i;
            if (AppConstant.INSTANCE.getVolumeValuesHearingAids()[i] == volume) {
                return i;
            }
        }
        return volumeNumber;
    }

    /**
     * There are 3 different mute buttons (left, right, both). Mute hearing
     * aid(s) based on this parameter. Each mute button can be toggled
     * as a mute or unmute state.
     *
     * @param buttonToMute button to mute (may have been unmuted previously)
     */
    private void toggleMuteButton(VOLUME_BAR buttonToMute) {
        if (buttonToMute == VOLUME_BAR.LEFT) {
            if (leftMuted) {  /* set left hearing aid to memorized volume (when it was muted) */
                // Restores the seekbar position saved at mute time, which writeVolume maps back
                // through the volume array. leftMuted is not changed here; it updates when the
                // observer reads the new raw value.
                int volumeBeforeMute = SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_LEFT");
                writeVolume(getLeftDevice(), volumeBeforeMute, leftVolumeCharacteristic);
                SharedPrefs.clearKey(getActivity(), "BEFORE_VOLUME_MUTED_LEFT");
            } else {  /* remember current volume of left hearing before muting */
                // The position is saved before the mute write so it can be restored later and
                // shown on the disabled bar while muted.
                SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_LEFT", leftSeekbar.getProgress());
                writeVolume(getLeftDevice(), -1, leftVolumeCharacteristic); /* mute the volume */
            }
        } else if (buttonToMute == VOLUME_BAR.RIGHT) {
            if (rightMuted) {  /* set right hearing aid to memorized volume (when it was muted) */
                int volumeBeforeMute = SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT");
                writeVolume(getRightDevice(), volumeBeforeMute, rightVolumeCharacteristic);
                SharedPrefs.clearKey(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT");
            } else {  /* remember current volume of right hearing before muting */
                SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT", rightSeekbar.getProgress());
                writeVolume(getRightDevice(), -1, rightVolumeCharacteristic); /* mute the volume */
            }
        } else if (buttonToMute == VOLUME_BAR.BOTH) {
            // Both sides must be muted to unmute with Both. If only one side is muted, pressing
            // Both mutes both instead.
            if (leftMuted && rightMuted) {  /* unmute both hearing aids using memorized volumes (when they were muted) */
                int volumeBeforeMute = SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_BOTH");
                syncHearingAidVolumes(volumeBeforeMute);
                // All three keys are cleared because this single write restores both sides.
                SharedPrefs.clearKey(getActivity(), "BEFORE_VOLUME_MUTED_BOTH");
                SharedPrefs.clearKey(getActivity(), "BEFORE_VOLUME_MUTED_LEFT");
                SharedPrefs.clearKey(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT");
            } else {  /* remember current volume of both hearing before muting */
                // The side keys are saved too, so either side can be unmuted on its own after a
                // Both mute.
                SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_BOTH", bothSeekbar.getProgress());
                // also save individual right and left in case user tires unmuting with individual after muting with both
                SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT", rightSeekbar.getProgress());
                SharedPrefs.save(getActivity(), "BEFORE_VOLUME_MUTED_LEFT", leftSeekbar.getProgress());
                syncHearingAidVolumes(-1);  /* mute the volume */
            }
        }
    }

    /**
     * Set the new volume value for the hearing aid. If the device is a charging
     * case, that is also this method.
     *
     * @param aid      the hearing aid or charging case to set the volume to
     * @param volume   the volume value to write
     * @param characteristic characteristic UUID to write to
     */
    private void writeNewVolume(HearingAid aid, int volume, UUID characteristic) {
        // Only the low eight bits are sent, as one byte. A negative volume such as -4 becomes 0xFC
        // (252), which a signed read turns back into -4.
        byte[] hexBytes = new byte[]{(byte) (volume & 0xff)};
        Gson gson = new Gson();
        Log.wtf(TAG, "WRITE VOLUME " + volume + " " + gson.toJson(hexBytes) + " " + (hexBytes[0] & 0xff) + " " + characteristic);
        // The local value changes before any write is queued, so the next observer pass already
        // shows it. It changes even when no listener is attached to queue the write.
        aid.setCharacteristicValue(characteristic, hexBytes);  /* update locally first */

        if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
            // In demo mode nothing reaches a device. Re-posting the same set makes the LiveData
            // observers run again and redraw from the local values.
            connectedSetViewModel.setSet(connectedSetViewModel.getSet().getValue()); /* update livedata so all hearing aids updated */
        } else {
            if (mListener != null) {  /* queue the write to the device */
                // The write is handed to the host activity's queue, not performed here.
                GattOperation op = new GattOperation(2, aid, characteristic, hexBytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mListener.addToQueueFromFragment(op);
            }
        }
    }


    /**
     * Set the new volume UI to either the left, right, or both seekbars depending on which
     * chars were read.
     */
    private void updateVolumeBars() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;
        if (set.getDeviceType() == HearingAidSet.DeviceType.HEARING_AIDS) {
            updateHearingAidsVolumeBars();
        } else if (set.getDeviceType() == HearingAidSet.DeviceType.CHARGING_CASE) {
            updateChargingCaseVolumeBars();
        }
    }

    /**
     * When updating the volume of the charging case the seekbars need their thumb moved and also
     * the volume numbers on the seekbar need to be updated.
     */
    private void updateChargingCaseVolumeBars() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;

        int vl = set.getChargingCase().getCharacteristicValueIntSigned(LucidUUID.PICO_LEFT_VOLUME);
        int vr = set.getChargingCase().getCharacteristicValueIntSigned(LucidUUID.PICO_RIGHT_VOLUME);
        // move seekbar thumb
        // 4 represents what 0 should be on the seekbars
        leftSeekbar.setProgressAndMoveThumb(vl+4);
        rightSeekbar.setProgressAndMoveThumb(vr+4);
        // The Both bar shows the integer mean of the two positions. For example, positions 6 and 3
        // give 4.
        bothSeekbar.setProgressAndMoveThumb(((vr+4)+(vl+4))/2 );
        Log.wtf(TAG, "CHARGER VOLUMES " + vl + " " + vr);
    }

    /**
     * When updating the volume of the hearing aids the seekbars need their thumb moved and also
     * the volume numbers on the seekbar need to be updated.
     */
    private void updateHearingAidsVolumeBars() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        HearingAid left = set.getLeft();
        HearingAid right = set.getRight();
        boolean leftOkay = false;
        boolean rightOkay = false;

        if (left != null) {  /* update volume for left hearing aid */
            // Any state other than disconnected counts, so an aid that is still connecting is
            // already treated as usable.
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || HearingAidStatusHelper.getConnectionState(left, bluetoothManager) != BluetoothProfile.STATE_DISCONNECTED) {
                leftOkay = true;
                int val = left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME);
                // A raw value of 0 is the muted state, matching what writeVolume writes for mute.
                // The bar then shows the position saved before muting, not the raw value.
                if (val == 0) {
                    leftSeekbar.setProgressAndMoveThumb(SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_LEFT"));
                    leftMuted = true;
                    setLeftToUnmute();
                } else {
                    leftMuted = false;  /* update UI with new volume value */
                    int volumeNumber = getDisplayVolumeNumber(val);
                    leftSeekbar.setProgressAndMoveThumb(volumeNumber);
                    // The Both bar takes whichever side is processed last. With both sides
                    // connected and unmuted, it ends on the right side's position.
                    bothSeekbar.setProgressAndMoveThumb(volumeNumber);
                    setLeftToMute();
                }
            } else { // Can't interact if not connected
                // A missing or disconnected side forces sync mode and hides the toggle. If the
                // switch was on, setChecked(false) fires the mode listener, which may write a sync
                // volume to the remaining side.
                leftSeekbar.setProgress(0, true);
                volumeMode.setChecked(false);
                volumeToggle.setVisibility(View.INVISIBLE);
                leftMuted = true;
            }
        } else { // Can't interact if not connected
            volumeMode.setChecked(false);
            volumeToggle.setVisibility(View.INVISIBLE);
            leftMuted = true;
        }

        if (right != null) {  /* update volume for right hearing aid */
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || HearingAidStatusHelper.getConnectionState(right, bluetoothManager) != BluetoothProfile.STATE_DISCONNECTED) {
                rightOkay = true;
                int val = right.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME);
                if (val == 0) {
                    rightSeekbar.setProgressAndMoveThumb(SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT"));
                    rightMuted = true;
                    setRightToUnmute();
                } else {
                    rightMuted = false;  /* update UI with new volume value */
                    int volumeNumber = getDisplayVolumeNumber(val);
                    rightSeekbar.setProgressAndMoveThumb(volumeNumber);
                    bothSeekbar.setProgressAndMoveThumb(volumeNumber);
                    setRightToMute();
                }
            } else { // Can't interact if not connected
                rightSeekbar.setProgress(0, true);
                volumeMode.setChecked(false);
                volumeToggle.setVisibility(View.INVISIBLE);
                rightMuted = true;
            }
        } else { // Can't interact if not connected
            volumeMode.setChecked(false);
            volumeToggle.setVisibility(View.INVISIBLE);
            rightMuted = true;
        }

        /* toggle the switch for independent and both mode depending on the hearing aid volume values and their mute states */
        if (left != null && right != null && leftOkay && rightOkay) {
            // applied after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                volumeToggle.setVisibility(View.VISIBLE);
                if (left.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME) != right.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME)) {
                    volumeMode.setChecked(true);  /* this changes the toggle state to right and left when volumes differ */
                }
            }, 120);
        }
        // Missing and disconnected sides count as muted here, so the Both button shows "Unmute"
        // when neither side is usable and unmuted.
        if (leftMuted && rightMuted) {  /* show both muted state on UI */
            bothSeekbar.setProgressAndMoveThumb(SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_BOTH"));
            setBothToUnmute();
        } else {  /* show both unmuted state on UI */
            setBothToMute();
        }
    }

    /**
     * Style the left mute button as a "unmute" button.
     */
    private void setLeftToUnmute() {
        // "Unmute" styling means this side is muted, so its bar is disabled and tinted inactive.
        leftMuteText.setText(R.string.unmute);
        getView().findViewById(R.id.mute_left_layout).setBackground(getContext().getDrawable(R.drawable.unmute_button_background));
        leftMuteIcon.setImageResource(R.drawable.volume_unmute);
        leftSeekbar.setEnabled(false);
        leftSeekbar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.toggle_inactive)));
        leftSeekbar.updateThumb(true);
    }

    /**
     * Style the left mute button as a "mute" button.
     */
    private void setLeftToMute() {
        leftMuteText.setText(R.string.mute);
        getView().findViewById(R.id.mute_left_layout).setBackground(getContext().getDrawable(R.drawable.mute_button_background));
        leftMuteIcon.setImageResource(R.drawable.volume_muted);
        leftSeekbar.setEnabled(true);
        leftSeekbar.setProgressTintList(null);
        leftSeekbar.updateThumb(false);
    }

    /**
     * Style the right mute button as a "unmute" button.
     */
    private void setRightToUnmute() {
        rightMuteText.setText(R.string.unmute);
        getView().findViewById(R.id.mute_right_layout).setBackground(getContext().getDrawable(R.drawable.unmute_button_background));
        rightMuteIcon.setImageResource(R.drawable.volume_unmute);
        rightSeekbar.setEnabled(false);
        rightSeekbar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.toggle_inactive)));
        rightSeekbar.updateThumb(true);
    }

    /**
     * Style the right mute button as a "mute" button.
     */
    private void setRightToMute() {
        rightMuteText.setText(R.string.mute);
        getView().findViewById(R.id.mute_right_layout).setBackground(getContext().getDrawable(R.drawable.mute_button_background));
        rightMuteIcon.setImageResource(R.drawable.volume_muted);
        rightSeekbar.setEnabled(true);
        rightSeekbar.setProgressTintList(null);
        rightSeekbar.updateThumb(false);
    }

    /**
     * Style the both mute button as a "unmute" button.
     */
    private void setBothToUnmute() {
        bothMuteText.setText(R.string.unmute);
        getView().findViewById(R.id.mute_both_layout).setBackground(getContext().getDrawable(R.drawable.unmute_button_background));
        bothMuteIcon.setImageResource(R.drawable.volume_unmute);
        bothSeekbar.setEnabled(false);
        bothSeekbar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.toggle_inactive)));
        bothSeekbar.updateThumb(true);
    }

    /**
     * Style the both mute button as a "mute" button.
     */
    private void setBothToMute() {
        bothMuteText.setText(R.string.mute);
        getView().findViewById(R.id.mute_both_layout).setBackground(getContext().getDrawable(R.drawable.mute_button_background));
        bothMuteIcon.setImageResource(R.drawable.volume_muted);
        bothSeekbar.setEnabled(true);
        bothSeekbar.setProgressTintList(null);
        bothSeekbar.updateThumb(false);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. mListener is null after detach, which
        // writeNewVolume checks before queuing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void addToQueueFromFragment(GattOperation op);

        void updateUnreadNotifications();

        void updateAllProgramsLoaded();

        void showSignInInterruptDialog();
    }
}
