package com.galrivan.melviza

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.bluetooth.BLEService
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.DiscoveredHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.utils.data.StandIn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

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

    /**
     * Answers the system screens the app asked for, as Android does on a phone whose Bluetooth is on: the
     * "turn Bluetooth on" request comes back OK.
     */
    fun answerSystemRequests(activity: Activity) {
        val shadow = shadowOf(activity)
        while (shadow.peekNextStartedActivityForResult()?.intent?.action == BluetoothAdapter.ACTION_REQUEST_ENABLE) {
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        }
    }

    /** Lets the main looper run for that long, as the phone would. */
    fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * A fresh phone for a test: the app's process-wide LiveData new, as at a process start (Robolectric keeps
     * statics between tests, and with them the observers of earlier tests' screens), the user's permission
     * answers given, the stand-in backend and hearing aids in range (or Bluetooth on with no aids in range).
     */
    fun freshPhone(aidsInRange: Boolean = true) {
        for ((type, name) in listOf(ConnectedHearingAidsViewModel::class.java to "set", DiscoveredHearingAidsViewModel::class.java to "discoveredSets")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        DiscoveredHearingAidsViewModel.getInstance()
        ConnectedHearingAidsViewModel.getInstance().set // posts its first, empty set: let it land as at a process start
        ShadowLooper.idleMainLooper()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        StandIn.start()
        if (aidsInRange) HearingAidDevices.install(app) else shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        bindServices()
    }

    /** A signed-in user's first start: launcher → splash → MainActivity → Bluetooth check → the scan list. */
    fun scanList(): MainActivity = runBlocking {
        freshPhone()
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        start<SplashActivity>(launcherIntent())
        idle(1)
        val main = start<MainActivity>(nextStarted()!!)
        answerSystemRequests(main)
        idle(2)
        main
    }

    /**
     * First pairing from the scan list: the set with the case (or the aids) selected → Pair. Returns MainActivity
     * on its first tab.
     */
    fun pairedApp(case: Boolean = false): MainActivity = pair(scanList(), case)

    /** Selects the set with the case (or the aids) on the scan list and pairs it. */
    fun pair(main: MainActivity, case: Boolean = false): MainActivity {
        val list = main.findViewById<RecyclerView>(R.id.scan_devices_recycler_view)
        val sets = DiscoveredHearingAidsViewModel.getInstance().discoveredSets.value!!
        val index = sets.indexOfFirst { (it.chargingCase != null) == case }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.found_device_selection_button).performClick()
        main.findViewById<View>(R.id.device_pair_button).performClick()
        idle(20)
        return main
    }

    /** The main navigation's current screen. */
    fun destination(main: MainActivity): Int =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    /** A finger on the view for that long, then lifted. */
    fun press(view: View, millis: Long) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle(1)
    }

    /** The next activity the app asked to start, if any. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Lets the phone run until a condition holds, giving the backend's real threads time to answer (5 s at most). */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            idle(1)
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }
}
