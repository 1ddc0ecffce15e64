/*
 * Shows four EQ sliders (bass, two mids, treble) and an audio mix slider for the connected hearing
 * aid set. Their positions are read from the shared view model, and new single-byte values are
 * sent to each connected aid through a GATT operation queue owned by the host activity. Each
 * change to the set re-reads the slider positions and re-checks streaming status, which decides
 * whether the controls are enabled or locked behind a firmware-gated unlock switch. On slider
 * release the value is converted to its device value and written to the left aid, then the right
 * (stored locally in demo mode instead). An analytics event is logged four seconds later.
 */
package com.galrivan.melviza.ui.audioeq;

import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_BASS;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_EQ_MID_1;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_EQ_MID_2;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_MICROPHONE_VOLUME;
import static com.galrivan.melviza.bluetooth.LucidUUID.CHARACTERISTIC_TREBLE;

import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.AppConstant;
import com.galrivan.melviza.utils.AudioMixGraph;
import com.galrivan.melviza.utils.AudioMixValues;
import com.galrivan.melviza.utils.CustomVerticalSeekBar;
import com.galrivan.melviza.utils.FirmwareVersion;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The host activity must implement OnFragmentInteractionListener; onAttach throws otherwise, and
 * every GATT write goes through that listener.
 */
public class AudioEQFragment extends Fragment {

    private static final String TAG = "AudioEQFragment";
    /**
     * Process-wide view model whose set LiveData drives both the slider positions and the lock
     * state.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel;
    private BluetoothManager bluetoothManager;
    /**
     * Non-null between onAttach and onDetach; the queueing paths check for null before using it.
     */
    private OnFragmentInteractionListener mListener;

    TextView audioMixTitle;
    TextView audioEqTitle;
    SeekBar audioMixSeekBar;
    AudioMixGraph audioMixGraph;
    CustomVerticalSeekBar bass;
    TextView bassValue;
    CustomVerticalSeekBar midLow;
    TextView midLowValue;
    CustomVerticalSeekBar midHigh;
    TextView midHighValue;
    CustomVerticalSeekBar treble;
    TextView trebleValue;
    Switch unlockAudioEq;
    TextView unlockText;

    /**
     * SharedPrefs key; once it is saved as true, turning the unlock switch on enables the controls
     * without showing the dialog.
     */
    private static final String DO_NOT_SHOW_AGAIN = "DO_NOT_SHOW_AUDIO_EQ_UNLOCK_POPUP";

