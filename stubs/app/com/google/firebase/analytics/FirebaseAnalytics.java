/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics, because Firebase Analytics is not
 * served here and needs Google's servers. It writes each event and user property to the log and
 * keeps them, in order, so a test or screen can read what the app reported.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** One logged event: its name and a copy of its parameters (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        Log.d(TAG, "event " + name + " " + copy);
        events.add(new Event(name, copy));
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "user property " + name + " = " + value);
        userProperties.put(name, value);
    }

    /** The events logged so far, oldest first. */
    public List<Event> getEvents() {
        return events;
    }

    /** The last value set for each user property. */
    public Map<String, String> getUserProperties() {
        return userProperties;
    }
}
