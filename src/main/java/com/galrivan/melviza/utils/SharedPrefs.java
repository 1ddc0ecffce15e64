/*
 * Stores and reads app settings as key/value pairs in one private SharedPreferences file named by
 * LUCID, through static helpers keyed by the string constants declared here. Writes go through the
 * typed save overloads, which commit synchronously. Reads return a fixed default when a key is
 * absent, and clearKey and clearAll remove entries. The class also builds demo-mode HearingAidSet
 * objects: getDemoObject first records a personalization range string for the device type, then
 * returns either a set parsed by Gson from fixed JSON or a charging-case set filled with
 * hard-coded characteristic bytes.
 */
package com.galrivan.melviza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galrivan.melviza.R;
import com.galrivan.melviza.bluetooth.LucidUUID;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.HearingAidSet;
import com.google.gson.Gson;

/**
 * Static-only helper, so every caller shares the same preferences file and sees the others'
 * writes.
 */
public class SharedPrefs {

    private static final String TAG = SharedPrefs.class.getSimpleName();
    /**
     * Name of the preferences file that every method opens. Changing it makes values stored under
     * the old name unreachable through this class.
     */
    public static final String LUCID = "LUCID";

    /**
     * Each key constant holds its own name as its value, so the stored key text equals the
     * constant name. Editing a value changes which stored entry is read back.
     */
    public static final String CHARGING_CASE_ADDRESS = "CHARGING_CASE_ADDRESS";
    public static final String RIGHT_HEARING_AID_ADDRESS = "RIGHT_HEARING_AID_ADDRESS";
    public static final String LEFT_HEARING_AID_ADDRESS = "LEFT_HEARING_AID_ADDRESS";
    public static final String HEARING_AID_LEFT_SERIAL = "HEARING_AID_LEFT_SERIAL";
    public static final String HEARING_AID_RIGHT_SERIAL = "HEARING_AID_RIGHT_SERIAL";
    public static final String HEARING_AID_LEFT_FIRMWARE = "HEARING_AID_LEFT_FIRMWARE";
    public static final String HEARING_AID_RIGHT_FIRMWARE = "HEARING_AID_RIGHT_FIRMWARE";
    public static final String HEARING_AID_NAME = "HEARING_AID_NAME";
    public static final String HEARING_AID_TYPE_ID = "HEARING_AID_TYPE_ID";
    public static final String PROGRAM_TOGGLE_MODE = "PROGRAM_TOGGLE_MODE";
    public static final String VOLUME_TOGGLE_MODE = "VOLUME_TOGGLE_MODE";
    public static final String IS_USER_EXIST = "IS_USER_EXIST";
    public static final String RESEND_VERIFICATION_TIMER = "RESEND_VERIFICATION_TIMER";
    public static final String USER_NEW_SIGNUP = "USER_NEW_SIGNUP";
    public static final String USER_EMAIL_VERIFIED = "USER_EMAIL_VERIFIED";
    public static final String USER_PROFILE_INCOMPLETE = "USER_PROFILE_INCOMPLETE";
    public static final String SOUND_SHAPE_TUTORIAL_DONT_SHOW = "SOUND_SHAPE_TUTORIAL_DONT_SHOW";
    public static final String SIGNIN_INTERRUPT_STATE = "SIGNIN_INTERRUPT_STATE";
    public static final String SIGNIN_INTERRUPT_TIME = "SIGNIN_INTERRUPT_TIME";
    public static final String BEFORE_VOLUME_MUTED_BOTH = "BEFORE_VOLUME_MUTED_BOTH";
    public static final String BEFORE_VOLUME_MUTED_RIGHT = "BEFORE_VOLUME_MUTED_RIGHT";
    public static final String BEFORE_VOLUME_MUTED_LEFT = "BEFORE_VOLUME_MUTED_LEFT";
    public static final String PERSONALIZATION_RANGE = "PERSONALIZATION_RANGE";
    public static final String PERSONALIZATION_SENSITIVITY = "PERSONALIZATION_SENSITIVITY";
    public static final String HEARING_AID_RIGHT_LATITUDE = "HEARING_AID_RIGHT_LATITUDE";
    public static final String HEARING_AID_RIGHT_LONGITUDE = "HEARING_AID_RIGHT_LONGITUDE";
    public static final String HEARING_AID_LEFT_LATITUDE = "HEARING_AID_LEFT_LATITUDE";
    public static final String HEARING_AID_LEFT_LONGITUDE = "HEARING_AID_LEFT_LONGITUDE";
    public static final String HEARING_AID_RIGHT_LOCATION_DATE = "HEARING_AID_RIGHT_LOCATION_DATE";
    public static final String HEARING_AID_LEFT_LOCATION_DATE = "HEARING_AID_LEFT_LOCATION_DATE";
    public static final String BACKGROUND_TASK_LOG = "BACKGROUND_TASK_LOG";
    public static final String PREVIOUSLY_PAIRED = "PREVIOUSLY_PAIRED";
    public static final String FIND_MY_PERMISSION_PRESENTED = "FIND_MY_PERMISSION_PRESENTED";
    public static final String SHOW_NEW_USER_NOTIFICATION = "SHOW_NEW_USER_NOTIFICATION";
    public static final String NOTIFICATION_FCM_TOKEN = "NOTIFICATION_FCM_TOKEN";
    public static final String USER_ID = "USER_ID";