    public AudioEQFragment() {
        // Fetched in the constructor so the view model is ready before any view is created.
        connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_audio_eq, container, false);
        ((MainActivity)getActivity()).getCustomHeaderBar().setVisibility(View.VISIBLE);
        // Passed to HearingAidStatusHelper for every connection-state and streaming check in this
        // class.
        bluetoothManager = (BluetoothManager)
                getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Binds the mix slider and graph first, because disableOrEnableUI and setSliderValues
        // touch both.
        setupAudioMixSlider(v);
        bass = v.findViewById(R.id.bass_eq);
        midLow = v.findViewById(R.id.mid_low_eq);
        midHigh = v.findViewById(R.id.mid_high_eq);
        treble = v.findViewById(R.id.treble_eq);
        bassValue = v.findViewById(R.id.bass_value);
        midLowValue = v.findViewById(R.id.mid_low_value);
        midHighValue = v.findViewById(R.id.mid_high_value);
        trebleValue = v.findViewById(R.id.treble_value);
        unlockText = v.findViewById(R.id.unlock_text);
        // Each EQ slider is paired with its own characteristic UUID and a name that becomes the
        // event id in logFirebaseEvent.
        setupEQSlider(bass, bassValue, CHARACTERISTIC_BASS, "bass");
        setupEQSlider(midLow, midLowValue, CHARACTERISTIC_EQ_MID_1, "midLow");
        setupEQSlider(midHigh, midHighValue, CHARACTERISTIC_EQ_MID_2, "midHigh");
        setupEQSlider(treble, trebleValue, CHARACTERISTIC_TREBLE, "treble");
        audioMixTitle = v.findViewById(R.id.audio_mix_subtitle);
        audioEqTitle = v.findViewById(R.id.audio_eq_subtitle);
        // LiveData delivers only while the view lifecycle is started, so the switch bound below is
        // set before this observer runs. Each emission re-reads positions and then re-applies the
        // lock state.
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), s -> {
            updateEQBars();
            checkStreamingStatus();
        });
        unlockAudioEq = v.findViewById(R.id.eq_enabled);
        // Hides the unlock switch and its label when the firmware check fails;
        // checkStreamingStatus applies the same check before showing them again.
        if (!FirmwareVersion.passAudioEqUnlockFirmwareVersion(connectedSetViewModel.getSet().getValue())) {
            unlockAudioEq.setVisibility(View.GONE);
            unlockText.setVisibility(View.GONE);
        }
        // Turning the switch on re-reads the values, then either shows the unlock dialog (which
        // enables the controls from either button) or enables them directly. Turning it off locks
        // them. The switch state also picks the write type in writeHAType.
        unlockAudioEq.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                updateEQBars();
                if (!SharedPrefs.getBoolean(getActivity(), DO_NOT_SHOW_AGAIN)) {
                    showUnlockPopup();
                } else {
                    disableOrEnableUI(true);
                }
                unlockText.setText(R.string.lock);
            } else {
                disableOrEnableUI(false);
                unlockText.setText(R.string.unlock);
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Safe to call here because onAttach, which sets the listener, always runs before onStart.
        mListener.showSignInInterruptDialog();
    }

    /**
     * Switches enabled state and visuals together. When disabled, the sliders get a gray progress
     * tint and inactive thumbs, and the mix graph bars are disabled. When enabled, passing null
     * removes the tint override and active thumbs come back.
     */
    private void disableOrEnableUI(boolean enabled) {
        bass.setEnabled(enabled);
        midLow.setEnabled(enabled);
        midHigh.setEnabled(enabled);
        treble.setEnabled(enabled);
        audioMixSeekBar.setEnabled(enabled);
        if (!enabled) {
            bass.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));
            midLow.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));
            midHigh.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));
            treble.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));
            audioMixSeekBar.setProgressTintList(ColorStateList.valueOf(getContext().getColor(R.color.button_warm_gray_50)));
            bass.setThumbInactive();
            midLow.setThumbInactive();
            midHigh.setThumbInactive();
            treble.setThumbInactive();
            audioMixSeekBar.setThumb(AppCompatResources.getDrawable(getContext(), R.drawable.audio_mix_thumb_inactive_icon));
            audioMixGraph.disableBars();
        } else {
            bass.setProgressTintList(null);
            midLow.setProgressTintList(null);
            midHigh.setProgressTintList(null);
            treble.setProgressTintList(null);
            audioMixSeekBar.setProgressTintList(null);
            bass.updateThumb(false);
            midLow.updateThumb(false);
            midHigh.updateThumb(false);
            treble.updateThumb(false);
            audioMixSeekBar.setThumb(AppCompatResources.getDrawable(getContext(), R.drawable.audio_mix_thumb_icon));
            audioMixGraph.enableBars();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both buttons enable the
     * controls; the negative one also saves the do-not-show flag.
     */
    private void showUnlockPopup() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogCenterTheme);
        builder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
        builder.setTitle(R.string.unlock_audio_eq);
        builder.setMessage(R.string.unlock_popup_message)
                .setPositiveButton(R.string.okay, (dialog, id) -> {
                    disableOrEnableUI(true);
                }).setNegativeButton(R.string.do_not_show_again, (dialog, id) -> {
                    disableOrEnableUI(true);
                    SharedPrefs.save(getActivity(), DO_NOT_SHOW_AGAIN, true);
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * When not streaming, the controls stay locked unless the unlock switch is already on. When
     * streaming, the switch is reset and hidden and the controls are enabled.
     */
    private void checkStreamingStatus() {
        boolean streaming = HearingAidStatusHelper
                .getStreamingStatus(connectedSetViewModel.getSet().getValue(),
                        bluetoothManager, true);
        if (!streaming) {
            audioEqTitle.setVisibility(View.VISIBLE);
            audioMixTitle.setVisibility(View.VISIBLE);
            if (!unlockAudioEq.isChecked()) {
                if (FirmwareVersion.passAudioEqUnlockFirmwareVersion(connectedSetViewModel.getSet().getValue())) {
                    unlockAudioEq.setVisibility(View.VISIBLE);
                    unlockText.setVisibility(View.VISIBLE);
                }
                disableOrEnableUI(false);
            }
        } else {
            audioEqTitle.setVisibility(View.GONE);
            audioMixTitle.setVisibility(View.INVISIBLE);
            // If the switch was on, unchecking it fires its listener and locks the controls. That
            // is why the enable call comes after this line.
            unlockAudioEq.setChecked(false);
            unlockAudioEq.setVisibility(View.GONE);
            unlockText.setVisibility(View.GONE);
            disableOrEnableUI(true);
        }
    }

    /**
     * Reads the five values from the left aid, or from the right only when left is null. Here -999
     * marks "not read".
     */
    private void updateEQBars() {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;
        HearingAid left = set.getLeft();
        HearingAid right = set.getRight();
        int bassVal = -999;
        int midLowVal = -999;
        int midHighVal = -999;
        int trebleVal = -999;
        int audioMixVal = -999;
        if (left != null) {
            bassVal = left.getCharacteristicValueIntSigned(CHARACTERISTIC_BASS);
            midLowVal = left.getCharacteristicValueIntSigned(CHARACTERISTIC_EQ_MID_1);
            midHighVal = left.getCharacteristicValueIntSigned(CHARACTERISTIC_EQ_MID_2);
            trebleVal = left.getCharacteristicValueIntSigned(CHARACTERISTIC_TREBLE);
            audioMixVal = left.getCharacteristicValueIntSigned(CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC);
        } else if (right != null){
            bassVal = right.getCharacteristicValueIntSigned(CHARACTERISTIC_BASS);
            midLowVal = right.getCharacteristicValueIntSigned(CHARACTERISTIC_EQ_MID_1);
            midHighVal = right.getCharacteristicValueIntSigned(CHARACTERISTIC_EQ_MID_2);
            trebleVal = right.getCharacteristicValueIntSigned(CHARACTERISTIC_TREBLE);
            audioMixVal = right.getCharacteristicValueIntSigned(CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC);
        }

        Log.wtf(TAG, "Vals: " + bassVal +" "+ midLowVal+" "+midHighVal+" "+trebleVal+" "+audioMixVal);
        // Sliders move only when all five values are above the sentinel; otherwise they keep their
        // current positions.
        if (audioMixVal > -999 && bassVal > -999 && midLowVal > -999 && midHighVal > -999 && trebleVal > -999) {
            setSliderValues(bassVal, midLowVal, midHighVal, trebleVal, audioMixVal);
        }
    }

    /**
     * EQ values become 0-10 slider steps. The mix value becomes a seek bar progress, and the graph
     * is given the same progress so its highlighted section matches the thumb.
     */
    private void setSliderValues(int bass, int midLow, int midHigh, int treble, int audioMix) {
        this.bass.setProgressAndMoveThumb(getSliderStep(bass));
        this.midLow.setProgressAndMoveThumb(getSliderStep(midLow));
        this.midHigh.setProgressAndMoveThumb(getSliderStep(midHigh));
        this.treble.setProgressAndMoveThumb(getSliderStep(treble));

        int progress = getDisplayMixValue(audioMix);
        Log.wtf(TAG, "MixVal: " + progress + " RealVal: "+audioMix);
        audioMixSeekBar.setProgress(progress);
        audioMixGraph.setSelectedSection(progress);
    }

    /**
     * Example: a display value of 2 gives progress 7, and 0 gives progress 5, the centre.
     */
    private int getDisplayMixValue(int mixValue) {
        int value = AudioMixValues.INSTANCE.getAudioMixDisplayValue(mixValue);
        return value + 5; // since slider starts from 0 (-5 volume)
    }

    /**
     * The label shows progress minus 5, clamped to -5..5; for example, progress 8 shows "3". The
     * device is written only when the touch stops, not on every progress change, so dragging
     * queues one write.
     */
    private void setupEQSlider(CustomVerticalSeekBar eqSlider, TextView valueTextView, UUID eqSliderUUID, String name) {
        eqSlider.setThumbTextValueOffset(-6);

        eqSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted so the slider's 0..10 range reads as -5..5; the clamp covers
                // progress outside that range.
                int progVal = progress - 5;
                if (progVal > 5) {
                    valueTextView.setText("5");
                } else if (progVal < -5) {
                    valueTextView.setText("-5");
                }
                else {
                    valueTextView.setText(progVal + "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG,"EQ slider touch start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The shifted value (-5..5) is mapped to the device value, sent to both sides with
                // the current write type, and then logged.
                writeValue(eqSliderUUID, getRealEQValue(seekBar.getProgress() - 5), writeHAType());
                logFirebaseEvent(name, getActivity().getApplicationContext());
            }
        });
    }

    /**
     * Sends the analytics event four seconds after a change, on the Timer's own thread. The set is
     * captured when this is called, but streaming status is read when the task runs. With no set,
     * nothing is logged.
     */
    private void logFirebaseEvent(String eqId, Context context) {
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set != null) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The single-shot task cancels its own timer so the timer thread ends after
                    // this run.
                    timer.cancel();
                    FirebaseEventData fData = new FirebaseEventData(set, null, eqId, context, "audio_eq");
                    boolean isStreaming = HearingAidStatusHelper.getStreamingStatus(
                            set, bluetoothManager, false);
                    fData.setIsStreamingUI(isStreaming);
                    FirebaseEvents.INSTANCE.logEventWith(fData, "audioeq_changed", context);
                }
            };
            timer.schedule(task, 4000);
        }
    }

    /**
     * The mix slider's progress is used directly as an index into the mix value table when
     * writing. Its graph follows every progress change, including programmatic ones from
     * setSliderValues.
     */
    private void setupAudioMixSlider(View view) {
        audioMixSeekBar = view.findViewById(R.id.audio_mix_seek_bar);
        audioMixGraph = view.findViewById(R.id.audio_mix_graph);

        audioMixSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioMixGraph.setSelectedSection(progress);
                // Haptic feedback marks the centre step (5), and only for user drags, so
                // programmatic updates stay silent.
                if (progress == 5 && fromUser) {
                    audioMixSeekBar.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG,"Audio Mix slider touch start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress indexes the mix value table; for example, progress 5 writes table entry
                // 5.
                writeValue(CHARACTERISTIC_AUDIO_MIX_CHARACTERISTIC,
                        AudioMixValues.INSTANCE.getAudioMixValues()[seekBar.getProgress()],
                        writeHAType());
                logFirebaseEvent("audiomix",
                        getActivity().getApplicationContext());
            }
        });
    }

    /**
     * With the unlock switch on, writes use no-response; otherwise they use the default write
     * type.
     */
    private int writeHAType() {
        return unlockAudioEq.isChecked() ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    }

    private void writeValue(UUID uuid, int value, int haType) {
        // single byte characteristic
        byte initByteValue = (byte) value;
        byte[] valBytes = new byte[]{initByteValue};
        Log.wtf(TAG, valBytes[0] + "");
        HearingAidSet set = connectedSetViewModel.getSet().getValue();
        if (set == null) return;
        HearingAid left = set.getLeft();
        HearingAid right = set.getRight();

        // In demo mode the value is stored on the local model and the set is re-published, so
        // observers redraw without any GATT write. Otherwise the value is handed to writeToHearingAid,
        // which drops it when the side is null or not connected.
        if (left != null && set.isDemoMode()) {
            left.setCharacteristicValue(uuid, valBytes);
            connectedSetViewModel.setSet(set);
        } else {
            writeToHearingAid(left, uuid, valBytes, haType, true);
        }
        if (right != null && set.isDemoMode()) {
            right.setCharacteristicValue(uuid, valBytes);
            connectedSetViewModel.setSet(set);
        } else {
            // The right aid also goes through writeToHearingAid. The last argument, false, selects the
            // right-side saved volume key in checkVolumeAndUnmute.
            writeToHearingAid(right, uuid, valBytes, haType, false);
        }
    }

    /**
     * Queues the write only when the aid is non-null and its connection state is STATE_CONNECTED.
     * The unmute check follows any queued write, even when the listener is null.
     */
    private void writeToHearingAid(HearingAid ha, UUID uuid, byte[] writeVal, int writeType, Boolean isLeftHa) {
        if (ha != null) {
            if (HearingAidStatusHelper.getConnectionState(ha, bluetoothManager) == BluetoothProfile.STATE_CONNECTED) {
                if (mListener != null) {
                    mListener.addToQueueFromFragment(new GattOperation(2,
                            ha, uuid, writeVal, writeType));
                }
                checkVolumeAndUnmute(ha, isLeftHa);
            }
        }
    }

    /**
     * Returns early unless the set is streaming. If this aid's microphone volume reads 0, the
     * saved pre-mute level for that side is written back with a no-response write queued after the
     * EQ write.
     */
    private void checkVolumeAndUnmute(HearingAid ha, boolean isLeft) {

        boolean streamingStatus = HearingAidStatusHelper.getStreamingStatus(
                connectedSetViewModel.getSet().getValue(), bluetoothManager,true);
        if (!streamingStatus) return;

        int currentVolume = ha.getCharacteristicValueInt(CHARACTERISTIC_MICROPHONE_VOLUME);
        if (currentVolume == 0) {
            int lastVolume;
            if (isLeft) {
                lastVolume = SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_LEFT");
            } else {
                lastVolume = SharedPrefs.getInt(getActivity(), "BEFORE_VOLUME_MUTED_RIGHT");
            }

            // The saved value is an index into the volume table; for example, a saved 3 writes
            // table entry 3 as a single byte.
            int newLevel = AppConstant.INSTANCE.getVolumeValuesHearingAids()[lastVolume];
            byte initByteValue = (byte) newLevel;
            byte[] valBytes = new byte[]{initByteValue};
            if (mListener != null) {
                mListener.addToQueueFromFragment(new GattOperation(2,
                        ha, CHARACTERISTIC_MICROPHONE_VOLUME, valBytes,
                        BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE));
            }
        }
    }

    /**
     * @return slider step value 0-10 is -5 to 5 slider steps
     */
    private int getSliderStep(int value) {
        // Example: a display value of -5 gives step 0, and 2 gives step 7.
        int eqDisplayValue = AudioMixValues.INSTANCE.getAudioEQDisplayValue(value);
        return eqDisplayValue + 5;
    }

    private int getRealEQValue(int progress) {
        // Callers pass the shifted value (progress minus 5), not the raw seek bar progress.
        return AudioMixValues.INSTANCE.getAudioEQRealValue(progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails here with IllegalArgumentException,
        // not later when a write is made.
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
        // Cleared so that no operation is queued to a detached host; the queueing paths skip the
        // call when this is null.
        mListener = null;
    }

    /**
     * Hooks the host provides: queueing GATT operations for the aids and showing the sign-in
     * interrupt dialog on each start.
     */
    public interface OnFragmentInteractionListener {
        void addToQueueFromFragment(GattOperation op);
        void showSignInInterruptDialog();
    }
}
