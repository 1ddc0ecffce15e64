/*
 * Drives the app under Robolectric to test reminders end to end. Fetching the app configuration
 * after connecting turns into AlarmManager alarms and Realm history rows; firing an alarm posts a
 * notification and a banner; and the history screen lists those rows. Tests share Realm, the
 * shadow alarm manager and any activity left open, so each starts from an emptied store and ends
 * on the volume tab. Work from ApiHelper runs on background threads and is awaited by polling,
 * with a fifth-tip row marking a finished schedule.
 */
package com.galrivan.melviza.utils

import android.app.AlarmManager
import android.app.Notification.EXTRA_TEXT
import android.app.Notification.EXTRA_TITLE
import android.app.NotificationManager
import android.content.ComponentCallbacks2
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.BookAppointmentMutation
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.ui.notification_history.NotificationsHistoryActivity
import com.galrivan.melviza.ui.soundshape.SoundShapeActivity
import com.galrivan.melviza.utils.data.StandIn
import com.galrivan.melviza.utils.localDatabase.AppConfigs
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Reminders, the alarm receiver and its banners, the notification history and the push token. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    private val app get() = AppHost.app
    /**
     * Shadow of the app's AlarmManager, fetched on each use; its scheduled alarms are what the
     * tests inspect.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val day = TimeUnit.DAYS.toMillis(1)

    /**
     * Each alarm's PendingIntent keeps the intent it wraps, and its codeExtra string names the
     * reminder; the welcome notice carries an empty code.
     */
    private fun code(alarm: ScheduledAlarm) = shadowOf(alarm.operation).savedIntent.getStringExtra("codeExtra")
    /**
     * Tells a repeating alarm (positive interval) from a one-time one; single throws on none or
     * several, so a missing or doubled alarm fails the test.
     */
    private fun alarm(code: String, repeating: Boolean = true) =
        alarms.scheduledAlarms.single { code(it) == code && (it.interval > 0) == repeating }
    /**
     * Reads the history table afresh from the default Realm and copies it into a list.
     */
    private fun rows() = Realm.getDefaultInstance().where(NotificationHistoryData::class.java).findAll().toList()
    /**
     * Hour of day in the device's time zone, used to check fixed times such as 20 for nightly
     * cleaning.
     */
    private fun hour(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }[Calendar.HOUR_OF_DAY]

    /** ApiHelper works on background threads: lets them and the main looper run until [done]. */
    private fun await(done: () -> Boolean) {
        // Up to 400 rounds of 50 ms, about 20 seconds, draining the main looper before each check
        // so callbacks posted from the background run.
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    private fun scheduled() = await { rows().any { it.code == "COMMON_TIP_5" } }

    /**
     * Switches the bottom bar to settings and idles so that fragment's views exist before the
     * caller looks them up.
     */
    private fun settingsTab(main: MainActivity): BottomNavigationView =
        main.findViewById<BottomNavigationView>(R.id.nav_view).apply { selectedItemId = R.id.navigation_settings; AppHost.idle(1) }

    /** Section titles and row titles of the history screen, top to bottom. */
    private fun historyTexts(history: NotificationsHistoryActivity): List<String> {
        val list = history.findViewById<RecyclerView>(R.id.notifications_recycler_view)
        // The list is laid out at 1080 by 20000 pixels, tall enough that all rows of these tests
        // are bound rather than only a screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val texts = ArrayList<String>()
        // Depth-first walk in child order, so texts come out in screen order with each section
        // title ahead of its rows.
        fun walk(view: View) {
            if (view.id == R.id.sectionTitleTextView || view.id == R.id.notification_history_title) texts.add((view as TextView).text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(list)
        return texts
    }

    private var opened: MainActivity? = null

    /** Leaves the volume tab open: the next test's fresh phone empties the shared set its screens observe. */
    @After
    fun leaveSettings() {
        opened?.findViewById<BottomNavigationView>(R.id.nav_view)?.selectedItemId = R.id.navigation_volume
        AppHost.idle(1)
    }

    @Before
    fun emptyStore() {
        // Exact alarms are allowed by default; one test switches this off part way through.
        ShadowAlarmManager.setCanScheduleExactAlarms(true) // the user's answer in the alarms settings
        RealmDBHelper.getInstance().initRealm(app)
        // Realm is initialised before it is cleared, so each test starts with no history rows or
        // configs from the one before.
        RealmDBHelper.getInstance().deleteAll()
    }

    /** After the first connection the backend's intervals and texts become alarms and history rows. */
    @Test
    fun remindersAreScheduledAfterConnecting() {
        // Set before start so the schedule adds the welcome notice; the assertion further down
        // shows it is cleared once scheduled.
        SharedPrefs.save(app, "SHOW_NEW_USER_NOTIFICATION", true) // left by a new account's email verification
        val now = System.currentTimeMillis()
        AppHost.pairedApp()
        // Waits for the background schedule; without it the alarm and row checks below would race
        // it.
        scheduled()

        // The tip interval config row holds 7, matching the day gap checked between tips below.
        assertEquals("7", Realm.getDefaultInstance().where(AppConfigs::class.java).equalTo("attribute", "COMMON_TIP_INTERVAL").findFirst()!!.value)
        // Prescription aids: their three reminders repeat; five tips and the welcome notice fire once.
        assertEquals(
            setOf("PRESCRIPTION_NIGHTLY_CLEANING", "PRESCRIPTION_CLEAN_AND_CHECK", "PRESCRIPTION_HEARING_TEST", "COMMON_TIP_1",
                "COMMON_TIP_2", "COMMON_TIP_3", "COMMON_TIP_4", "COMMON_TIP_5", ""),
            alarms.scheduledAlarms.map { code(it) }.toSet()
        )
        // The nightly clean repeats daily at 20:00, and its first time lies within the next day.
        val cleaning = alarm("PRESCRIPTION_NIGHTLY_CLEANING")
        assertEquals(day, cleaning.interval)
        assertEquals(20, hour(cleaning.triggerAtTime))
        assertTrue(cleaning.triggerAtTime in now..now + day)
        assertEquals(90 * day, alarm("PRESCRIPTION_CLEAN_AND_CHECK").interval)

        val tips = (1..5).map { alarm("COMMON_TIP_$it", repeating = false).triggerAtTime }
        assertEquals(12, hour(tips[0]))
        assertTrue(tips[0] in now..now + 7 * day)
        // Gaps between successive tips, rounded to whole days, are each 7: four gaps for five
        // tips.
        assertEquals(List(4) { 7L }, tips.zipWithNext { a, b -> Math.round((b - a) / day.toDouble()) })

        val welcome = alarm("", repeating = false)
        assertEquals("Welcome", shadowOf(welcome.operation).savedIntent.getStringExtra("titleExtra"))
        // The welcome notice rings one to two minutes after start.
        assertTrue(welcome.triggerAtTime - now in TimeUnit.MINUTES.toMillis(1)..TimeUnit.MINUTES.toMillis(2))
        assertFalse(SharedPrefs.getBoolean(app, "SHOW_NEW_USER_NOTIFICATION"))

        // History rows for the coming repeats carry the backend's text and action.
        val cleaningRows = rows().filter { it.code == "PRESCRIPTION_NIGHTLY_CLEANING" }.sortedBy { it.triggerAtDate }
        // Sorting by time lines the earliest row up with the alarm's first trigger; five rows
        // exist ahead, the first with the title and URL action used below.
        assertEquals(cleaning.triggerAtTime, cleaningRows.first().triggerAtDate!!.time)
        assertEquals(listOf(5, "Don't forget to clean", "URL"), listOf(cleaningRows.size, cleaningRows[0].title, cleaningRows[0].actionType))
    }

    /** An alarm posts the notification and shows the banner; its action opens the link, remind-later sets a new alarm. */
    @Test
    fun alarmPostsTheNotificationAndTheBanner() {
        val main = AppHost.pairedApp().also { opened = it }
        scheduled()
        val cleaning = alarm("PRESCRIPTION_NIGHTLY_CLEANING")
        val due = cleaning.triggerAtTime
        // Firing sends the alarm's broadcast; idling lets the receiver post the notification and
        // show the banner.
        alarms.fireAlarm(cleaning)
        AppHost.idle(1)

        // Exactly one notification is posted for one alarm; single fails otherwise.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Don't forget to clean", posted.extras.getString(EXTRA_TITLE))
        assertEquals("Wipe your hearing aids with a dry cloth before you charge them tonight.", posted.extras.getString(EXTRA_TEXT))
        // Tapping opens MainActivity with show_history set, the intent a later test feeds back to
        // reach the history screen.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("show_history", false))

        val banner = main.findViewById<View>(R.id.notification_pop_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(posted.extras.getString(EXTRA_TEXT), banner.findViewById<TextView>(R.id.notification_alert_history_description).text.toString())
        val icon = banner.findViewById<ImageView>(R.id.notification_alert_history_icon)
        // The icon is checked by the resource it was created from: the cleaning reminder uses the
        // don't-forget icon, the hearing test further down the reminder icon.
        assertEquals(R.drawable.notification_dont_forget_icon, shadowOf(icon.drawable).createdFromResId)
        val action = banner.findViewById<TextView>(R.id.notification_alert_action)
        assertEquals("Learn how", action.text.toString())
        // The action opens the row's link in a browser and hides the banner.
        action.performClick()
        val browser = AppHost.nextStarted()!!
        assertEquals(listOf(Intent.ACTION_VIEW, "https://melviza.example/cleaning"), listOf(browser.action, browser.dataString))
        assertEquals(View.GONE, banner.visibility)

        // Remind me later, tomorrow: the row of that alarm is read, a one-time alarm rings tomorrow at 9.
        alarms.fireAlarm(alarm("PRESCRIPTION_NIGHTLY_CLEANING"))
        AppHost.idle(1)
        banner.findViewById<View>(R.id.notification_alert_remind_later).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.remind_later_tomorrow).performClick()
        // The history row whose time equals the first trigger is marked read.
        assertTrue(rows().single { it.code == "PRESCRIPTION_NIGHTLY_CLEANING" && it.triggerAtDate!!.time == due }.read)
        // A reminder row is added for tomorrow at 9, and a one-time alarm with the same code rings
        // at exactly that time.
        val reminder = rows().single { it.isReminder }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }[Calendar.DAY_OF_YEAR]
        val at = Calendar.getInstance().apply { time = reminder.triggerAtDate!! }
        assertEquals(listOf("PRESCRIPTION_NIGHTLY_CLEANING", tomorrow, 9), listOf(reminder.code, at[Calendar.DAY_OF_YEAR], at[Calendar.HOUR_OF_DAY]))
        assertEquals(at.timeInMillis, alarm("PRESCRIPTION_NIGHTLY_CLEANING", repeating = false).triggerAtTime)

        // The sound-shape screen shows the banner too: a reminder that calls the clinic.
        SharedPrefs.save(main, "SOUND_SHAPE_TUTORIAL_DONT_SHOW", true)
        // Opening the personalization tab asks for an activity for result, which the test then
        // starts by hand.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_personalization
        val shape = AppHost.start<SoundShapeActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        // The hearing-test alarm's banner shows on that screen too, and its action starts a dial
        // intent instead of a browser.
        alarms.fireAlarm(alarm("PRESCRIPTION_HEARING_TEST"))
        AppHost.idle(1)
        val shapeBanner = shape.findViewById<View>(R.id.notification_pop_banner)
        assertEquals(View.VISIBLE, shapeBanner.visibility)
        val shapeIcon = shapeBanner.findViewById<ImageView>(R.id.notification_alert_history_icon)
        assertEquals(R.drawable.notification_reminder_icon, shadowOf(shapeIcon.drawable).createdFromResId)
        shapeBanner.findViewById<View>(R.id.notification_alert_action).performClick()
        val dial = AppHost.nextStarted()!!
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:15555550100"), listOf(dial.action, dial.dataString))
    }

    /** Due notifications: the dot on the settings tab, the history from Settings and from the notification. */
    @Test
    fun historyFromSettingsAndFromTheNotification() {
        val main = AppHost.pairedApp().also { opened = it }
        scheduled()
        // Two days on, the first reminders and the first tip are due.
        Realm.getDefaultInstance().executeTransaction {
            rows().forEach { row -> row.triggerAtDate = Date(row.triggerAtDate!!.time - 2 * day) }
        }
        val now = Date()
        // Newest first, the order in which the history lists them.
        val due = rows().filter { !it.triggerAtDate!!.after(now) }.sortedByDescending { it.triggerAtDate }

        var tabs = settingsTab(main)
        // Due unseen rows switch the settings tab to the dotted icon and show the menu indicator.
        assertEquals(R.drawable.nav_settings_dot, shadowOf(tabs.menu.findItem(R.id.navigation_settings).icon).createdFromResId)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.settings_menu_notification_indicator).visibility)
        main.findViewById<View>(R.id.layout_settings_menu_notification_history).performClick()
        var history = AppHost.start<NotificationsHistoryActivity>(AppHost.nextStarted()!!)
        // All due rows appear under a single New section, newest first.
        assertEquals(listOf("New") + due.map { it.title }, historyTexts(history))
        history.finish()

        // Seen: no dot any more.
        tabs.selectedItemId = R.id.navigation_volume
        tabs = settingsTab(main)
        // Once the history has been opened, reopening settings shows the plain icon and hides the
        // indicator.
        assertEquals(R.drawable.nav_settings, shadowOf(tabs.menu.findItem(R.id.navigation_settings).icon).createdFromResId)
        assertEquals(View.GONE, main.findViewById<View>(R.id.settings_menu_notification_indicator).visibility)

        // Tapping a posted notification opens the history again, the seen ones now under "Earlier".
        alarms.fireAlarm(alarm("PRESCRIPTION_NIGHTLY_CLEANING"))
        AppHost.idle(1)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's tap intent is delivered to the open activity as a new intent, which
        // starts the history screen.
        main.onNewIntent(shadowOf(posted.contentIntent).savedIntent)
        history = AppHost.start(AppHost.nextStarted()!!)
        // Only an Earlier section is listed now, holding the same due rows.
        assertEquals(listOf("Earlier") + due.map { it.title }, historyTexts(history))
    }

    /** Asks for the schedule as MainActivity does for these aids and waits until it is written anew. */
    private fun schedule(name: String, family: DeviceCategory) {
        // Row ids present before the request, so the wait below ends only once a newly written
        // fifth-tip row exists.
        val before = rows().map { it.id }.toSet()
        SharedPrefs.save(app, "HEARING_AID_NAME", name)
        // The saved name and the family value decide which reminder codes the schedule returns.
        ApiHelper.getAppConfig(app, name, "", "", family.value)
        await { rows().any { it.code == "COMMON_TIP_5" && it.id !in before } }
    }

    /** Books the first free 15:00 visit at Northside, three weeks or more ahead, as the booking screen does. */
    private suspend fun bookAppointment(): Calendar {
        // Starts 21 days ahead at 15:00:00.000 and moves one day at a time until the booking
        // mutation returns data; a refused slot gives null data.
        val start = Calendar.getInstance().apply { add(Calendar.DATE, 21); set(Calendar.HOUR_OF_DAY, 15); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val local = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSS", Locale.US)
        while (true) {
            val end = Date(start.timeInMillis + TimeUnit.HOURS.toMillis(1))
            val booked = NetModule.apolloClient().mutation(BookAppointmentMutation(10, 101, "TX-101", 1, local.format(start.time), local.format(end), "")).execute()
            if (booked.data != null) return start
            start.add(Calendar.DATE, 1)
        }
    }

    /** The aids' family picks the reminders; an upcoming visit is announced; remind-later requests outlive a new schedule. */
    @Test
    fun scheduleFollowsFamilyAppointmentAndReminders() = runBlocking {
        StandIn.signUpNewUser()
        // Runs inside runBlocking because the booking suspends on the Apollo call.
        val visit = bookAppointment()
        schedule("Fio Hearing Aids", DeviceCategory.OTC)
        // Codes of all scheduled alarms without the tips, recomputed on each call.
        val codes = { alarms.scheduledAlarms.map { code(it) }.filterNot { it.startsWith("COMMON_TIP") }.toSet() }
        // The OTC family gets only its two cleaning reminders.
        assertEquals(setOf("OTC_NIGHTLY_CLEANING", "OTC_DOME_CLEANING"), codes())

        schedule("Pico", DeviceCategory.PRESCRIPTION)
        // Prescription aids get their three reminders plus the appointment notice, since a visit
        // is now booked.
        assertEquals(setOf("PRESCRIPTION_NIGHTLY_CLEANING", "PRESCRIPTION_CLEAN_AND_CHECK", "PRESCRIPTION_HEARING_TEST", "PRESCRIPTION_UPCOMING_APPOINTMENT"), codes())
        val announced = alarm("PRESCRIPTION_UPCOMING_APPOINTMENT", repeating = false).triggerAtTime
        // The notice rings at 10:00, at most two days before the visit.
        assertEquals(10, hour(announced))
        assertTrue(visit.timeInMillis - announced in 0..2 * day)
        val address = rows().single { it.code == "PRESCRIPTION_UPCOMING_APPOINTMENT" }.appointmentData
        // appointmentData joins fields with a four-colon separator; the part before it is the
        // clinic address.
        assertEquals("1200 Elm Street, Suite 4, TX, US, 75201", address.substringBefore("::::"))

        // Remind me later twice on the hearing test, with exact alarms not allowed; a new schedule keeps both at
        // their times and rings each once.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        // A history screen hosts the remind-later dialog; each choice adds one reminder row.
        val host = Robolectric.buildActivity(NotificationsHistoryActivity::class.java).setup().get()
        for (choice in listOf(R.id.remind_later_tomorrow, R.id.remind_later_next_week)) {
            Notification().showRemindMeLaterDialog(host, host, "PRESCRIPTION_HEARING_TEST")
            ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        }
        // Ids and sorted times of the two requested reminders, compared after rescheduling.
        val requested = rows().filter { it.isReminder }.map { it.id }
        val due = rows().filter { it.isReminder }.map { it.triggerAtDate!!.time }.sorted()
        schedule("Pico", DeviceCategory.PRESCRIPTION)
        // The new schedule writes the reminder rows again with fresh ids; waiting for two new ones
        // shows it has finished.
        await { rows().count { it.isReminder && it.id !in requested } == 2 }
        val reminders = rows().filter { it.isReminder }.map { it.triggerAtDate!!.time }.sorted()
        assertEquals(due, reminders)
        alarm("PRESCRIPTION_HEARING_TEST") // the repeating one, replaced and not doubled
        // One one-time alarm per reminder, at the reminders' times: none lost and none added by
        // rescheduling.
        assertEquals(reminders, alarms.scheduledAlarms.filter { code(it) == "PRESCRIPTION_HEARING_TEST" && it.interval == 0L }.map { it.triggerAtTime }.sorted())
    }

    /** The push token is read at start, reaches the backend with the user and device metadata, and goes at sign-out. */
    @Test
    fun pushTokenIsSentAndDeletedAtSignOut() {
        val main = AppHost.pairedApp().also { opened = it }
        scheduled()
        // The token saved at start equals the one FirebaseMessaging returns here.
        val token = SharedPrefs.getString(main, SharedPrefs.NOTIFICATION_FCM_TOKEN)
        assertEquals(FirebaseMessaging.getInstance().token.result, token)
        val uid = CustomerAuth.user()!!.uid
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) // the user leaves the app: the configuration goes up
        // At least two metadata uploads are awaited, and each must include the FCM token
        // attribute.
        await { StandInBackend.backend.userMetaData(uid).size >= 2 }
        val sent = StandInBackend.backend.userMetaData(uid)
        sent.forEach { metaData ->
            assertTrue((metaData as List<*>).contains(mapOf("attribute" to "FCM Token", "value" to token)))
        }

        settingsTab(main)
        // Confirming sign-out in its dialog replaces the token and empties both the history rows
        // and the scheduled alarms.
        main.findViewById<View>(R.id.settings_sign_out).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(FirebaseMessaging.getInstance().token.result != token)
        assertEquals(listOf(0, 0), listOf(rows().size, alarms.scheduledAlarms.size))
    }
}