    /**
     * Private constructor: the class is never instantiated, and all access is through its static
     * members.
     */
    private SharedPrefs() {
    }

    /**
     * Prefixes for the debug log lines written after each save and read.
     */
    private static final String saved = "Saved: ";
    private static final String read = "Read: ";

    /**
     * commit() writes to disk on the calling thread and returns a success flag, which is ignored
     * here. Storing one key with different types through different overloads makes a later read
     * with the other getter throw ClassCastException.
     */
    public static void save(Context activity, final String key, final String value) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
        Log.d(TAG, saved + key + " : " + value);
    }

    /**
     * Boolean variant of save, with the same synchronous commit and debug logging.
     */
    public static void save(Context activity, final String key, final boolean value) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
        Log.d(TAG, saved + key + " : " + value);
    }

    /**
     * Int variant of save. Pair it with getInt, whose default for a missing key is 1 rather than
     * 0.
     */
    public static void save(Context activity, final String key, final int value) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
        Log.d(TAG, saved + key + " : " + value);
    }

    /**
     * A missing key reads as "", so callers cannot tell an absent entry from a stored empty
     * string. Saving a null String through save removes the key, and it then also reads back as
     * "".
     */
    public static String getString(Context activity, final String key) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        Log.d(TAG, read + key + " : " + str);
        return str;
    }

    /**
     * A missing key reads as false, which is the same result as an explicitly saved false.
     */
    public static boolean getBoolean(Context activity, final String key) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        boolean val = prefs.getBoolean(key, false);
        Log.d(TAG, read + key + " : " + val);
        return val;
    }

    /**
     * The default for a missing key is 1, not 0. For example, getInt(ctx, PROGRAM_TOGGLE_MODE)
     * before any save returns 1.
     */
    public static int getInt(Context activity, final String key) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        int val = prefs.getInt(key, 1);
        Log.d(TAG, read + key + " : " + val);
        return val;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background. A read in
     * the same process right after this call already sees the key as missing.
     */
    public static void clearKey(Context activity, final String key) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
        Log.d(TAG, "Removed: " + key);
    }

    /**
     * The range string is saved before the set is built and overwrites any earlier
     * PERSONALIZATION_RANGE. Only CHARGING_CASE takes the first branch; every other value,
     * including null, gets the hearing-aid demo set and the twenty_db string.
     */
    public static HearingAidSet getDemoObject(Context activity, HearingAid.DeviceType deviceType) {
        if (deviceType == HearingAid.DeviceType.CHARGING_CASE) {
            // Charging-case demo: store the four_db resource text as the range.
            SharedPrefs.save(activity, SharedPrefs.PERSONALIZATION_RANGE, activity.getResources().getString(R.string.four_db));
            return getDemoObjectChargingCase();
        } else {
            // Hearing-aid demo: store the twenty_db resource text as the range.
            SharedPrefs.save(activity, SharedPrefs.PERSONALIZATION_RANGE, activity.getResources().getString(R.string.twenty_db));
            return getDemoObjectHearingAids();
        }
    }

    /**
     * The JSON has top-level isDemoMode, left and right entries. Each side holds a
     * characteristicsValues map from UUID text to a byte array and a programNames map from index
     * text to a display name. Gson fills HearingAidSet and HearingAid fields by matching these key
     * names, so renaming those fields breaks the parse silently.
     */
    public static HearingAidSet getDemoObjectHearingAids() {
        String fakeSet = "{\"isDemoMode\":true,\"left\":{\"characteristicsValues\":{\"f811f400-9301-40ea-85da-312f7fae6125\":[0],\"883206b9-c1dc-4abe-8bc2-7cedcfda7661\":[127],\"e45088c7-ef3c-48ab-b8bf-7f627c95708f\":[3],\"0b8ec11e-091d-4f92-acdd-bd614a7e5895\":[65,112,112,68,101,118,75,48,0,0,0,0,0,0,0,0,0,0,0,0],\"d7be942a-58ca-11ea-8e2d-0242ac130003\":[78,111,105,115,121,104,111,110,101,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0],\"c8fc20e5-2799-4f8c-8f8f-7782edc7780b\":[15,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0],\"baa7bd15-2930-4150-a5e0-a7a2bee3e3de\":[0],\"00e4ca9e-ab14-41e4-8823-f9e70c7e91df\":[-32,2],\"87087b3c-3a6a-49e4-b15d-c3380391c49f\":[9],\"9cdfed57-64bb-49cd-80c9-774c14ebb7e4\":[0],\"f714a718-969e-4614-90c7-01068a1d5b2f\":[0],\"c1172295-939e-4d35-a3a1-d8fc70e9966b\":[0],\"C4D385BE-ACEA-474E-AB9B-E4B886334D9F\":[1],\"3c078e21-310a-450b-b5e9-d8985e206261\":[0],\"fa677a0b-f544-4732-9315-0acf902f6052\":[0],\"00002a29-0000-1000-8000-00805f9b34fb\":[80,111,119,101,114,101,100,32,98,121,32,76,117,99,105,100,-62,-82],\"f2afcec1-5192-4cba-a7e3-f516999daff0\":[65,112,112,68,101,118,75,49,0,0,0,0,0,0,0,0,0,0,0,0],\"3423A48F-4A7E-4DED-A94E-8CC76EC6229F\":[1,52,52,52,52,51,65,65,70,67],\"9C5557ED-2D84-4E83-9BE4-A67BA52DD97D\":[1,52,52,52,52,51,65,65,70,67]},\"programNames\":{\"0\":\"Lucid\",\"1\":\"Noisy\",\"2\":\"Wind Noise\",\"3\":\"Music\"}},\"right\":{\"characteristicsValues\":{\"f811f400-9301-40ea-85da-312f7fae6125\":[1],\"883206b9-c1dc-4abe-8bc2-7cedcfda7661\":[127],\"e45088c7-ef3c-48ab-b8bf-7f627c95708f\":[3],\"0b8ec11e-091d-4f92-acdd-bd614a7e5895\":[65,112,112,68,101,118,75,49,0,0,0,0,0,0,0,0,0,0,0,0],\"d7be942a-58ca-11ea-8e2d-0242ac130003\":[78,111,105,115,121,104,111,110,101,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0],\"c8fc20e5-2799-4f8c-8f8f-7782edc7780b\":[15,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0],\"baa7bd15-2930-4150-a5e0-a7a2bee3e3de\":[0],\"00e4ca9e-ab14-41e4-8823-f9e70c7e91df\":[-32,2],\"87087b3c-3a6a-49e4-b15d-c3380391c49f\":[9],\"9cdfed57-64bb-49cd-80c9-774c14ebb7e4\":[0],\"f714a718-969e-4614-90c7-01068a1d5b2f\":[0],\"c1172295-939e-4d35-a3a1-d8fc70e9966b\":[0],\"C4D385BE-ACEA-474E-AB9B-E4B886334D9F\":[1],\"3c078e21-310a-450b-b5e9-d8985e206261\":[0],\"fa677a0b-f544-4732-9315-0acf902f6052\":[0],\"00002a29-0000-1000-8000-00805f9b34fb\":[80,111,119,101,114,101,100,32,98,121,32,76,117,99,105,100,-62,-82],\"f2afcec1-5192-4cba-a7e3-f516999daff0\":[65,112,112,68,101,118,75,48,0,0,0,0,0,0,0,0,0,0,0,0],\"3423A48F-4A7E-4DED-A94E-8CC76EC6229F\":[1,52,52,52,52,51,65,65,70,67],\"9C5557ED-2D84-4E83-9BE4-A67BA52DD97D\":[1,52,52,52,52,51,65,65,70,67]},\"programNames\":{\"0\":\"Lucid\",\"1\":\"Noisy\",\"2\":\"Wind Noise\",\"3\":\"Music\"}}}";
        // Logs the whole JSON at the assert-level priority on each call.
        Log.wtf(TAG, fakeSet);
        // Each call parses the string again, so callers get a new object every time and may modify
        // it freely.
        HearingAidSet set = new Gson().fromJson(fakeSet, HearingAidSet.class);
        // The JSON has no device type entry, so it is set after parsing.
        set.setDeviceType(HearingAidSet.DeviceType.HEARING_AIDS);
        return set;
    }

    /**
     * The charging-case demo is built in code rather than from JSON: one HearingAid wrapped in a
     * set, with demo mode switched on.
     */
    public static HearingAidSet getDemoObjectChargingCase() {
        HearingAid hearingAid = new HearingAid();
        HearingAidSet demoHearingAidSet = new HearingAidSet(hearingAid);
        demoHearingAidSet.setDemoMode(true);
        // Each characteristic gets a one-byte array, keyed by LucidUUID constants.
        hearingAid.setCharacteristicValue(LucidUUID.PICO_CASE_CHARGING, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_CASE_SOC, new byte[]{3});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_SOC, new byte[]{4});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_SOC, new byte[]{4});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_IN_CASE, new byte[]{1});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_IN_CASE, new byte[]{1});

        // band
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_1, new byte[]{0});
        // All band and volume values start at 0 for both sides.
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_2, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_3, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_BAND_4, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_1, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_2, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_3, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_BAND_4, new byte[]{0});
        // Volume values for both sides, set to 0 like the bands.
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_VOLUME, new byte[]{0});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_VOLUME, new byte[]{0});
        // '4' is a char literal, so the stored byte is 52, the character's code, not the number 4.
        // Any code that reads this value must treat it as a character.
        hearingAid.setCharacteristicValue(LucidUUID.PICO_LEFT_PROGRAM_ORDER, new byte[]{'4'});
        hearingAid.setCharacteristicValue(LucidUUID.PICO_RIGHT_PROGRAM_ORDER, new byte[]{'4'});
        return demoHearingAidSet;
    }

    /**
     * Removes every key in the file, including addresses, serials and USER_ID, so all getters then
     * return their defaults. Unlike clearKey, this uses commit, so the removal is written to disk
     * before the method returns.
     */
    public static void clearAll(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(LUCID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        Log.wtf(TAG, "CLEARED ALL");
    }
}
