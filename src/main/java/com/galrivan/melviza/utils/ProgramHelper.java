package com.galrivan.melviza.utils;

import android.content.Context;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * Display name, icon and description of the known programs, and the program lists of the charging
 * case.
 * <p>
 * A program name may be the name the hearing aid reports (English, possibly followed by NUL
 * padding) or its translated display name; both are recognised, ignoring case.
 */
public class ProgramHelper {

    private static final String[] NAMES = {"Lucid", "Noisy", "Wind Noise", "Music", "Music 2",
            "Telephone", "Focus", "Party", "Bass Boost", "Custom", "Mild", "Moderate", "Max"};
    private static final int[] NAME_RES = {R.string.lucid, R.string.noisy, R.string.wind_noise,
            R.string.music, R.string.music2, R.string.telephone, R.string.focus, R.string.party,
            R.string.bass_boost, R.string.custom, R.string.mild, R.string.moderate, R.string.max};
    private static final int[] ICON_RES = {R.drawable.lucid_icon, R.drawable.noisy,
            R.drawable.wind_noise, R.drawable.music, R.drawable.music2, R.drawable.telephone,
            R.drawable.focus, R.drawable.party, R.drawable.bass_boost, R.drawable.custom,
            R.drawable.mild, R.drawable.moderate, R.drawable.max};
    private static final int[] DESCRIPTION_RES = {R.string.lucid_program_description,
            R.string.noisy_program_description, R.string.wind_program_description,
            R.string.music_program_description, R.string.music_2_program_description,
            R.string.telephone_program_description, R.string.focus_program_description,
            R.string.party_program_description, R.string.bass_boost_program_description,
            R.string.custom_program_description, R.string.mild_program_description,
            R.string.moderate_program_description, R.string.max_program_description};

    /** The charging case's presets 0 to 3, as indexes into NAMES. */
    private static final int[] CHARGER_PRESETS = {0, 1, 2, 3};

    private ProgramHelper() {
    }

    public static int getProgramIconResourceId(Context context, String programName) {
        int index = indexOf(context, programName);
        return index < 0 ? R.drawable.unknown_program : ICON_RES[index];
    }

    /**
     * The translated name of a known program, else the given name without its padding.
     */
    public static String getProgramName(Context context, String programName) {
        int index = indexOf(context, programName);
        return index < 0 ? clean(programName) : context.getString(NAME_RES[index]);
    }

    /**
     * The description of a known program, else an empty string.
     */
    public static String getProgramDescription(Context context, String programName) {
        int index = indexOf(context, programName);
        return index < 0 ? "" : context.getString(DESCRIPTION_RES[index]);
    }

    /**
     * The charging case's four presets, ids 0 to 3.
     */
    public static ArrayList<Program> getChargerProgramList(Context context) {
        ArrayList<Program> programs = new ArrayList<>();
        for (int id = 0; id < CHARGER_PRESETS.length; id++) {
            programs.add(new Program(id, context.getString(NAME_RES[CHARGER_PRESETS[id]])));
        }
        return programs;
    }

    public static ArrayList<Program> getChargerProgramListLeft(Context context, HearingAidSet set) {
        return getChargerProgramList(context, set, LucidUUID.PICO_LEFT_PROGRAM_ORDER);
    }

    public static ArrayList<Program> getChargerProgramListRight(Context context, HearingAidSet set) {
        return getChargerProgramList(context, set, LucidUUID.PICO_RIGHT_PROGRAM_ORDER);
    }

    /**
     * The presets of one side in the order the side's button steps through them, each once; the
     * first is the active one. Without a case or an order, all four presets in id order.
     */
    private static ArrayList<Program> getChargerProgramList(Context context, HearingAidSet set, UUID order) {
        ArrayList<Program> all = getChargerProgramList(context);
        if (set == null || set.getChargingCase() == null) {
            return all;
        }
        ArrayList<Program> programs = new ArrayList<>();
        for (int id : new LinkedHashSet<>(set.getChargingCase().getPresetAssignmentSequence(order))) {
            programs.add(all.get(id));
        }
        return programs.isEmpty() ? all : programs;
    }

    private static int indexOf(Context context, String programName) {
        if (programName == null) {
            return -1;
        }
        String name = clean(programName);
        for (int i = 0; i < NAMES.length; i++) {
            if (name.equalsIgnoreCase(NAMES[i]) || name.equalsIgnoreCase(context.getString(NAME_RES[i]))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cuts the name at its first NUL, as program names arrive in fixed-size buffers.
     */
    private static String clean(String programName) {
        int end = programName.indexOf('\0');
        return (end < 0 ? programName : programName.substring(0, end)).trim();
    }
}
