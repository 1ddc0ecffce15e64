package com.galrivan.melviza.utils.firebaseHelper;

import android.content.Context;
import android.os.Bundle;

import com.galrivan.melviza.R;
import com.galrivan.melviza.models.HearingAidSet;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Parameters of a device event (volume, program, sound shape, audio EQ): the action, where it came
 * from ("shape", "program", "audio_eq" or ""), the connected set and the selected program of the
 * given list. While streaming, the streaming program is reported instead.
 */
public class FirebaseEventData {
    private final Bundle params = new Bundle();

    public FirebaseEventData(HearingAidSet set, ArrayList<Program> programs, String action, Context context, String source) {
        putIfNotEmpty("action", action);
        putIfNotEmpty("source", source);
        if (context != null) {
            putIfNotEmpty("device_name", SharedPrefs.getString(context, SharedPrefs.HEARING_AID_NAME));
        }
        if (set != null) {
            putIfNotEmpty("device_model", set.getModelName());
            if (set.getDeviceType() != null) {
                params.putString("device_type", set.getDeviceType().name().toLowerCase(Locale.ROOT));
            }
            params.putBoolean("demo_mode", set.isDemoMode());
        }
        if (programs != null) {
            for (Program program : programs) {
                if (program.isSelected()) {
                    putIfNotEmpty("program", program.getName());
                    break;
                }
            }
        }
    }

    public void setSession_id(long sessionId) {
        params.putLong("session_id", sessionId);
    }

    public void setSave_timestamp(String saveTimestamp) {
        putIfNotEmpty("save_timestamp", saveTimestamp);
    }

    public void setStreamingProgram(boolean isStreaming, Context context) {
        if (isStreaming && context != null) {
            params.putString("program", context.getString(R.string.android_streaming));
        }
    }

    public void setIsStreamingUI(boolean isStreaming) {
        params.putBoolean("is_streaming", isStreaming);
    }

    /** A copy of the parameters, ready for FirebaseAnalytics.logEvent. */
    public Bundle getBundle() {
        return new Bundle(params);
    }

    private void putIfNotEmpty(String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.putString(key, value);
        }
    }
}
