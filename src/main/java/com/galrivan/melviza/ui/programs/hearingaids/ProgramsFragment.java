/*
 * Shows the programs of a hearing-aid set and lets the user switch the active one, either on both
 * aids at once through one dual list or per side through left and right lists. The shared
 * view-model's set LiveData drives the screen: each update rebuilds or refreshes the three program
 * lists in place, swaps them for a single streaming entry while streaming, and decides whether the
 * dual/independent toggle may be shown. Taps on a list entry arrive through
 * ProgramsAdapter.ProgramPressed and become writes to the active-program characteristic. In demo
 * mode those writes change the model directly and re-post the set. Otherwise they are queued
 * through the host's OnFragmentInteractionListener.
 */
package com.galrivan.melviza.ui.programs.hearingaids;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.galrivan.melviza.utils.HearingAidStatusHelper;
import com.galrivan.melviza.utils.SharedPrefs;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEventData;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.galrivan.melviza.utils.firebaseHelper.ToggleModeType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach rejects any
 * other context. The fragment is its own ProgramPressed callback for all three adapters, and
 * programPressed tells them apart by the aid argument: null means the dual list.
 */
public class ProgramsFragment extends Fragment implements ProgramsAdapter.ProgramPressed {
    private static final String TAG = "ProgramsFragment";

    /**
     * Set in onCreateView and passed to every HearingAidStatusHelper connection and streaming
     * check, so none of those checks may run before the view is created.
     */
    BluetoothManager bluetoothManager;

    public static final String ARG_DUAL_PROGRAMS = "ARG_DUAL_PROGRAMS";
    public static final String ARG_LEFT_PROGRAMS = "ARG_LEFT_PROGRAMS";
    public static final String ARG_RIGHT_PROGRAMS = "ARG_RIGHT_PROGRAMS";
    public static final String ARG_SHOW_FITTING_STATUS = "ARG_SHOW_FITTING_STATUS";
    public static final String ARG_SHOW_DESCRIPTION = "ARG_SHOW_DESCRIPTION";
    public static final String ARG_SHOW_ANIMATION = "ARG_SHOW_ANIMATION";

    /**
     * Shared singleton, so the set observed here is the one other screens update; every method
     * below reads the current set from it rather than keeping its own copy.
     */
    ConnectedHearingAidsViewModel connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();

    /**
     * The three program lists keep the same ArrayList objects for the life of the view, because
     * the adapters are built with these references; updates always clear and refill them in place
     * instead of assigning new lists.
     */
    ArrayList<Program> leftProgramList;
    ArrayList<Program> rightProgramList;
    ArrayList<Program> dualProgramList;
    /**
     * Holds the one pre-selected placeholder program that replaces the contents of every list
     * while the set is streaming.
     */
    ArrayList<Program> streamingProgramList;


    RecyclerView leftRecyclerView;
    RecyclerView rightRecyclerView;
    RecyclerView dualRecyclerView;

    ProgramsAdapter leftProgramsAdapter;
    ProgramsAdapter rightProgramsAdapter;
    ProgramsAdapter dualProgramsAdapter;

    /**
     * Snapshot of the three lists, taken only in fitting-status mode when streaming is first seen,
     * so the passed-in programs can be put back when streaming stops; savedDualProgramList being
     * non-null marks that a snapshot is pending restore.
     */
    ArrayList<Program> savedDualProgramList;
    ArrayList<Program> savedLeftProgramList;
    ArrayList<Program> savedRightProgramList;

    RelativeLayout programToggleLayout;

    LinearLayout independentProgramLayouts;


    /**
     * When true the lists come only from the arguments and are never re-read from the aids; when
     * false updateProgramsLists rebuilds them from each connected aid on every set update.
     */
    boolean showFittingModifiedStatus = false;
    boolean showDescription = true;

    boolean showAnimation = false;

    boolean isFromShape = false;

    TextView leftLabel;
    TextView rightLabel;

    Switch programModeToggle;

