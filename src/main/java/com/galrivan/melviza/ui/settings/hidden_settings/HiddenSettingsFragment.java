/*
 * Hidden settings screen that stores two personalization choices and, for a charging case, can
 * queue the command that its dialog describes as replacing the paired hearing devices. Each radio
 * group saves its choice to SharedPrefs under a fixed key when it changes. On view creation, each
 * group restores its choice by matching button labels against the stored string. The command path
 * shows a confirmation dialog, then queues a GattOperation through the host activity, which
 * onAttach requires to implement OnFragmentInteractionListener. The listener is dropped on detach,
 * so a confirmation after that queues nothing.
 */
package com.galrivan.melviza.ui.settings.hidden_settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.bezier.BezierGraph;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class HiddenSettingsFragment extends Fragment {

    /**
     * Set in onAttach from the host activity and cleared in onDetach. While it is null, no
     * operation can be queued.
     */
    private OnFragmentInteractionListener mListener;

    ConnectedHearingAidsViewModel connectedSetViewModel;

    public HiddenSettingsFragment() {
        // Required empty public constructor
        connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fitting_settings, container, false);
        RadioGroup radioGroup = view.findViewById(R.id.sensitivityRadioGroup);
        // Medium and high store their enum names. Any other checked id, including a third button
        // or -1 when the group is cleared, stores OFF.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            if (i == R.id.sensitivity_medium) {
                SharedPrefs.save(getContext(), "PERSONALIZATION_SENSITIVITY", BezierGraph.Sensitivity.MEDIUM.name());
            } else if (i == R.id.sensitivity_high) {
                SharedPrefs.save(getContext(), "PERSONALIZATION_SENSITIVITY", BezierGraph.Sensitivity.HIGH.name());
            } else {
                SharedPrefs.save(getContext(), "PERSONALIZATION_SENSITIVITY", BezierGraph.Sensitivity.OFF.name());
            }
        });

        // Restores the saved choice by comparing each button label with the stored enum name,
        // ignoring case, so a label such as High matches HIGH. Checking a button fires the
        // listener above, which saves the same value again. Setting j to the child count ends the
        // loop after the first match; if nothing matches, no button is checked.
        for (int j = 0; j < radioGroup.getChildCount(); j++) {
            RadioButton rB = (RadioButton) radioGroup.getChildAt(j);
            if (rB.getText().toString().equalsIgnoreCase(SharedPrefs.getString(getContext(), "PERSONALIZATION_SENSITIVITY"))) {
                rB.setChecked(true);
                j = radioGroup.getChildCount();
            }
        }

        RadioGroup responseRadioGroup = view.findViewById(R.id.allowedRangeRadioGroup);
        // Unlike sensitivity, the range is stored as the button's visible label, so the restore
        // loop below matches on that same text.
        responseRadioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            RadioButton radioButton = responseRadioGroup.findViewById(i);
            String selectedButtonTitle = radioButton.getText().toString();
            SharedPrefs.save(getContext(), "PERSONALIZATION_RANGE", selectedButtonTitle);
        });

        for (int j = 0; j < responseRadioGroup.getChildCount(); j++) {
            RadioButton rB = (RadioButton) responseRadioGroup.getChildAt(j);
            if (rB.getText().toString().equalsIgnoreCase(SharedPrefs.getString(getContext(), "PERSONALIZATION_RANGE"))) {
                rB.setChecked(true);
                j = responseRadioGroup.getChildCount();
            }
        }

        RelativeLayout fioConnectionsLayout = view.findViewById(R.id.fio_connect_new_layout);
        LinearLayout aSeriesLayout = view.findViewById(R.id.hidden_settings_a_series);
        // Only a charging case shows the connect-new section; every other device type shows the
        // a-series section instead. The connect button gets a listener only in the charging-case
        // branch.
        if (connectedSetViewModel.getSet().getValue().getDeviceType() != HearingAidSet.DeviceType.CHARGING_CASE) {
            fioConnectionsLayout.setVisibility(View.GONE);
        } else {
            aSeriesLayout.setVisibility(View.GONE);
            TextView connectNewFio = view.findViewById(R.id.connect_new_fio_button);
            connectNewFio.setOnClickListener(v -> connectNewFioClicked());
        }

        return view;
    }

    private void connectNewFioClicked() {
        // Confirmation step: only the positive button leads to the command, while cancel just
        // dismisses the dialog.
        MaterialAlertDialogBuilder connectNewFioDialog = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogTheme);
        connectNewFioDialog.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.view_bg_white_round_corner));
        connectNewFioDialog.setMessage("Are you sure you want to replace the hearing devices paired with this Fio Case?")
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    // FIRE OFF COMMAND
                    connectNewFioCommand();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    // User cancelled the dialog
                    dialog.dismiss();
                });
        AlertDialog dialog = connectNewFioDialog.create();
        dialog.show();
    }

    /**
     * Queues one operation to the charging case with a single zero byte as payload. While the
     * fragment is detached, nothing is queued and no toast appears.
     */
    private void connectNewFioCommand() {
        if (mListener != null) {
             mListener.addToQueueFromFragment(new GattOperation(2, connectedSetViewModel.getSet().getValue().getChargingCase(), LucidUUID.PICO_REGISTER_NEW_HA, new byte[]{ 0x00 }));
            // The application context is captured now, so the delayed toast does not depend on the
            // fragment still being attached 650 ms later, when getContext could return null.
            Context appContext = getContext().getApplicationContext();
            Handler pairWithNewHandler = new Handler(Looper.getMainLooper());
            pairWithNewHandler.postDelayed(
                    () -> Toast.makeText(appContext, "Register Command Completed", Toast.LENGTH_SHORT).show()
                    , 650);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, and any other host fails here.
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void addToQueueFromFragment(GattOperation operation);
    }
}
