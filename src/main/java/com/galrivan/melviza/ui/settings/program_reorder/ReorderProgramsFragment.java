/*
 * Lets the user drag hearing aid programs into a new order and writes that order to each connected
 * aid as a packed preset sequence. onCreateView builds the program list twice, from the left aid
 * or from the right when there is no left: once as the baseline originalProgramList and once for
 * the ProgramsAdapter. The adapter reports a new order through programReordered, which reveals the
 * save button. saveProgramOrder then moves every original entry to its new position and packs the
 * reordered sequence into one byte. It queues GATT operations for each aid through the host
 * listener and makes the new order the baseline.
 */
package com.galrivan.melviza.ui.settings.program_reorder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel;
import com.galrivan.melviza.models.GattOperation;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.ui.programs.hearingaids.ProgramsAdapter;
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReorderProgramsFragment extends Fragment implements ProgramsAdapter.ProgramPressed {
    private static final String TAG = "ReorderProgramsFragment";
    /**
     * Host activity that accepts GATT operations. It is set in onAttach and is null after
     * onDetach, in which case saving sends nothing to the devices.
     */
    private OnFragmentInteractionListener mListener;
    ConnectedHearingAidsViewModel connectedSetViewModel;

    public ReorderProgramsFragment() {
        // Required empty public constructor
        connectedSetViewModel = ConnectedHearingAidsViewModel.getInstance();
    }

    public static ReorderProgramsFragment newInstance() {
        return new ReorderProgramsFragment();
    }

    /**
     * Stays invisible until the adapter reports a reorder and is hidden again after each save, so
     * saveProgramOrder only runs once newProgramsList is set.
     */
    Button saveButton;
    /**
     * Order shown when the view was created or at the last save. saveProgramOrder treats its
     * indexes as the original positions.
     */
    private ArrayList<Program> originalProgramList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_reorder, container, false);
        saveButton = view.findViewById(R.id.save_program_order);
        saveButton.setVisibility(View.INVISIBLE);
        ImageView backButton = view.findViewById(R.id.back_button);
        TextView headerText = view.findViewById(R.id.header_text);
        headerText.setText(R.string.program_order);
        backButton.setOnClickListener(v -> NavHostFragment.findNavController(requireParentFragment()).popBackStack());

        saveButton.setOnClickListener(v -> saveProgramOrder());


        // The program list comes from one aid only, with left preferred. When neither side is
        // present, both lists are empty.
        HearingAid hearingAid = null;
        if (connectedSetViewModel.getSet().getValue().getLeft() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getLeft();
        } else if (connectedSetViewModel.getSet().getValue().getRight() != null) {
            hearingAid = connectedSetViewModel.getSet().getValue().getRight();
        }

        RecyclerView recyclerView = view.findViewById(R.id.reorder_programs_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The two calls return two distinct ArrayList objects, so the adapter never holds the
        // baseline list itself.
        originalProgramList = getProgramsList(hearingAid);
        ProgramsAdapter programsAdapter = new ProgramsAdapter(getContext(), getProgramsList(hearingAid), true, null, false, true);
        programsAdapter.programPressed = this;
        // Drag support: the ItemTouchHelper uses an ItemMoveCallback built on this adapter.
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(programsAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemMoveCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(programsAdapter);


        return view;
    }

    /**
     * Returns programs in the order of the device's available program ids, each named from its
     * program-name map, or an empty list for a null device. The preset at the same index is only
     * logged. Reading it requires the preset sequence to be at least as long as the id list.
     */
    private ArrayList<Program> getProgramsList(HearingAid reorderDevice) {
        if (reorderDevice == null) {
            return new ArrayList<>();
        }
        ArrayList<Integer> programIds = reorderDevice.getAvailableProgramIds(connectedSetViewModel.getSet().getValue().isDemoMode());
        // Logs every program id and name known to the device.
        for (int i : reorderDevice.getProgramNames().keySet()) {
            Log.wtf(TAG, i + " " + reorderDevice.getProgramNames().get(i));
        }
        ArrayList<Integer> presets = reorderDevice.getPresetAssignmentSequence(LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE);
        ArrayList<Program> fioPrograms = new ArrayList<>();
        if (programIds != null) {
            for (int i = 0; i < programIds.size(); i++) {
                Integer programId = programIds.get(i);
                int preset = presets.get(i);
                Log.wtf(TAG, "Program ID: " + programId + " Preset: " + preset);
                String programName = reorderDevice.getProgramNames().get(programId);
                fioPrograms.add(new Program(programId, programName));
            }
        }
        return fioPrograms;
    }

    private ArrayList<Program> newProgramsList;

    /**
     * Callback from ProgramsAdapter after a drag. It keeps the reordered list for saving and shows
     * the save button.
     */
    @Override
    public void programReordered(ArrayList<Program> programs) {
        saveButton.setVisibility(View.VISIBLE);
        newProgramsList = programs;
    }

    /**
     * Required by ProgramsAdapter.ProgramPressed; taps do nothing on this screen.
     */
    @Override
    public void programPressed(Program program, HearingAid hearingAid, ProgramsAdapter.ChargingCaseProgramListType type) {

    }

    private void saveProgramOrder() {
        // Applies the order to each side that is present, using each aid's own ids and sequence.
        // It assumes they line up, index for index, with originalProgramList.
        ArrayList<HearingAid> hearingAids = new ArrayList<>();
        if (connectedSetViewModel.getSet().getValue().getLeft() != null) {
            hearingAids.add(connectedSetViewModel.getSet().getValue().getLeft());
        }
        if (connectedSetViewModel.getSet().getValue().getRight() != null) {
            hearingAids.add(connectedSetViewModel.getSet().getValue().getRight());
        }
        for (HearingAid hearingAid : hearingAids) {
            ArrayList<Integer> programs = hearingAid.getAvailableProgramIds(connectedSetViewModel.getSet().getValue().isDemoMode());
            ArrayList<Integer> sequence = hearingAid.getPresetAssignmentSequence(LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE);
            ArrayList<Integer> tempPrograms = new ArrayList<>();
            ArrayList<Integer> tempSequence = new ArrayList<>();
            // The copies are edited while programs and sequence keep the original order, so the
            // entries at original index i stay readable throughout.
            tempPrograms.addAll(programs);
            tempSequence.addAll(sequence);

            // UPDATE PROGRAM ORDER
            for (int i = 0; i < originalProgramList.size(); i++) {
                // For each original index i, finds the new position i2 of the same program and
                // puts the original id and sequence entry there; removing then adding keeps the
                // size. Example: original A,B,C with sequence s0,s1,s2 and new order C,A,B places
                // A at 1, B at 2 and C at 0, so the sequence becomes s2,s0,s1.
                for (int i2 = 0; i2 < newProgramsList.size(); i2++) {
                    if (originalProgramList.get(i).getProgramID() == newProgramsList.get(i2).getProgramID()) {
                        tempPrograms.remove(i2);
                        tempSequence.remove(i2);
                        tempPrograms.add(i2, programs.get(i));
                        tempSequence.add(i2, sequence.get(i));
                    }
                }
            }

            // BUILD SEQUENCE
            int desiredToWrite = 0;
            // Packs two bits per position: entry i goes to bits 2i and 2i+1, since multiplication
            // binds before the shift. Sequence 1,2,3 gives 1 | 2<<2 | 3<<4 = 57. Entries above 3
            // spill into the next position, and only four positions fit in one byte.
            for (int i = 0; i < tempPrograms.size(); i ++) {
                desiredToWrite = desiredToWrite | ( tempSequence.get(i) << i * 2 );
            }

            Gson gson = new Gson();
            // Left-pads the binary text to eight digits, so 57 becomes 00111001. Parsing it back
            // and casting keeps the low eight bits, so values from 128 up become negative bytes;
            // for example, 192 becomes -64.
            String desiredToWriteString = String.format("%8s", Integer.toBinaryString(desiredToWrite)).replace(' ', '0');
            byte[]  bytes = { (byte)Integer.parseInt(desiredToWriteString, 2) };
            Log.wtf(TAG, "DESIRED TO WRITE: " + desiredToWrite + " ~~ " + desiredToWriteString + " ~~ " + gson.toJson(bytes[0]));

            Log.wtf(TAG, "PROGRAM IDS " + gson.toJson(tempPrograms));
            Log.wtf(TAG, "SEQUENCE " + gson.toJson(tempSequence));
            if (mListener != null) {
                // For each aid, the write of the packed byte is queued first, followed by type 1
                // operations on the sequence and then on the available-programs bitmask.
                mListener.addToQueueFromFragment(new GattOperation(2, hearingAid, LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT));
                mListener.addToQueueFromFragment(new GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_PRESET_ASSIGNMENT_SEQUENCE));
                mListener.addToQueueFromFragment(new GattOperation(1, hearingAid, LucidUUID.CHARACTERISTIC_AVAILABLE_PROGRAMS_BITMASK));
            }
        }
        // The saved order becomes the baseline for the next save.
        originalProgramList = newProgramsList;
        saveButton.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), getContext().getString(R.string.program_order_saved), Toast.LENGTH_SHORT).show();
        HashMap<String, String> toSend = new HashMap<>();
        // The analytics event carries the new order as comma-separated program names.
        toSend.put("order", getNewProgramOrderString());
        FirebaseEvents.INSTANCE.logEventWithSingleParam("program order", "program_order_changed", toSend, getContext());

    }

    /**
     * Joins program names with commas, giving something like Quiet,Music,Outdoor. A comma is added
     * only once the builder already holds text.
     */
    private String getNewProgramOrderString() {
        StringBuilder listOfPrograms = new StringBuilder();
        for (int i = 0; i < newProgramsList.size(); i++) {
            if (!listOfPrograms.toString().equals("")) {
                listOfPrograms.append(",");
            }
            listOfPrograms.append(newProgramsList.get(i).getName());
        }
        return listOfPrograms.toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with ClassCastException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new ClassCastException(context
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
