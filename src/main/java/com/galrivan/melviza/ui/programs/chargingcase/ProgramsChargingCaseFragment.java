/*
 * Shows the hearing-aid programs held by the charging case and lets the user choose which one is
 * active, either for both sides together (dual mode) or for the left and right sides separately
 * (independent mode, chosen by the switch). The three program lists are owned here and shared with
 * their adapters. They are rebuilt each time the connected set's LiveData changes, and the active
 * program is read from the first entry of each side's preset assignment sequence. A press on a
 * program packs a new order into one byte and queues it as a GATT write through the host activity.
 * In demo mode it also clears the local band values. The docked state of each side decides whether
 * that side is greyed out and whether the mode switch is locked.
 */
package com.galrivan.melviza.ui.programs.chargingcase;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.MainActivity;
import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.ui.programs.hearingaids.ProgramsAdapter;
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.ProgramHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;

import java.util.ArrayList;

public class ProgramsChargingCaseFragment extends Fragment implements ProgramsAdapter.ProgramPressed {
    private final static String TAG = ProgramsChargingCaseFragment.class.getSimpleName();
    /**
     * Host activity, set in onAttach and cleared in onDetach. onStart dereferences it directly,
     * while saveProgramOrder checks it for null first.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Shared singleton whose getSet() LiveData holds the current HearingAidSet. Every read here
     * calls getValue() on it again rather than caching the set.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();

    RecyclerView dualRecyclerView;
    RecyclerView leftRecyclerView;
    RecyclerView rightRecyclerView;

    RelativeLayout programToggleLayout;
    Switch programModeToggle;
    TextView leftLabel;
    TextView rightLabel;
    LinearLayout independentProgramLayouts;

    TextView selectedTitle;
    TextView selectedDescription;
    ImageView selectedIcon;
    LinearLayout dualSelectedProgramLayout;

    TextView leftSelectedTitle;
    ImageView leftSelectedIcon;

    TextView rightSelectedTitle;
    ImageView rightSelectedIcon;

    LinearLayout independentSelectedProgramLayout;
    RelativeLayout leftProgramAreaLayout;
    RelativeLayout rightProgramAreaLayout;


    ProgramsAdapter dualProgramsAdapter;
    /**
     * These three lists are handed to the adapters by reference. setSelectedProgram refills them
     * in place with clear and addAll, so the adapters see the new contents without being rebuilt.
     */
    ArrayList<Program> dualProgramList;

    ProgramsAdapter leftProgramsAdapter;
    ArrayList<Program> leftProgramList;

    ProgramsAdapter rightProgramsAdapter;
    ArrayList<Program> rightProgramList;

