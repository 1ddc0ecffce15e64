package com.galrivan.melviza

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.galrivan.melviza.bluetooth.BLEService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone's part under Robolectric: service binding, the launcher intent, starting activities. */
object AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Robolectric binds no service by itself: give bindService the BLEService binder, as Android would. */
    fun bindServices() {
        val intent = Intent(app, BLEService::class.java)
        val binder = Robolectric.setupService(BLEService::class.java).onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BLEService::class.java), binder)
    }

    /** The manifest's LAUNCHER activity. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Creates, starts, resumes and shows the activity an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next activity the app asked to start, if any. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
}