    public ProgramsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the three lists as Serializable arguments and the flags as booleans, so they survive
     * fragment re-creation and are read back in onCreate; any list may be null and onCreateView
     * then replaces it with an empty one.
     */
    public static ProgramsFragment newInstance(ArrayList<Program> dualProgramList, ArrayList<Program> leftPrograms, ArrayList<Program> rightPrograms, boolean fittingStatus, boolean showDescription, boolean showAnimation) {
        ProgramsFragment fragment = new ProgramsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DUAL_PROGRAMS, dualProgramList);
        args.putSerializable(ARG_LEFT_PROGRAMS, leftPrograms);
        args.putSerializable(ARG_RIGHT_PROGRAMS, rightPrograms);
        args.putBoolean(ARG_SHOW_FITTING_STATUS, fittingStatus);
        args.putBoolean(ARG_SHOW_DESCRIPTION, showDescription);
        args.putBoolean(ARG_SHOW_ANIMATION, showAnimation);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // From API 33 the typed getSerializable overload is used; older releases only have the
            // untyped call, which needs the unchecked cast suppressed on onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                dualProgramList = getArguments().getSerializable(ARG_DUAL_PROGRAMS, ArrayList.class);
                leftProgramList = getArguments().getSerializable(ARG_LEFT_PROGRAMS, ArrayList.class);
                rightProgramList = getArguments().getSerializable(ARG_RIGHT_PROGRAMS, ArrayList.class);
            } else {
                dualProgramList = (ArrayList<Program>) getArguments().getSerializable(ARG_DUAL_PROGRAMS);
                leftProgramList = (ArrayList<Program>) getArguments().getSerializable(ARG_LEFT_PROGRAMS);
                rightProgramList = (ArrayList<Program>) getArguments().getSerializable(ARG_RIGHT_PROGRAMS);
            }
            showFittingModifiedStatus = getArguments().getBoolean(ARG_SHOW_FITTING_STATUS);
            showDescription = getArguments().getBoolean(ARG_SHOW_DESCRIPTION);
            isFromShape = getArguments().getBoolean(ARG_SHOW_ANIMATION);
            showAnimation = getArguments().getBoolean(ARG_SHOW_ANIMATION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_programs, container, false);

        // The exact-class comparison means the header bar is only shown when the host is
        // MainActivity itself, not a subclass of it.
        if (getActivity().getClass() == MainActivity.class) {
            ((MainActivity)getActivity()).getCustomHeaderBar().setVisibility(View.VISIBLE);

        }

        Log.wtf("PROGRAM_FRAG", "Hearing Aids");

        bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);

        programToggleLayout = view.findViewById(R.id.toggle_layout);
        independentProgramLayouts = view.findViewById(R.id.independent_programs_layout);
        dualRecyclerView = view.findViewById(R.id.both_available_programs);
        leftRecyclerView = view.findViewById(R.id.left_available_programs);
        rightRecyclerView = view.findViewById(R.id.right_available_programs);

        // Reset on every view creation so the observer builds fresh adapters bound to the
        // RecyclerViews of this new view rather than reusing ones tied to an old view.
        dualProgramsAdapter = null;
        leftProgramsAdapter = null;
        rightProgramsAdapter = null;

        // Null lists become empty lists because the observer, the adapters and
        // checkIfProgramsOutOfSync call clear, addAll and size on them without null checks.
        if (dualProgramList == null) {
            dualProgramList = new ArrayList<>();
        }

        if (leftProgramList == null) {
            leftProgramList = new ArrayList<>();
        }

        if (rightProgramList == null) {
            rightProgramList = new ArrayList<>();
        }

        streamingProgramList = new ArrayList<>();
        // Built once per view and marked selected so the streaming entry always shows as the
        // active program.
        Program streamingProgram = new Program(99, getString(R.string.android_streaming));
        streamingProgram.setSelected(true);
        streamingProgramList.add(streamingProgram);

        leftLabel = view.findViewById(R.id.toggle_left_text);
        rightLabel = view.findViewById(R.id.toggle_right_text);

        programModeToggle = view.findViewById(R.id.mode_toggle);
        // The click listener only plays entry animations, and only when animations were requested:
        // switching to independent fades in the right list and slides in the left, switching back
        // slides in the dual list. The visibility changes come from the checked-change listener.
        programModeToggle.setOnClickListener(v -> {
            if (programModeToggle.isChecked()) {

                if (showAnimation) {
                    Animation fadeInRight = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.fade_in);
                    Animation slideFromLeft = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.slight_slide_from_left);

                    rightRecyclerView.startAnimation(fadeInRight);
                    leftRecyclerView.startAnimation(slideFromLeft);
                }
            } else {
                if (showAnimation) {
                    Animation slideFromRight = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.slight_slide_from_right);
                    dualRecyclerView.startAnimation(slideFromRight);

                }
            }
        });
        programModeToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            SharedPrefs.save(getActivity(), "PROGRAM_TOGGLE_MODE", isChecked);
            programModeToggle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            if (isChecked) {
                dualRecyclerView.setVisibility(View.GONE);
                independentProgramLayouts.setVisibility(View.VISIBLE);

                //Toggle mode adjusted to independent
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.SINGLE.getValue(), "program_mode_changed", getContext());
                leftLabel.setText(R.string.left);
                rightLabel.setVisibility(View.VISIBLE);


            } else {
                dualRecyclerView.setVisibility(View.VISIBLE);
                independentProgramLayouts.setVisibility(View.GONE);

                //Toggle mode adjusted to both
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.BOTH.getValue(), "program_mode_changed", getContext());
                leftLabel.setText(R.string.global);
                rightLabel.setVisibility(View.GONE);
            }

        });


        // This listener owns the mode switch: checked shows the left and right lists and the
        // Left/Right labels, unchecked shows the dual list with a single Global label. Each change
        // is saved under PROGRAM_TOGGLE_MODE and logged, and it also fires when code calls
        // setChecked with a new value, as the observer and updateProgramsLists do.
        programModeToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            SharedPrefs.save(getActivity(), "PROGRAM_TOGGLE_MODE", isChecked);
            programModeToggle.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            if (isChecked) {
                dualRecyclerView.setVisibility(View.GONE);

                leftRecyclerView.setVisibility(View.VISIBLE);
                rightRecyclerView.setVisibility(View.VISIBLE);


                //Toggle mode adjusted to independent
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.SINGLE.getValue(), "program_mode_changed", getContext());
                leftLabel.setText(R.string.left);
                rightLabel.setVisibility(View.VISIBLE);


            } else {
                dualRecyclerView.setVisibility(View.VISIBLE);
                leftRecyclerView.setVisibility(View.GONE);
                rightRecyclerView.setVisibility(View.GONE);
                //Toggle mode adjusted to both
                FirebaseEvents.INSTANCE.logEventWithAction(ToggleModeType.BOTH.getValue(), "program_mode_changed", getContext());
                leftLabel.setText(R.string.global);
                rightLabel.setVisibility(View.GONE);
            }

        });

        // The saved mode is restored through setChecked so the listener applies the matching
        // layout. A CompoundButton only notifies on an actual change, so if the switch is already
        // unchecked a saved false would not reach the listener; the labels are therefore set to
        // the Global form here by hand.
        boolean savedToggleState = SharedPrefs.getBoolean(getActivity(), "PROGRAM_TOGGLE_MODE");

        if (savedToggleState == false) {
            leftLabel.setText(R.string.global);
            rightLabel.setVisibility(View.GONE);
        }
        programModeToggle.setChecked(savedToggleState);

        // Bound to the view lifecycle, so the observer stops when the view is destroyed and a new
        // one is registered by the next onCreateView. It runs once per set update, including each
        // re-post made by writeProgramId in demo mode.
        connectedSetViewModel.getSet().observe(getViewLifecycleOwner(), connectedHearingAidSet -> {
            Log.wtf("PROG_OBS", "Observer fired");

            // The snapshot must be taken before the streaming branch below clears the lists; the
            // null check keeps a second update during the same streaming period from overwriting
            // the real programs with the streaming placeholder.
            if (showFittingModifiedStatus && savedDualProgramList == null && getStreamingStatus()) {
                savedDualProgramList = new ArrayList<>(dualProgramList);
                savedLeftProgramList = new ArrayList<>(leftProgramList);
                savedRightProgramList = new ArrayList<>(rightProgramList);
            }

            // Adapters are created lazily on the first update; a side adapter waits until that
            // side's aid exists in the set, because ProgramsAdapter is given the aid itself.
            if (dualProgramsAdapter == null) {
                setupDualAdapter();
            }

            if (leftProgramsAdapter == null && connectedSetViewModel.getSet().getValue().getLeft() != null) {
                setupLeftAdapter();
            }
            if (rightProgramsAdapter == null && connectedSetViewModel.getSet().getValue().getRight() != null) {
                setupRightAdapter();
            }

            // While streaming every list holds only the placeholder and the toggle layout is
            // hidden, so the user can neither pick a program nor change the mode.
            if (getStreamingStatus()) {
                //If streaming - just show dual programs w/ streaming and hide program mode toggle
                programToggleLayout.setVisibility(View.INVISIBLE);
                dualRecyclerView.setVisibility(View.VISIBLE);
                leftRecyclerView.setVisibility(View.GONE);
                rightRecyclerView.setVisibility(View.GONE);

                dualProgramList.clear();
                dualProgramList.addAll(streamingProgramList);

                leftProgramList.clear();
                leftProgramList.addAll(streamingProgramList);

                rightProgramList.clear();
                rightProgramList.addAll(streamingProgramList);

            } else {
                programToggleLayout.setVisibility(View.VISIBLE);
                programModeToggle.setVisibility(View.VISIBLE);

                // Restores the pre-streaming lists once and clears savedDualProgramList so a later
                // streaming period takes a fresh snapshot; the left and right snapshots are only
                // read through this check and are simply replaced next time.
                if (showFittingModifiedStatus && savedDualProgramList != null) {
                    dualProgramList.clear();
                    dualProgramList.addAll(savedDualProgramList);
                    leftProgramList.clear();
                    leftProgramList.addAll(savedLeftProgramList);
                    rightProgramList.clear();
                    rightProgramList.addAll(savedRightProgramList);
                    savedDualProgramList = null;
                }

                // Without fitting status the lists are rebuilt from the aids. With it, the
                // passed-in lists are kept and only compared: unequal lengths short-circuit to
                // true before checkIfProgramsOutOfSync, which needs equal lengths, and any
                // mismatch forces independent mode and hides the switch so the user cannot return
                // to the dual list.
                if (!showFittingModifiedStatus) {
                    updateProgramsLists();
                } else if (leftProgramList.size() != rightProgramList.size() ? true : checkIfProgramsOutOfSync()) {

                    programModeToggle.setChecked(true);
                    programModeToggle.setVisibility(View.INVISIBLE);
                }

                // Reapplies the independent layout here because the streaming branch of an earlier
                // update may have shown the dual list while the switch stayed checked.
                if (programModeToggle.isChecked()) {
                    dualRecyclerView.setVisibility(View.GONE);
                    leftRecyclerView.setVisibility(View.VISIBLE);
                    rightRecyclerView.setVisibility(View.VISIBLE);
                }
            }


            //Refresh adapters
            if (dualProgramsAdapter != null) {
                dualProgramsAdapter.notifyDataSetChanged();
            }
            if (leftProgramsAdapter != null) {
                leftProgramsAdapter.notifyDataSetChanged();
            }
            if (rightProgramsAdapter != null) {
                rightProgramsAdapter.notifyDataSetChanged();
            }

        });


        return view;
    }

    /**
     * Asks the host to show its sign-in interrupt dialog each time the fragment starts, so the
     * host decides whether anything actually appears.
     */
    @Override
    public void onStart() {
        super.onStart();

        mListener.showSignInInterruptDialog();
    }

    /**
     * On return to the screen, drops back to dual mode when both sides have equal-length, matching
     * lists and the set is not streaming. Example: left and right both [1 Normal (selected), 2
     * Noise] gives no mismatch, so the switch is unchecked and the lists are rebuilt from the
     * aids.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (connectedSetViewModel.getSet().getValue() != null
                && leftProgramList != null && rightProgramList != null) {
            boolean isStreaming = getStreamingStatus();
            if (leftProgramList.size() == rightProgramList.size() && !isStreaming) {

                if (!checkIfProgramsOutOfSync()) {
                    programModeToggle.setChecked(false);
                    updateProgramsLists();
                }
            }
        }
    }


    /**
     * Builds the dual adapter with a null aid, which is how programPressed later knows to write to
     * both aids; while streaming the dual list is first replaced by the placeholder.
     */
    private void setupDualAdapter() {
        //Initialize Dual Side Program List View
        Log.wtf(TAG, "SETUP DUAL ADAPTER");

        boolean isStreaming = getStreamingStatus();

        LinearLayoutManager dualLayoutManager = new LinearLayoutManager(getContext());
        dualRecyclerView.setLayoutManager(dualLayoutManager);

        if (isStreaming) {
            dualProgramList.clear();
            dualProgramList.addAll(streamingProgramList);
        }

        dualProgramsAdapter = new ProgramsAdapter(getContext(), dualProgramList, showDescription, null, showFittingModifiedStatus);
        dualProgramsAdapter.programPressed = this;
        dualRecyclerView.setAdapter(dualProgramsAdapter);
    }

    /**
     * Null set and demo mode both count as not streaming, so demo sets always show their real
     * programs; otherwise the helper decides from the live set and Bluetooth state.
     */
    private boolean getStreamingStatus() {

        HearingAidSet currentSet = connectedSetViewModel.getSet().getValue();

        if (currentSet == null || currentSet.isDemoMode()) {
            return false;
        } else {
            return HearingAidStatusHelper.getStreamingStatus(currentSet, bluetoothManager, false);
        }
    }

    /**
     * Gives the adapter the left aid of the current set and no descriptions; the caller has
     * already checked that the left aid is non-null. While streaming the list starts out as the
     * placeholder only.
     */
    private void setupLeftAdapter() {

        boolean isStreaming = getStreamingStatus();

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getContext());
        if (isStreaming) {
            //If one side is streaming - just show the streaming program
            leftProgramList.clear();
            leftProgramList.addAll(streamingProgramList);
        }

        leftProgramsAdapter = new ProgramsAdapter(getContext(), leftProgramList, false, connectedSetViewModel.getSet().getValue().getLeft(), showFittingModifiedStatus);
        leftRecyclerView.setLayoutManager(leftLayoutManager);
        leftProgramsAdapter.programPressed = this;
        leftRecyclerView.setAdapter(leftProgramsAdapter);
    }

    /**
     * Mirrors setupLeftAdapter for the right aid, which the caller has likewise checked is
     * non-null.
     */
    private void setupRightAdapter() {

        boolean isStreaming = getStreamingStatus();


        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getContext());
        if (isStreaming) {
            //If one side is streaming - just show the streaming program
            rightProgramList.clear();
            rightProgramList.addAll(streamingProgramList);

        }
        rightProgramsAdapter = new ProgramsAdapter(getContext(), rightProgramList, false, connectedSetViewModel.getSet().getValue().getRight(), showFittingModifiedStatus);
        rightRecyclerView.setLayoutManager(rightLayoutManager);
        rightProgramsAdapter.programPressed = this;
        rightRecyclerView.setAdapter(rightProgramsAdapter);
    }

    /**
     * Re-reads each connected side's programs from its aid, then decides what the dual list shows.
     * In demo mode both sides count as connected without a Bluetooth check.
     */
    private void updateProgramsLists() {

        if (connectedSetViewModel.getSet().getValue() == null) {
            Log.wtf(TAG, "connect set was null, return");
            return;
        }

        HearingAid  leftAid = null;
        HearingAid rightAid = null;

        leftAid = connectedSetViewModel.getSet().getValue().getLeft();
        rightAid = connectedSetViewModel.getSet().getValue().getRight();

        // Each side is refreshed only if connected, so a disconnected side keeps whatever list it
        // had before.
        if (connectedSetViewModel.getSet().getValue().isDemoMode() || (leftAid != null && HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)) {
            //Refresh list of available programs based on what the left HA says
            populateProgramsList(leftAid, leftProgramList, leftProgramsAdapter);
        }

        if (connectedSetViewModel.getSet().getValue().isDemoMode() || (rightAid != null && HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)) {
            //Refresh list of available programs based on what the right HA says
            populateProgramsList(rightAid, rightProgramList, rightProgramsAdapter);
        }

        // With one side missing or disconnected there is no second list to compare, so the mode
        // switch is hidden and forced to dual, and the dual list becomes a copy of the one
        // connected side; if neither side is connected the dual list is left unchanged.
        if (!connectedSetViewModel.getSet().getValue().isDemoMode() && (rightAid == null || leftAid == null || HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager) != BluetoothGatt.STATE_CONNECTED || HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager) != BluetoothGatt.STATE_CONNECTED)) {
            //Hide program mode toggle (at we dont have both aids programs data)
            programToggleLayout.setVisibility(View.INVISIBLE);
            programModeToggle.setChecked(false);

            if (leftAid != null && HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED) {
                //Populate dual lists from leftProgramsList
                addAllProgramsAsNewObjects(dualProgramList, leftProgramList);

            } else if (rightAid != null && HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED) {
                //Populate dual lists from rightProgramsList
                addAllProgramsAsNewObjects(dualProgramList, rightProgramList);
            }
            dualProgramsAdapter.notifyDataSetChanged();
        } else {
            //Both devices connected

            //Verify if the programIDs and selected programs are the same
            dualProgramList.clear();//Clear out current dual list

            // Both sides connected: unequal lengths or any mismatch in ID, name or selection
            // forces independent mode and hides the switch; otherwise the dual list is rebuilt
            // from the right list, which the check has just shown to match the left.
            if (leftProgramList.size() != rightProgramList.size() ? true : checkIfProgramsOutOfSync()) {
                programModeToggle.setChecked(true);
                programModeToggle.setVisibility(View.INVISIBLE);
            } else {
                programModeToggle.setVisibility(View.VISIBLE);
                programToggleLayout.setVisibility(View.VISIBLE);

                //loop through right program list
                for (Program p : rightProgramList) {
                    // Fresh Program objects keep the dual list from sharing instances with the
                    // right list, so selection changes on one list do not appear on the other.
                    Program newProgramObject = new Program(p.getProgramID(), p.getName());
                    if (p.isSelected()) {
                        newProgramObject.setSelected(true);
                    }
                    dualProgramList.add(newProgramObject);

                }

            }

            dualProgramsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the two side lists position by position and reports true on the first difference.
     * It indexes the right list with the left list's positions, so callers must make sure the
     * lengths are equal first.
     */
    private boolean checkIfProgramsOutOfSync() {
        for (int i = 0; i < leftProgramList.size(); i++) {
            // ID and name are only compared when both names are non-null, and names match
            // case-insensitively, so "Normal" and "normal" with the same ID count as equal.
            if (leftProgramList.get(i).getName() != null && rightProgramList.get(i).getName() != null) { //Dont want null pointers - may be smarter way to fail check besides just null pointer check
                if ((leftProgramList.get(i).getProgramID() != rightProgramList.get(i).getProgramID()) || !leftProgramList.get(i).getName().equalsIgnoreCase(rightProgramList.get(i).getName())) {
                    //Programs at the same position have different IDs or names
                    return true;
                }
            }
            // Selection is always compared: left [1 Normal selected, 2 Noise] against right [1
            // Normal, 2 Noise selected] is out of sync at position 0.
            if (leftProgramList.get(i).isSelected() != rightProgramList.get(i).isSelected()) {
                //Selected programs differ - the programs are out of sync
                return true;
            }
        }

        return false;

    }

    /**
     * Empties the target first, then adds a new Program per source entry carrying the same ID,
     * name and selection, so the two lists share no objects.
     */
    private void addAllProgramsAsNewObjects(ArrayList<Program> dualList, ArrayList<Program> programListToCopy) {
        Log.wtf(TAG, "addAllProgramsAsNewObjects");
        dualList.clear();

        for (Program p : programListToCopy) {
            //Re-create new program objects
            Program newProgramObject = new Program(p.getProgramID(), p.getName());
            if (p.isSelected()) {
                newProgramObject.setSelected(true);
            }
            dualList.add(newProgramObject);
        }
    }

        /**
         * Rebuilds one side's list from its aid: each available program ID becomes a Program named
         * from the aid's program names by that ID, and only the entry whose ID equals the value
         * read from the active-program characteristic is marked selected. Example: IDs [0, 1, 2]
         * with active 1 gives only the second entry selected. A null ID list returns at once and
         * leaves the current list untouched.
         */
        private void populateProgramsList(HearingAid HAToUpdate, ArrayList<Program> originalProgramList, ProgramsAdapter originalProgramsAdapter) {
            ArrayList<Program> newList = new ArrayList<>();
            int activeProgram;

            ArrayList<Integer> programIDs = HAToUpdate.getAvailableProgramIds(connectedSetViewModel.getSet().getValue().isDemoMode());
            if (null == programIDs) {
                //No programs found
                return;
            } else {
                activeProgram = HAToUpdate.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID);
                Log.wtf(TAG, "POPULATE PROGRAM activeProgram: " + activeProgram);

                for (int i = 0; i < programIDs.size(); i++) {
                    Integer id = programIDs.get(i);
                    int programId = id;
                    Program p = new Program(programId, HAToUpdate.getProgramNames().get(id));

                    if (programId == activeProgram) {
                        p.setSelected(true);
                    } else {
                        p.setSelected(false);
                    }
                    newList.add(p);
                }
            }
            //Copy new program list to original program list
            originalProgramList.clear();
            originalProgramList.addAll(newList);
            originalProgramsAdapter.notifyDataSetChanged();
        }


    /**
     * Set in onAttach and cleared in onDetach; the queue helpers below check it for null and
     * quietly skip queuing while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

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
    public void programReordered(ArrayList<Program> pList) {

    }

    /**
     * Turns a tap into program writes: dual taps (null aid) write to each connected aid, side taps
     * write only to the aid matching the tapped one's address. Taps on an entry whose name
     * contains "streaming", in any case, do nothing.
     */
    @Override
    public void programPressed(Program p, HearingAid leftOrRightAid, ProgramsAdapter.ChargingCaseProgramListType caseProgramListType) {
        if (p != null && (p.getName() != null) && (p.getName().toLowerCase().contains("streaming"))) {
            return; //Do not do anything if streaming program was pressed
        }

        // The characteristic takes one byte, so only the low 8 bits of the program ID are sent; ID
        // 3 becomes 0x03.
        byte[] newProgramId = new byte[1];
        if (p.getProgramID() < 127) {
            newProgramId[0] = (byte)(p.getProgramID() & 0xFF);
        } else {
            newProgramId[0] = ((byte)(p.getProgramID() & 0xFF));
        }

        // Queues an operation with code 6 on SOUND_SHAPE_READY for each connected aid before the
        // writes and one with code 5 after them, so on the queue the program writes sit between
        // the two.
        toggleSoundShapeReadyNotifications(6);

        if (null == leftOrRightAid) {
            //Write to both aids (dual program list)
            Log.wtf(TAG, "WRITE DUAL" );
            HearingAid leftAid = connectedSetViewModel.getSet().getValue().getLeft();
            HearingAid rightAid = connectedSetViewModel.getSet().getValue().getRight();
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || (leftAid != null && HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)) {
                // In dual mode the left write uses WRITE_TYPE_NO_RESPONSE and the right write
                // WRITE_TYPE_DEFAULT; each is queued only if that aid is connected or the set is
                // in demo mode.
                writeProgramId(leftAid, newProgramId, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || (rightAid != null && HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)){
                writeProgramId(rightAid, newProgramId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }
            logProgramChangeEvent(ToggleModeType.BOTH.getValue(), getActivity().getApplicationContext());
        } else {

            if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
                //Write to either left or right aid (individual program list)
                writeProgramId(leftOrRightAid, newProgramId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            } else {
                // Outside demo mode the target is looked up again in the current set by device
                // address, so the write goes to the set's own HearingAid object for that device
                // rather than to the one the adapter was built with.
                HearingAid aid = HearingAidStatusHelper.getHearingAidFromAddress(connectedSetViewModel.getSet().getValue(), leftOrRightAid.getDevice().getAddress());
                writeProgramId(aid, newProgramId, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

                //get side of aid that pressed
                String side = HearingAidStatusHelper.getHearingAidSide(connectedSetViewModel.getSet().getValue(), leftOrRightAid.getDevice().getAddress());
                if (side.equals(ToggleModeType.LEFT.getValue())){
                    //Left aid was adjusted
                    logProgramChangeEvent(ToggleModeType.LEFT.getValue(), getActivity().getApplicationContext());
                }else if (side.equals(ToggleModeType.RIGHT.getValue())){
                    //Right aid was adjusted
                    logProgramChangeEvent(ToggleModeType.RIGHT.getValue(), getActivity().getApplicationContext());
                }
            }
        }

        toggleSoundShapeReadyNotifications(5);
    }

    //Log program change after 4 seconds when program is set on hearing aid
    private void logProgramChangeEvent(String toggleModeType, Context context) {
        // The list reference is captured now, but its contents are read when the timer fires;
        // since the lists are refilled in place, the event sees the programs as they stand 4
        // seconds later, by which time the observer may have refreshed the selection.
        ArrayList<Program> programArray = leftProgramList == null ? rightProgramList : leftProgramList;
        HearingAidSet connectedSet = connectedSetViewModel.getSet().getValue();
         if (connectedSet != null) {
             // Each call starts its own Timer thread; cancelling it inside run after the single
             // task ends that thread.
             final Timer timer = new Timer();
             timer.schedule(new TimerTask() {
                 @Override
                 public void run() {
                     FirebaseEventData data = new FirebaseEventData(connectedSet, programArray, toggleModeType, context, "program");
                     FirebaseEvents.INSTANCE.logEventWith(data, isFromShape ? "lucidshape_ha_program_changed" : "program_changed", context);
                     timer.cancel();
                 }
             }, 4000L);
         }
    }

    /**
     * Queues one GattOperation with the given code on SOUND_SHAPE_READY for each aid that is
     * connected, or for both sides in demo mode; nothing is queued while the fragment is detached.
     */
    private void toggleSoundShapeReadyNotifications(int operation) {
        if (mListener != null) {
            HearingAid leftAid = connectedSetViewModel.getSet().getValue().getLeft();
            HearingAid rightAid = connectedSetViewModel.getSet().getValue().getRight();

            //For left
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || (leftAid != null && HearingAidStatusHelper.getConnectionState(leftAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)) {
                GattOperation gattOperation = new GattOperation(operation, leftAid, LucidUUID.SOUND_SHAPE_READY);
                mListener.addToQueueFromFragment(gattOperation);
            }
            //For right
            if (connectedSetViewModel.getSet().getValue().isDemoMode() || (rightAid != null && HearingAidStatusHelper.getConnectionState(rightAid, bluetoothManager) == BluetoothGatt.STATE_CONNECTED)){
                GattOperation gattOperation = new GattOperation(operation, rightAid, LucidUUID.SOUND_SHAPE_READY);
                mListener.addToQueueFromFragment(gattOperation);
            }
        }

    }

    /**
     * Demo mode has no Bluetooth: the byte is stored on the model and the same set is re-posted so
     * the observer runs and the lists show the new selection. Otherwise a write operation (code 2)
     * is queued through the host with the given write type, and is dropped if no listener is
     * attached.
     */
    private void  writeProgramId(HearingAid aid, byte[] newProgramId, int writeType) {

        Gson gson = new Gson();
        Log.wtf(TAG, "WRITE PROGRAM: " + gson.toJson(newProgramId[0]));
        if (connectedSetViewModel.getSet().getValue().isDemoMode()) {
            //set programId's value
            aid.setCharacteristicValue(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID, newProgramId);
            connectedSetViewModel.setSet(connectedSetViewModel.getSet().getValue()); //notifies that value inside set changed
        } else {
            if (mListener != null) {
                GattOperation gattOperation = new GattOperation(2, aid, LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID, newProgramId, writeType);
                mListener.addToQueueFromFragment(gattOperation);
            }
        }
    }


    /**
     * Contract the host activity must fulfil: it receives queued GATT operations from this
     * fragment and is asked to show the sign-in interrupt dialog from onStart.
     */
    public interface OnFragmentInteractionListener {
        void addToQueueFromFragment(GattOperation gattOperation);

        void showSignInInterruptDialog();
    }
}