    public ProgramsChargingCaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programs_charging_case, container, false);
        ((MainActivity) getActivity()).getCustomHeaderBar().setVisibility(View.VISIBLE);

        programToggleLayout = view.findViewById(R.id.toggle_layout);
        independentProgramLayouts = view.findViewById(R.id.independent_programs_layout);
        dualSelectedProgramLayout = view.findViewById(R.id.program_title_dual_layout);
        independentSelectedProgramLayout = view.findViewById(R.id.program_title_single_layout);
        leftProgramAreaLayout = view.findViewById(R.id.left_program_area_layout);
        rightProgramAreaLayout = view.findViewById(R.id.right_program_area_layout);

        leftLabel = view.findViewById(R.id.toggle_left_text);
        rightLabel = view.findViewById(R.id.toggle_right_text);

        dualRecyclerView = view.findViewById(R.id.both_available_programs);
        leftRecyclerView = view.findViewById(R.id.left_available_programs);
        rightRecyclerView = view.findViewById(R.id.right_available_programs);
        
        // The left and right lists must exist before setupProgramModeToggle runs, because it
        // compares them through isLeftAndRightSituationsEqual.
        dualProgramList = ProgramHelper.getChargerProgramList(getContext());
        leftProgramList = ProgramHelper.getChargerProgramListLeft(getContext(), connectedSetViewModel.getSet().getValue());
        rightProgramList = ProgramHelper.getChargerProgramListRight(getContext(), connectedSetViewModel.getSet().getValue());

        LinearLayoutManager dualLayoutManager = new LinearLayoutManager(getContext());
        dualRecyclerView.setLayoutManager(dualLayoutManager);
        // Each adapter is tagged with its list type. A press then reports which list it came from,
        // and saveProgramOrder uses that to pick the characteristics to write.
        dualProgramsAdapter = new ProgramsAdapter(getContext(), dualProgramList, true, connectedSetViewModel.getSet().getValue().getChargingCase(), false, ProgramsAdapter.ChargingCaseProgramListType.DUAL);
        dualProgramsAdapter.programPressed = this;
        dualRecyclerView.setAdapter(dualProgramsAdapter);

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getContext());
        leftRecyclerView.setLayoutManager(leftLayoutManager);
        leftProgramsAdapter = new ProgramsAdapter(getContext(), leftProgramList, false, connectedSetViewModel.getSet().getValue().getChargingCase(), false, ProgramsAdapter.ChargingCaseProgramListType.LEFT);
        leftProgramsAdapter.programPressed = this;
        leftRecyclerView.setAdapter(leftProgramsAdapter);

        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getContext());
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        rightProgramsAdapter = new ProgramsAdapter(getContext(), rightProgramList, false, connectedSetViewModel.getSet().getValue().getChargingCase(), false, ProgramsAdapter.ChargingCaseProgramListType.RIGHT);
        rightProgramsAdapter.programPressed = this;
        rightRecyclerView.setAdapter(rightProgramsAdapter);

        // Order matters here. setupUI must bind the selected-title views before setupModelObserver
        // registers, because the observer's callbacks write into those views.
        setupProgramModeToggle(view);
        setupUI(view);
        setupModelObserver();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on mListener having been set in onAttach, which runs earlier in the fragment
        // lifecycle.
        mListener.showSignInInterruptDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to dual mode on resume only when all three conditions hold: both sides list the
        // same programs, both show the same active program, and both aids are docked. Unchecking
        // the switch fires its listener, which saves the preference and logs the change.
        if (leftSelectedTitle != null && rightSelectedTitle != null) {
            if (isLeftAndRightSituationsEqual()) {
                if (leftSelectedTitle.getText().toString().equals(rightSelectedTitle.getText().toString())) {
                    boolean leftInCharger = HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.getSet().getValue());
                    boolean rightInCharger = HearingAidStatusHelper.isRightInCase(connectedSetViewModel.getSet().getValue());
                    if (leftInCharger && rightInCharger) {
                        //Both hearing aids are in the case, switch back to dual mode
                        programModeToggle.setChecked(false);
                    }
                }
            }
        }
    }

    private void setupProgramModeToggle(View v) {
        programModeToggle = v.findViewById(R.id.mode_toggle);
        // Registered before the initial setChecked below. Any change that call makes is therefore
        // also saved to SharedPrefs and logged.
        programModeToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefs.save(getActivity(), "PROGRAM_TOGGLE_MODE", isChecked);
            programModeToggle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            layoutProgramsScreenBasedOnToggle();
            String mode = ToggleModeType.BOTH.getValue();
            if (isChecked) {
                mode = ToggleModeType.SINGLE.getValue();
            }
            
            FirebaseEvents.INSTANCE.logEventWithAction(mode, "program_mode_changed", getContext());
        });

        // When the two sides' program lists differ, independent mode is forced and the switch is
        // hidden, so the saved preference is ignored.
        if (isLeftAndRightSituationsEqual()) {
            programModeToggle.setChecked(SharedPrefs.getBoolean(getActivity(), "PROGRAM_TOGGLE_MODE"));
        } else {
            programModeToggle.setChecked(true);
            programModeToggle.setVisibility(View.GONE);
        }
        // Called explicitly because the listener only fires when the checked state actually
        // changes. If setChecked left it unchanged, the layout would otherwise not be applied.
        layoutProgramsScreenBasedOnToggle();
    }

    private void layoutProgramsScreenBasedOnToggle() {
        // Checked means independent mode, with separate left and right lists. Unchecked means dual
        // mode, with one shared list and the left label reading global.
        if (programModeToggle.isChecked()) {
            dualRecyclerView.setVisibility(View.GONE);
            independentProgramLayouts.setVisibility(View.VISIBLE);

            leftLabel.setText(R.string.left);
            rightLabel.setVisibility(View.VISIBLE);
        } else {
            dualRecyclerView.setVisibility(View.VISIBLE);
            independentProgramLayouts.setVisibility(View.GONE);

            leftLabel.setText(R.string.global);
            // INVISIBLE rather than GONE, so the right label keeps its space and the toggle row
            // does not shift.
            rightLabel.setVisibility(View.INVISIBLE);
        }
    }


    private void setupModelObserver() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed. Both refresh
        // steps read the latest set value themselves rather than using the hearingAidSet argument.
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), hearingAidSet -> {
            setSelectedProgram();
            checkDockedHearingAids();
        });
    }

    /**
     * Applies to each side separately: if an aid is out of the case, its area is greyed, its
     * adapter is disabled, and the switch is forced on, greyed and made unclickable.
     */
    private void checkDockedHearingAids() {
        boolean leftInCharger = HearingAidStatusHelper.isLeftInCase(connectedSetViewModel.getSet().getValue());
        boolean rightInCharger = HearingAidStatusHelper.isRightInCase(connectedSetViewModel.getSet().getValue());
        ColorStateList gray = getContext().getColorStateList(R.color.text_disabled_dark_gray);
        ColorStateList white = getContext().getColorStateList(R.color.white);

        if (!leftInCharger) {
            programModeToggle.setChecked(true);
            leftProgramAreaLayout.setBackground(getContext().getDrawable(R.drawable.gradient_rounded_button_dark_gray));
            leftSelectedTitle.setTextColor(getContext().getColor(R.color.text_disabled_dark_gray));
            leftSelectedIcon.setImageTintList(gray);
            programModeToggle.setTrackTintList(gray);
            programModeToggle.setClickable(false);

            leftProgramsAdapter.setIsClickable(false);
            leftProgramsAdapter.setIsDisabled(true);
        } else {
            leftProgramAreaLayout.setBackground(getContext().getDrawable(R.drawable.gradient_rounded_button_red));
            leftSelectedTitle.setTextColor(getContext().getColor(R.color.white));
            leftSelectedIcon.setImageTintList(white);
            leftProgramsAdapter.setIsClickable(true);
            leftProgramsAdapter.setIsDisabled(false);
        }

        if (!rightInCharger) {
            programModeToggle.setChecked(true);
            rightProgramAreaLayout.setBackground(getContext().getDrawable(R.drawable.gradient_rounded_button_dark_gray));
            rightSelectedTitle.setTextColor(getContext().getColor(R.color.text_disabled_dark_gray));
            rightSelectedIcon.setImageTintList(gray);
            programModeToggle.setTrackTintList(gray);
            programModeToggle.setClickable(false);

            rightProgramsAdapter.setIsClickable(false);
            rightProgramsAdapter.setIsDisabled(true);
        } else {
            rightProgramAreaLayout.setBackground(getContext().getDrawable(R.drawable.gradient_rounded_button_red));
            rightSelectedTitle.setTextColor(getContext().getColor(R.color.white));
            rightSelectedIcon.setImageTintList(white);
            rightProgramsAdapter.setIsClickable(true);
            rightProgramsAdapter.setIsDisabled(false);
        }

        // Only when both aids are docked is the switch unlocked. A null track tint restores the
        // switch's default track colour.
        if (leftInCharger && rightInCharger) {
            programModeToggle.setTrackTintList(null);
            programModeToggle.setClickable(true);
        }
    }

    private void setSelectedProgram() {
        // Without a charging case there is no preset sequence to read, so the lists and titles are
        // left as they were.
        if (connectedSetViewModel.getSet().getValue().getChargingCase() == null) {
            return;
        }

        //Left program selected program update
        leftProgramList.clear();
        leftProgramList.addAll(ProgramHelper.getChargerProgramListLeft(getContext(), connectedSetViewModel.getSet().getValue()));
        // Entry 0 of the sequence is taken as the currently active program id. Its matching
        // Program is marked selected and shown in the left title and icon.
        ArrayList<Integer> leftProgramSeq = connectedSetViewModel.getSet().getValue().getChargingCase().getPresetAssignmentSequence(LucidUUID.PICO_LEFT_PROGRAM_ORDER);
        for (Program program : leftProgramList) {
            if (program.getProgramID() == leftProgramSeq.get(0)) {
                leftSelectedTitle.setText(program.getName());
                leftSelectedIcon.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), program.getName()));
                program.setSelected(true);
                break;
            }
        }
        leftProgramsAdapter.notifyDataSetChanged();

        //Right program selected program update
        rightProgramList.clear();
        rightProgramList.addAll(ProgramHelper.getChargerProgramListRight(getContext(), connectedSetViewModel.getSet().getValue()));
        ArrayList<Integer> rightProgramSeq = connectedSetViewModel.getSet().getValue().getChargingCase().getPresetAssignmentSequence(LucidUUID.PICO_RIGHT_PROGRAM_ORDER);
        for (Program program : rightProgramList) {
            if (program.getProgramID() == rightProgramSeq.get(0)) {
                rightSelectedTitle.setText(program.getName());
                rightSelectedIcon.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), program.getName()));
                program.setSelected(true);
                break;
            }
        }
        rightProgramsAdapter.notifyDataSetChanged();

        //Determine if toggle should be shown
        if (!leftSelectedTitle.getText().toString().equals(rightSelectedTitle.getText().toString())) {
            //Left and Right are different programs
            programModeToggle.setChecked(true);
            programModeToggle.setVisibility(View.GONE);
        } else {
            //Left and Right are the same program, allow toggle to be visible
            programModeToggle.setVisibility(View.VISIBLE);

            //Verify that left and right have the same preset in the same location
            if (isLeftAndRightSituationsEqual()) {
                //Set the program list up
                dualProgramList.clear();
                dualProgramList.addAll(ProgramHelper.getChargerProgramListLeft(getContext(), connectedSetViewModel.getSet().getValue()));
                ArrayList<Integer> programSequence = connectedSetViewModel.getSet().getValue().getChargingCase().getPresetAssignmentSequence(LucidUUID.PICO_LEFT_PROGRAM_ORDER);
                for (Program program : dualProgramList) {
                    if (program.getProgramID() == programSequence.get(0)) {
                        selectedTitle.setText(program.getName());
                        selectedDescription.setText(ProgramHelper.getProgramDescription(getContext(), program.getName()));
                        selectedIcon.setImageResource(ProgramHelper.getProgramIconResourceId(getContext(), program.getName()));
                        program.setSelected(true);
                        break;
                    }
                }
            } else {
                programModeToggle.setChecked(true);
                programModeToggle.setVisibility(View.GONE);
            }
            dualProgramsAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Compares names position by position, ignoring case, over the length of the left list. For
     * example, [Normal, Noise] against [normal, noise] gives true, while swapping the right order
     * gives false. An empty left list also gives true.
     */
    private boolean isLeftAndRightSituationsEqual() {
        //verify left and right program list are the same
        for (int i = 0; i < leftProgramList.size(); i++) {
            if (!leftProgramList.get(i).getName().equalsIgnoreCase(rightProgramList.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    private void setupUI(View view) {
        selectedTitle = view.findViewById(R.id.selected_program_title);
        selectedDescription = view.findViewById(R.id.selected_program_description);
        selectedIcon = view.findViewById(R.id.selected_program_icon);

        leftSelectedTitle = view.findViewById(R.id.left_selected_program_title);
        leftSelectedIcon = view.findViewById(R.id.left_selected_program_icon);

        rightSelectedTitle = view.findViewById(R.id.right_selected_program_title);
        rightSelectedIcon = view.findViewById(R.id.right_selected_program_icon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    @Override
    public void programReordered(ArrayList<Program> newProgramList) {

    }

    @Override
    public void programPressed(Program program, HearingAid hearingAid, ProgramsAdapter.ChargingCaseProgramListType listType) {
        // The adapters call this when a program is tapped. Tapping a program makes it first in the
        // stored order.
        saveProgramOrder(program, hearingAid, listType);
    }

    private void saveProgramOrder(Program program, HearingAid hearingAid, ProgramsAdapter.ChargingCaseProgramListType listType) {
        // The pressed program goes first, then every other id from the list the press came from,
        // in its current order.
        ArrayList<Integer> programOrderIndex = new ArrayList<>();
        programOrderIndex.add(program.getProgramID());
        // Picks the list matching the tap's origin. Any type other than LEFT or RIGHT falls
        // through to the dual list.
        ArrayList<Program> orderList = listType == ProgramsAdapter.ChargingCaseProgramListType.LEFT ? leftProgramList
                : listType == ProgramsAdapter.ChargingCaseProgramListType.RIGHT ? rightProgramList : dualProgramList;
        for (Program item : orderList) {
            if (item.getProgramID() != program.getProgramID()) {
                programOrderIndex.add(item.getProgramID());
            }
        }

        //Bit shifting for each value in list
        int programOrder = 0x00;
        for (int i = 0; i < programOrderIndex.size(); i++) {
            programOrder = programOrder | programOrderIndex.get(i) << i * 2;
        }
        String binary = Integer.toBinaryString(programOrder);
        // Left-pads the binary string with zeros to at least eight characters. For example, 6
        // becomes 00000110. Parsing it back and casting keeps the low eight bits as the single
        // byte to write.
        binary = String.format("%8s", binary).replace(' ', '0');
        Log.wtf(TAG, binary);

        byte[] value = new byte[1];
        value[0] = (byte) Integer.parseInt(binary, 2);

        if (mListener != null) {
            // Dual mode writes the same byte to both the left and the right order characteristic
            // of the tapped aid. Each write is first stored on the aid object and then queued
            // through the host.
            if (listType == ProgramsAdapter.ChargingCaseProgramListType.LEFT || listType == ProgramsAdapter.ChargingCaseProgramListType.DUAL) {
                hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_PROGRAM_ORDER, value);
                mListener.addToQueueFromFragment(new GattOperation(2, hearingAid, LucidUUID.PICO_LEFT_PROGRAM_ORDER, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT));
            }
            if (listType == ProgramsAdapter.ChargingCaseProgramListType.RIGHT || listType == ProgramsAdapter.ChargingCaseProgramListType.DUAL) {
                hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_PROGRAM_ORDER, value);
                mListener.addToQueueFromFragment(new GattOperation(2, hearingAid, LucidUUID.PICO_RIGHT_PROGRAM_ORDER, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT));
            }
        }
        //Reset band values locally in demo mode
        if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
            if (listType == ProgramsAdapter.ChargingCaseProgramListType.LEFT || listType == ProgramsAdapter.ChargingCaseProgramListType.DUAL) {
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_1, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_2, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_3, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_4, new byte[]{0});
            }
            if (listType == ProgramsAdapter.ChargingCaseProgramListType.RIGHT || listType == ProgramsAdapter.ChargingCaseProgramListType.DUAL) {
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_1, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_2, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_3, new byte[]{0});
                connectedSetViewModel.getSet().getValue().getChargingCase().setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_4, new byte[]{0});
            }
            connectedSetViewModel.getSet().setValue(connectedSetViewModel.getSet().getValue());
        }
        //Firebase Event
        String toggleMode = ToggleModeType.BOTH.getValue();
        // Analytics describe the list the tap came from, with BOTH and the dual list as the
        // default. They use the set value after any demo-mode reset.
        ArrayList<Program> programList = dualProgramList;
        if (listType == ProgramsAdapter.ChargingCaseProgramListType.LEFT) {
            toggleMode = ToggleModeType.LEFT.getValue();
            programList = leftProgramList;
        } else if (listType == ProgramsAdapter.ChargingCaseProgramListType.RIGHT) {
            toggleMode = ToggleModeType.RIGHT.getValue();
            programList = rightProgramList;
        }
        FirebaseEventData firebaseEventData =
                new FirebaseEventData(connectedSetViewModel.getSet().getValue(), programList, toggleMode, getContext(), "program");
        FirebaseEvents.INSTANCE.logEventWith(firebaseEventData, "program_changed", getContext());
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives each GATT operation built here, so the host decides when it is sent to the
         * device.
         */
        void addToQueueFromFragment(GattOperation operation);

        void showSignInInterruptDialog();
    }
}
