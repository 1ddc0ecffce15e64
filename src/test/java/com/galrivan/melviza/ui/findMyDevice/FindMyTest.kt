package com.galrivan.melviza.ui.findMyDevice

import android.Manifest
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.UserHearingAidLocationQuery
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.standin.device.HearingAidDevices
import com.galrivan.melviza.standin.places.Places
import com.galrivan.melviza.ui.findMyDevice.viewModels.DeviceLocationViewModel
import com.galrivan.melviza.ui.location_permission.LocationPermissionActivity
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FindMyTest {

    /** Robolectric keeps the app's static live data between tests: close the screens whose views observe it. */
    @After
    fun closeApp() {
        for (stage in listOf(Stage.RESUMED, Stage.STARTED, Stage.PAUSED, Stage.STOPPED, Stage.CREATED)) {
            ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage).toList().forEach { close(it, stage) }
        }
    }

    /** Location 1: the find item without location permission → the opt-in flow → its result opens the map. */
    @Test
    fun findItemWithoutPermissionRunsTheFlowAndOpensTheMap() {
        val main = AppHost.pairedApp()
        shadowOf(AppHost.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openSettings(main).findViewById<View>(R.id.layout_settings_menu_find_ha).performClick()
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == LocationPermissionActivity::class.java.name }
        assertEquals(MainActivity.LOCATION_PERMISSION_RESULT, request.requestCode)

        val flow = AppHost.start<LocationPermissionActivity>(request.intent)
        flow.findViewById<View>(R.id.find_my_service_next_button).performClick()
        answerPermissionRequest(flow, true)
        flow.findViewById<View>(R.id.find_my_service_open_settings_button).performClick()
        answerPermissionRequest(flow, true)
        assertEquals(flow.getString(R.string.find_my_service_enabled), text(flow, R.id.location_permission_status))
        flow.findViewById<View>(R.id.location_permission_done_button).performClick()
        assertTrue(flow.isFinishing)

        locationOn(main)
        shadowOf(main.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.4642; longitude = 9.19 })
        shadowOf(main).receiveResult(request.intent, shadowOf(flow).resultCode, null)
        AppHost.idle(1)
        assertEquals(R.id.find_ha_location, nav(main).currentDestination!!.id)
        // nothing saved yet for these aids: the map shows where the user is
        assertEquals(LatLng(45.4642, 9.19), map(main).cameraTarget)
    }

    /** Declining: the result asks again, "try again" goes back to the first step, skip leaves with no permission. */
    @Test
    fun declinedPermissionLeavesTheFlowCancelled() {
        val flow = AppHost.start<LocationPermissionActivity>(Intent(AppHost.app, LocationPermissionActivity::class.java))
        flow.findViewById<View>(R.id.find_my_service_next_button).performClick()
        answerPermissionRequest(flow, false)
        assertEquals(flow.getString(R.string.enable_find_my_service), text(flow, R.id.location_permission_status))
        flow.findViewById<View>(R.id.location_permission_retry_button).performClick()
        AppHost.idle(1)
        flow.findViewById<View>(R.id.find_my_service_skip_button).performClick()
        assertTrue(flow.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).resultCode)
    }

    /**
     * Location 1 and saving 4: on the first connection after the app opens, the phone's fix is kept and sent
     * for both aids, and five seconds later the opt-in flow is offered, once per pairing.
     */
    @Test
    fun connectionSavesTheFixAndOffersTheFlowOnce() {
        val paired = AppHost.pairedApp()
        locationOn(paired)
        var main = reopen(paired)
        AppHost.idle(5) // search → connected → main tabs
        assertEquals(R.id.navigation_volume, nav(main).currentDestination!!.id)
        fixAt(main, 40.4168, -3.7038)
        eventually { backendPositions() == mapOf("Left" to "40.4168,-3.7038", "Right" to "40.4168,-3.7038") }
        assertEquals("40.4168", SharedPrefs.getString(main, "HEARING_AID_LEFT_LATITUDE"))
        assertEquals("-3.7038", SharedPrefs.getString(main, "HEARING_AID_RIGHT_LONGITUDE"))
        AppHost.idle(5)
        assertTrue(started(LocationPermissionActivity::class.java))

        main = reopen(main)
        AppHost.idle(10)
        assertFalse(started(LocationPermissionActivity::class.java))
    }

    /** Find my is for the find-my aid type only: not for the charging case (neither item nor offer), nor in demo. */
    @Test
    fun findMyIsLeftOutForTheCaseAndInDemo() {
        val main = AppHost.pairedApp(case = true)
        assertEquals(View.GONE, openSettings(main).findViewById<View>(R.id.layout_settings_menu_find_ha).visibility)
        AppHost.idle(5)
        assertFalse(started(LocationPermissionActivity::class.java))

        // with the find-my type and a saved position, only demo mode or a case set hides it
        SharedPrefs.save(main, "HEARING_AID_TYPE_ID", 11)
        SharedPrefs.save(main, "HEARING_AID_LEFT_LATITUDE", "47.3769")
        SharedPrefs.save(main, "HEARING_AID_LEFT_LONGITUDE", "8.5417")
        val model = main.deviceLocationViewModel.apply { getLocationFromPreferences(main) }
        val aids = SharedPrefs.getDemoObjectHearingAids()
        assertFalse(model.isShowFindMyService(aids, main))
        aids.setDemoMode(false)
        assertTrue(model.isShowFindMyService(aids, main))
        assertFalse(model.isShowFindMyService(SharedPrefs.getDemoObjectChargingCase().apply { setDemoMode(false) }, main))
    }

    /**
     * Map 2: the aids' last positions (from the backend, later from the phone) as markers, the address line,
     * connection and battery state and the find buttons; a side that drops shows where it was last seen.
     */
    @Test
    fun mapShowsWhereTheAidsWereLastSeen() {
        val main = AppHost.pairedApp()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        runBlocking { // what another phone of this user saved
            NetModule.apolloClient().mutation(SaveUserDeviceLocationMutation("24010001", "24010002", "47.3769", "47.38",
                "8.5417", "8.545", "2030-01-02T10:00:00+0000", "2030-01-02T10:00:00+0000")).execute()
        }
        Places.add(47.3769, 8.5417, "Bahnhofstrasse 1, Zurich")
        Places.add(40.4168, -3.7038, "Puerta del Sol, Madrid")
        var map = openMap(main)
        eventually { map.markers.size == 2 }
        assertEquals(listOf("47.38,8.545" to R.drawable.right_ha_location_icon, "47.3769,8.5417" to R.drawable.left_ha_location_icon),
            map.markers.map { "${it.position.latitude},${it.position.longitude}" to it.icon.resourceId })
        assertTrue(map.isMyLocationEnabled)
        assertEquals("Bahnhofstrasse 1, Zurich", text(main, R.id.hearing_aid_left_status))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.hearing_aid_find_device_right_button).visibility)
        assertEquals(R.drawable.battery_full, shadowOf(main.findViewById<ImageView>(R.id.hearing_aid_left_battery).drawable).createdFromResId)

        fixAt(main, 40.4168, -3.7038) // the map asked for the phone's position: kept for both aids
        main.onBackPressed()
        map = openMap(main)
        assertEquals(listOf("40.4168,-3.7038" to R.drawable.both_ha_location_icon),
            map.markers.map { "${it.position.latitude},${it.position.longitude}" to it.icon.resourceId })

        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        assertEquals(View.GONE, main.findViewById<View>(R.id.hearing_aid_find_device_right_button).visibility)
        assertTrue(text(main, R.id.hearing_aid_right_status).startsWith("Last seen near Puerta del Sol, Madrid \u00b7 "))
        assertEquals(R.drawable.battery, shadowOf(main.findViewById<ImageView>(R.id.hearing_aid_right_battery).drawable).createdFromResId)
    }

    /** Nearby 3: the aid's signal strength, polled, as a distance the screen tells; the aid dropping ends it. */
    @Test
    fun findNearbyFollowsTheSignalUntilTheAidDrops() {
        ConnectedHearingAidsViewModel.getInstance().rssi.value = 0 // as a fresh app has it
        val main = AppHost.pairedApp()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        openMap(main)
        HearingAidDevices.left.rssi = -73 // 1 m by the app's formula
        main.findViewById<View>(R.id.hearing_aid_find_device_left_button).performClick()
        AppHost.idle(1)
        assertEquals(R.id.find_nearby_ha_location, nav(main).currentDestination!!.id)
        assertEquals(main.getString(R.string.nearby), text(main, R.id.nearby_ha_title))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.nearby_ha_found).visibility)
        HearingAidDevices.left.rssi = -82 // 2 m
        AppHost.idle(1)
        assertEquals(main.getString(R.string.moving_away), text(main, R.id.nearby_ha_title))
        HearingAidDevices.left.rssi = -93 // 4.6 m
        AppHost.idle(1)
        assertEquals(main.getString(R.string.far), text(main, R.id.nearby_ha_title))
        HearingAidDevices.left.rssi = -73 // a 3.6 m jump for one reading: taken for noise
        val rssi = ConnectedHearingAidsViewModel.getInstance().rssi
        while (rssi.value != -73) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        HearingAidDevices.left.rssi = -93
        AppHost.idle(1)
        assertEquals(main.getString(R.string.far), text(main, R.id.nearby_ha_title))
        HearingAidDevices.left.rssi = -73 // the jump again, and it stays: the aid was moved
        AppHost.idle(1)
        assertEquals(main.getString(R.string.nearby), text(main, R.id.nearby_ha_title))

        HearingAidDevices.left.dropLinks()
        AppHost.idle(1)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.hearing_aid_disconnected), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
        assertEquals(R.id.find_ha_location, nav(main).currentDestination!!.id)
    }

    /** Nearby 3, brought back after the app was closed, before an aid connects: the screen says so and goes back. */
    @Test
    fun findNearbyRestoredWithoutItsAidGoesBack() {
        val main = AppHost.pairedApp()
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        openMap(main)
        main.findViewById<View>(R.id.hearing_aid_find_device_left_button).performClick()
        AppHost.idle(1)
        val state = Bundle()
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state)
        AppHost.freshPhone() // the app's process started again
        val restored = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup(state).get()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(restored.getString(R.string.hearing_aid_disconnected), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
        assertEquals(R.id.find_ha_location, nav(restored).currentDestination!!.id)
    }

    /**
     * Saving 4: when the app's screen hides and when device info opens, the phone's fix is kept and sent for
     * the connected aids; a side that is not connected keeps its last position (zeros are not sent).
     */
    @Test
    fun fixIsSavedWhenTheAppHidesAndFromDeviceInfo() {
        val main = AppHost.pairedApp()
        locationOn(main)
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        fixAt(main, 40.4168, -3.7038)
        eventually { backendPositions() == mapOf("Left" to "40.4168,-3.7038", "Right" to "40.4168,-3.7038") }

        HearingAidDevices.right.dropLinks()
        AppHost.idle(10)
        openSettings(main).findViewById<View>(R.id.layout_settings_menu_ha_info).performClick()
        AppHost.idle(1)
        fixAt(main, 48.8566, 2.3522)
        eventually { backendPositions() == mapOf("Left" to "48.8566,2.3522", "Right" to "40.4168,-3.7038") }
        assertEquals(listOf("48.8566", "40.4168"), listOf(SharedPrefs.getString(main, "HEARING_AID_LEFT_LATITUDE"),
            SharedPrefs.getString(main, "HEARING_AID_RIGHT_LATITUDE")))
    }

    /**
     * Saving 4, in the background: with background location allowed the main tabs schedule the worker every
     * 15 minutes; a run keeps and sends the fix of a connected, bonded aid and logs each step.
     */
    @Test
    fun backgroundWorkerSavesTheFixOfAConnectedAid() {
        WorkManagerTestInitHelper.initializeTestWorkManager(AppHost.app)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        locationOn(AppHost.app)
        val main = AppHost.pairedApp()
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) // the user leaves the app
        val work = WorkManager.getInstance(main).getWorkInfosForUniqueWork(DeviceLocationViewModel.LOCATION_WORK_TAG).get().single()
        assertEquals(TimeUnit.MINUTES.toMillis(15), work.periodicityInfo!!.repeatIntervalMillis)

        // the first run asks the phone's GPS for one fix
        val locations = shadowOf(AppHost.app.getSystemService(LocationManager::class.java))
        eventually { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        fixAt(AppHost.app, 52.52, 13.405)
        eventually { backendPositions() == mapOf("Left" to "52.52,13.405", "Right" to "52.52,13.405") }
        assertEquals("52.52", SharedPrefs.getString(main, "HEARING_AID_LEFT_LATITUDE"))
        assertTrue(SharedPrefs.getString(main, "BACKGROUND_TASK_LOG")
            .endsWith("BG Task Started - HA Connected - Location Permission Allowed - Location Fetched - Location Saved"))

        // a later run with only the left aid connected: the right one keeps its last position
        HearingAidDevices.right.dropLinks()
        AppHost.idle(1)
        WorkManagerTestInitHelper.getTestDriver(main)!!.setPeriodDelayMet(work.id)
        eventually { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        fixAt(AppHost.app, 48.8566, 2.3522)
        eventually { backendPositions() == mapOf("Left" to "48.8566,2.3522", "Right" to "52.52,13.405") }

        HearingAidDevices.left.dropLinks()
        AppHost.idle(1)
        WorkManagerTestInitHelper.getTestDriver(main)!!.setPeriodDelayMet(work.id)
        eventually { SharedPrefs.getString(main, "BACKGROUND_TASK_LOG").endsWith("BG Task Started - HA not Connected") }
    }

    // --- the user's part -------------------------------------------------------------------------------

    private fun nav(main: MainActivity) =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private fun openSettings(main: MainActivity): MainActivity {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        return main
    }

    /** Settings → "find my hearing aid" with location allowed: the map, once it is drawn. */
    private fun openMap(main: MainActivity): GoogleMap {
        openSettings(main).findViewById<View>(R.id.layout_settings_menu_find_ha).performClick()
        AppHost.idle(1)
        assertEquals(R.id.find_ha_location, nav(main).currentDestination!!.id)
        return map(main)
    }

    private fun map(main: MainActivity): GoogleMap {
        var map: GoogleMap? = null
        main.findViewById<MapView>(R.id.google_map_view).getMapAsync { map = it }
        AppHost.idle(1)
        return map!!
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The system's permission dialog answered: allow or deny all that was asked. */
    private fun answerPermissionRequest(activity: ComponentActivity, allow: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (allow) shadowOf(AppHost.app).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) {
            if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        AppHost.idle(1)
    }

    /** Whether the app started that activity since last asked. */
    private fun started(type: Class<*>): Boolean =
        generateSequence { AppHost.nextStarted() }.toList().any { it.component?.className == type.name }

    /** The activity finishes from the lifecycle stage it is in. */
    private fun close(activity: Activity, stage: Stage = Stage.RESUMED) {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        activity.finish()
        if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity)
        if (stage in listOf(Stage.RESUMED, Stage.STARTED, Stage.PAUSED)) instrumentation.callActivityOnStop(activity)
        instrumentation.callActivityOnDestroy(activity)
    }

    /** The user closes the app (Android then ends the unbound Bluetooth service) and opens it again. */
    private fun reopen(main: MainActivity): MainActivity {
        close(main)
        AppHost.bindServices()
        generateSequence { AppHost.nextStarted() }.toList()
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        return AppHost.start<MainActivity>(AppHost.nextStarted()!!).also { AppHost.answerSystemRequests(it) }
    }

    // --- the phone's location service -------------------------------------------------------------------

    private fun locationOn(context: Context) {
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The phone's providers get a fix there, delivered to whoever asked for updates. */
    private fun fixAt(context: Context, latitude: Double, longitude: Double) {
        locationOn(context)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            locations.simulateLocation(Location(provider).apply {
                this.latitude = latitude
                this.longitude = longitude
                time = System.currentTimeMillis()
            })
        }
        AppHost.idle(1)
    }

    // --- the backend ------------------------------------------------------------------------------------

    /** side → "latitude,longitude" of the signed-in user's aids on the backend. */
    private fun backendPositions(): Map<String, String> = runBlocking {
        NetModule.apolloClient().query(UserHearingAidLocationQuery(emptyList())).execute().data!!.userHearingAidLocation
            .associate { it!!.side!! to "${it.geoLocation?.latitude},${it.geoLocation?.longitude}" }
    }

    /** Waits (main looper running) for work the app does on other threads, e.g. its backend calls. */
    private fun eventually(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        fail("not reached in 5 s")
    }
}
