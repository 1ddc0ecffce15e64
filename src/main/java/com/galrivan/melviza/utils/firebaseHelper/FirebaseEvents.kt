/*
 * Every helper ends in logEvent, which hands the name and bundle to FirebaseAnalytics. The helpers
 * build or fill a bundle; the bundle path adds the action key before logging.
 */
package com.galrivan.melviza.utils.firebaseHelper

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs app events to Firebase Analytics. A non-empty action travels as the "action" parameter.
 * Without a context or an event name nothing is logged.
 */
object FirebaseEvents {
    const val ACTION = "action"

    fun logEvent(context: Context?, name: String, params: Bundle?) {
        if (context == null) return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    fun logEventWithAction(action: String, name: String, context: Context?) {
        logEventWithBundle(action, name, Bundle(), context)
    }

    fun logEventWithSingleParam(action: String, name: String, params: HashMap<String, String>, context: Context?) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value) }
        logEventWithBundle(action, name, bundle, context)
    }

    /**
     * This changes the caller's bundle: a non-empty action overwrites any "action" key it already
     * had, so a map holding action x, logged with action "tap", records "tap".
     */
    fun logEventWithBundle(action: String?, name: String?, params: Bundle, context: Context?) {
        if (name.isNullOrEmpty()) return
        if (!action.isNullOrEmpty()) params.putString(ACTION, action)
        logEvent(context, name, params)
    }

    /**
     * No action is added here; data.bundle is a fresh copy, so logging leaves the event data
     * unchanged.
     */
    fun logEventWith(data: FirebaseEventData, name: String?, context: Context?) {
        if (name.isNullOrEmpty()) return
        logEvent(context, name, data.bundle)
    }
}
