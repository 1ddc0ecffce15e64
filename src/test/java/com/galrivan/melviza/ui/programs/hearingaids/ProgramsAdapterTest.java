/*
 * Exercises ProgramsAdapter's drag callbacks with no view attached: rows are moved with
 * onRowMoved, a drag ends with onRowDropped, and a listener records each order that
 * programReordered reports. A drop with no move reports nothing. The moves made before a drop
 * count as one reorder. A report that was already taken stays unchanged after later moves.
 */
package com.galrivan.melviza.ui.programs.hearingaids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramsAdapterTest {

    /**
     * Program reorder: a drop reports the new order only when a row moved, and reports a copy, so
     * the order the screen keeps for saving is not changed by the next drag.
     */
    @Test
    public void dropReportsANewOrderOnlyAfterAMove() {
        ArrayList<Program> programs = new ArrayList<>(Arrays.asList(
                new Program(0, "Lucid"), new Program(1, "Noisy"), new Program(2, "Music")));
        ProgramsAdapter adapter = new ProgramsAdapter(ApplicationProvider.getApplicationContext(), programs, true, null,
                false, true);
        List<ArrayList<Program>> reported = new ArrayList<>();
        adapter.programPressed = new ProgramsAdapter.ProgramPressed() {
            @Override
            public void programPressed(Program program, HearingAid hearingAid,
                                       ProgramsAdapter.ChargingCaseProgramListType type) {
            }

            @Override
            public void programReordered(ArrayList<Program> newOrder) {
                // The reported list is stored as it arrives, not copied, so the later check on
                // reported.get(0) shows whether the adapter reuses one list for every report.
                reported.add(newOrder);
            }
        };

        adapter.onRowDropped();
        assertTrue(reported.isEmpty());

        // Starting from ids [0, 1, 2], moving 0 to 1 gives [1, 0, 2], and moving 1 to 2 gives [1,
        // 2, 0]. Two moves and one drop produce exactly one report.
        adapter.onRowMoved(0, 1);
        adapter.onRowMoved(1, 2);
        adapter.onRowDropped();
        assertEquals(1, reported.size());
        assertEquals(Arrays.asList(1, 2, 0), ids(reported.get(0)));

        // Moving position 2 to 0 in [1, 2, 0] gives [0, 1, 2]. Because the first report still
        // reads [1, 2, 0], it was not changed by this drag.
        adapter.onRowMoved(2, 0);
        adapter.onRowDropped();
        assertEquals(Arrays.asList(1, 2, 0), ids(reported.get(0)));
        assertEquals(Arrays.asList(0, 1, 2), ids(reported.get(1)));
    }

    /**
     * Maps programs to their IDs in list order, so that orders compare as plain integer lists.
     */
    private static List<Integer> ids(List<Program> programs) {
        List<Integer> ids = new ArrayList<>();
        for (Program program : programs) {
            ids.add(program.getProgramID());
        }
        return ids;
    }
}
