/*
 * Schedules, cancels and records local reminder notifications by combining AlarmManager alarms
 * with rows in a Realm notification history. calculateAndScheduleNotification chooses which
 * notification kinds apply, and configureNotification works out each first trigger time, gives it
 * a fresh id, sets a repeating or one-time alarm and writes history rows. When an alarm fires,
 * onReceive posts a system notification and rebroadcasts its extras. Request codes are stored in
 * SharedPrefs under each notification code so a later cancel can find the alarm. History rows,
 * keyed by triggerAtDate, feed the history and unread queries and the rebuilding of pending
 * reminders, so searchAndCancelUpcomingNotifications is expected to run before a fresh
 * calculateAndScheduleNotification.
 */
package com.galrivan.melviza.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.NotificationConfigQuery
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.localDatabase.AppConfigs
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData
import com.galrivan.melviza.utils.localDatabase.NotificationMessages
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.concurrent.TimeUnit

import okhttp3.internal.toImmutableList

// The last notification id handed out (see newNotificationIntentId).
private var lastNotificationIntentId = 0L

/**
 * A notification's id is the time it is set up; alarms are registered under it, so two set up in the
 * same millisecond would replace each other's alarm. A later one gets at least the last id plus one.
 */
@Synchronized
private fun newNotificationIntentId(): Long {
    // Takes the clock time unless that would not be above the last id. For example, two calls in
    // millisecond 1000 give 1000 and then 1001.
    lastNotificationIntentId = maxOf(Calendar.getInstance().timeInMillis, lastNotificationIntentId + 1)
    return lastNotificationIntentId
}

/**
 * Receives its own alarms, because every scheduled PendingIntent targets this class, and also
 * holds the scheduling, cancelling and history logic the rest of the app calls.
 */
class Notification : BroadcastReceiver() {
    /**
     * The five tips rotate in this order. configureTipsNotification writes the message, title,
     * interval, id and time straight into these objects before scheduling each one.
     */
    private val commonCleaningTips = arrayOf(
        NotificationType.commonTip1,
        NotificationType.commonTip2,
        NotificationType.commonTip3,
        NotificationType.commonTip4,
        NotificationType.commonTip5
    )
    /**
     * Action of the in-app broadcast that onReceive sends for every fired notification that
     * carries a code.
     */
    val BROADCAST_ACTION = "com.lucid.android.broadcast.SHOW_BANNER"

    /**
     * Posts the system notification first, then rebroadcasts only when a code is present. The
     * welcome notification has an empty code, so it is shown but never rebroadcast. Note that the
     * extras are renamed: messageExtra becomes message and titleExtra becomes title.
     */
    override fun onReceive(context: Context, intent: Intent) {
        sendNotification(context, intent)
        // A missing code extra is treated as empty.
        val actionCode = intent.getStringExtra("codeExtra") ?: ""
        if (actionCode.isNotEmpty()) {
            val broadcastIntent = Intent()
            broadcastIntent.action = BROADCAST_ACTION
            broadcastIntent.putExtra("dateExtra", intent.getStringExtra("dateExtra"))
            broadcastIntent.putExtra("message", intent.getStringExtra("messageExtra"))
            broadcastIntent.putExtra("title", intent.getStringExtra("titleExtra"))
            broadcastIntent.putExtra("codeExtra", actionCode)
            context.applicationContext.sendBroadcast(broadcastIntent)
        }
    }

    /**
     * Cancels each fixed notification kind and each tip by code, then cancels the alarms of future
     * "remind me later" entries. Past history rows are kept.
     */
    fun searchAndCancelUpcomingNotifications(context: Context) {
        // Finding the future notifications and Deleting All scheduled alarms.
        // Deleting all notifications except Remind me later
        cancelNotification(context, NotificationType.otcNightlyCleaning.code)
        cancelNotification(context, NotificationType.otcDomeCleaning.code)
        cancelNotification(context, NotificationType.prescriptionNightlyCleaning.code)
        cancelNotification(context, NotificationType.prescriptionCleanAndCheck.code)
        cancelNotification(context, NotificationType.prescriptionHearingTest.code)
        cancelNotification(context, NotificationType.prescriptionUpcomingAppointment.code)
        commonCleaningTips.forEach {
            cancelNotification(context, it.code)
        }

        // Reminders never get a SharedPrefs entry because scheduleSingleNotification skips it for
        // REMIND_LATER. Their request codes are rebuilt from the stored id instead, and their rows
        // are left in place so scheduleReminderNotifications can rebuild them.
        val reminderNotifications = getUpcomingReminderNotifications()
        if (reminderNotifications.isNullOrEmpty().not()) {
            reminderNotifications?.forEach {
                // Must derive the request code exactly as the scheduling methods do, which means
                // dropping the first four digits of the id, or the cancel will not match the
                // alarm.
                deletePreviousAlarms(context, it.notificationIntentId.toString().substring(4).toInt())
            }
        }
    }

    /**
     * Cancels the last alarm saved under this code and deletes that code's future non-reminder
     * rows, so the rows and alarms for this code are cleared together.
     */
    private fun cancelNotification(context: Context, notificationCode: String) {
        val records = getUpcomingNotificationsList(notificationCode)
        val previousAlarmId = SharedPrefs.getInt(context, notificationCode)
        // A stored value of zero or less is taken to mean that no alarm was saved for this code.
        if (previousAlarmId > 0) {
            deletePreviousAlarms(context, previousAlarmId)
        }
        if (records.isNullOrEmpty().not()) {
            deleteNotifications(records)
        }
    }

    /**
     * Returns only rows that trigger strictly after now, so already-fired history for the code is
     * never deleted.
     */
    private fun getUpcomingNotificationsList(code: String): RealmResults<NotificationHistoryData>? {
        val today = Calendar.getInstance().time
        val realmInstance = Realm.getDefaultInstance()

        return realmInstance.where(NotificationHistoryData::class.java)
            .greaterThan("triggerAtDate", today)
            .equalTo("code", code)
            .notEqualTo("isReminder", true)
            .findAll()
    }

    /**
     * Future rows flagged as reminders, of any code.
     */
    private fun getUpcomingReminderNotifications(): RealmResults<NotificationHistoryData>? {
        val today = Calendar.getInstance().time
        val realmInstance = Realm.getDefaultInstance()

        return realmInstance.where(NotificationHistoryData::class.java)
            .greaterThan("triggerAtDate", today)
            .equalTo("isReminder", true)
            .findAll()
    }

    /**
     * deleteAllFromRealm must run inside a write transaction, so it is wrapped in
     * executeTransaction.
     */
    private fun deleteNotifications(records: RealmResults<NotificationHistoryData>?) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            records?.deleteAllFromRealm()
        }
    }

    /**
     * AlarmManager.cancel matches on the intent's target and the request code, not on its extras,
     * so this bare intent finds an alarm that was set with extras under the same code.
     */
    private fun deletePreviousAlarms(context: Context, notificationCode: Int) {
        val alarmManager = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context.applicationContext, Notification::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext, notificationCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Creates the channel first so that later posts have a channel to use. Devices in the OTC
     * category get two repeating cleaning reminders. All other devices get nightly cleaning from
     * startDate, clean-and-check and hearing-test reminders counted from the appointment date when
     * there is one, and a one-time upcoming-appointment notice. Every device then gets the tips,
     * and pending reminders are rebuilt last.
     */
    fun calculateAndScheduleNotification(context: Context, startDate: String, completed: NotificationConfigQuery.Completed?, upcoming: NotificationConfigQuery.Upcoming?) {
        createNotificationChannel(context)
        val deviceType = getDeviceType(context)

        if (deviceType == DeviceCategory.OTC.value) {
            configureNotification(context, startDate, NotificationType.otcNightlyCleaning, true)
            configureNotification(context, startDate, NotificationType.otcDomeCleaning, true)
        } else {
            configureNotification(
                context,
                startDate,
                NotificationType.prescriptionNightlyCleaning,
                true
            )
            // An upcoming appointment wins over a completed one. When both are null, the two
            // reminders below fall back to startDate.
            val appointmentStartDate = getAppointmentNotificationStartDate(completed, upcoming)
            configureNotification(
                context,
                appointmentStartDate ?: startDate,
                NotificationType.prescriptionCleanAndCheck,
                true
            )
            configureNotification(
                context,
                appointmentStartDate ?: startDate,
                NotificationType.prescriptionHearingTest,
                true
            )
            // Builds the appointment text stored in the history. For example, address1 A, address2
            // B, stateCode S with state set, countryCode C with country set and zip Z give "A, B,
            // S, C, Z" followed by "::::" and the appointment date.
            if (upcoming?.appointmentDate != null) {
                var address = upcoming.address1 ?: ""
                address += ", " + (upcoming.address2 ?: "")
                if (upcoming.address2 != null) {
                    address += ", "
                }
                address += upcoming.stateCode ?: ""
                if (upcoming.state != null) {
                    address += ", "
                }
                address += upcoming.countryCode ?: ""
                if (upcoming.country != null) {
                    address += ", "
                }
                address += upcoming.zip ?: ""

                address += "::::" + upcoming.appointmentDate.toString()

                // The appointment date acts as the start date, and the notification type sends
                // configureNotification down the remainingDaysForUpcomingAppointment path. It
                // fires once.
                configureNotification(
                    context,
                    upcoming.appointmentDate.toString(),
                    NotificationType.prescriptionUpcomingAppointment,
                    false,
                    address
                )
            }
        }
        // commonTip1 is passed only to supply the interval attribute and hour. All five tips are
        // scheduled from it.
        configureTipsNotification(context, startDate, NotificationType.commonTip1)
        // Runs after the cancel-and-reschedule of the fixed kinds, and re-creates the future
        // reminders whose rows searchAndCancelUpcomingNotifications left in place.
        scheduleReminderNotifications(context)
    }

    private fun scheduleReminderNotifications(context: Context) {
        val reminders = getUpcomingReminderNotifications()
        if (reminders.isNullOrEmpty().not()) {
            // The rows are copied out of Realm before deleteNotifications removes them, because
            // the managed results would no longer be readable afterwards.
            val notificationPast = Realm.getDefaultInstance().copyFromRealm(reminders)

            val notification = notificationPast.toImmutableList()
            deleteNotifications(reminders)

            // Each reminder is rebuilt at the time it was due to fire. Passing date skips
            // getScheduleDate, so that time is used exactly.
            notification.forEach {
                val calendar = Calendar.getInstance()
                // Both dates are set on every row that saveNotificationToDB writes.
                calendar.time = it.triggerAtDate!!

                val scheduleDate = Calendar.getInstance()
                scheduleDate.time = it.scheduledAtDate!!

                // The reminder keeps the hour of its original trigger.
                val newTime = calendar.get(Calendar.HOUR_OF_DAY)
                val calendarData = NotificationAttributes(
                    NotificationCategory.REMIND_LATER, it.code, "", newTime
                )

                // The gap between when the reminder was set up and when it fires, in whole days.
                // For example, set up at 9:00 and due 7 days later at 9:00 gives a repeatDuration
                // of 7.
                val diff = (calendar.timeInMillis - scheduleDate.timeInMillis)
                calendarData.repeatDuration = TimeUnit.MILLISECONDS.toDays(diff).toInt()

                // Formats the setup time with the same pattern that the start-date parsers read,
                // with the Z taken literally.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                val date = dateFormat.format(scheduleDate.time)
                configureNotification(context, date, calendarData, false, date = calendar)
            }
        }
    }

    /**
     * Fills in the text, interval and trigger time, then schedules and saves. The interval must be
     * settled before the remaining days are computed, and each call takes a new id so its alarm
     * never replaces another.
     */
    private fun configureNotification(context: Context,
                                      startDate: String,
                                      notification: NotificationAttributes,
                                      isRepeating: Boolean,
                                      address: String? = null,
                                      date: Calendar? = null) {
        notification.address = address ?: ""
        notification.message = getNotificationMessage(notification.code)
        notification.title = getNotificationTitle(notification.code)

        // Reminders carry an empty attribute, so they keep the repeatDuration their caller set.
        if (notification.attribute.isNotEmpty()) {
            notification.repeatDuration = getNotificationInterval(notification.attribute)
        }
        // An empty startDate or a zero interval makes this return repeatDuration unchanged.
        var remainingDays = getRemainingDaysForFirstNotification(startDate, notification.repeatDuration)

        // For an appointment, the wait is counted back from the appointment instead of forward
        // from the start date.
        if (notification.type == NotificationCategory.PRESCRIPTION_UPCOMING_APPOINTMENT) {
            remainingDays = remainingDaysForUpcomingAppointment(startDate, notification.repeatDuration)
        }

        // Setting Schedule date
        notification.scheduleDate = date?.timeInMillis ?: getScheduleDate(remainingDays, notification).timeInMillis

        // Setting notification code
        notification.notificationIntentId = newNotificationIntentId()

        // Repeating kinds get one repeating alarm and a history row for each of the next few
        // repetitions. Every other kind gets one alarm and one row.
        if (isRepeating) {
            // to provide all those notifications which has repeat duration
            scheduleRepeatingNotification(context, notification)
            saveRepeatingNotificationToDB(notification)
        } else {
            // Those notifications which they have an appointment or tips should trigger only at
            // time and should not repeat
            scheduleSingleNotification(context, notification)
            saveNotificationToDB(notification)
        }
    }

    /**
     * Spaces the five tips one interval apart from the first due time. The rotation starts at the
     * tip that is next given the intervals already elapsed since startDate. For example, a
     * sequence of 2 schedules tip3, tip4, tip5, tip1 and then tip2.
     */
    private fun configureTipsNotification(context: Context, startDate: String, notification: NotificationAttributes) {
        notification.repeatDuration = getNotificationInterval(notification.attribute)
        var scheduleTime = getScheduleDate(getRemainingDaysForFirstNotification(startDate, notification.repeatDuration), notification)
        val sequence = getSequenceOfTipNotifications(startDate, notification.repeatDuration)
        for (i in commonCleaningTips.indices) {
            var tipsIndex = i + sequence
            // When sequence is between 0 and four, one subtraction brings the index back into
            // range.
            if (tipsIndex >= commonCleaningTips.size) {
                tipsIndex -= commonCleaningTips.size
            }
            val tip = commonCleaningTips[tipsIndex]
            tip.message = getNotificationMessage(tip.code)
            tip.title = getNotificationTitle(tip.code)
            tip.repeatDuration = notification.repeatDuration
            // Each tip gets its own id so its alarm does not replace the previous tip's.
            tip.notificationIntentId = newNotificationIntentId()

            // The same Calendar is advanced in place, so the tips land at the first time, then
            // plus one interval, plus two, and so on.
            if (i > 0) {
                scheduleTime.add(Calendar.DATE, notification.repeatDuration)
            }
            tip.scheduleDate = scheduleTime.timeInMillis

            scheduleSingleNotification(context, tip)
            // Each tip's request code overwrites the SharedPrefs entry for that tip's code, which
            // is what cancelNotification later cancels.
            saveNotificationToDB(tip)
        }
    }

    // Sets a repeated alarm
    private fun scheduleRepeatingNotification(context: Context, notification: NotificationAttributes) {
        // Drops the first four digits of the id so the remainder fits in an Int request code. A
        // 13-digit millisecond id leaves nine digits. The code is saved under the notification
        // code so cancelNotification can find it.
        val notificationCode = notification.notificationIntentId.toString().substring(4).toInt()
        SharedPrefs.save(context, notification.code, notificationCode)
        val notificationIntent =
            Intent(context.applicationContext, Notification::class.java)
        notificationIntent.putExtra("titleExtra", notification.title)
        notificationIntent.putExtra("messageExtra", notification.message)
        notificationIntent.putExtra("codeExtra", notification.code)
        notificationIntent.putExtra("dateExtra", notification.scheduleDate.toString())

        val pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            notificationCode,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The interval is whole days converted to milliseconds. For example, 7 days gives
        // 604800000 ms.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP, notification.scheduleDate,
            TimeUnit.DAYS.toMillis(notification.repeatDuration.toLong()), pendingIntent
        )
    }

    // Sets a one time alarm
    private fun scheduleSingleNotification(context: Context, notification: NotificationAttributes) {
        // Uses the same request-code derivation as the repeating case.
        val notificationCode = notification.notificationIntentId.toString().substring(4).toInt()
        // Reminders are not saved in SharedPrefs, so cancelling by code leaves them alone.
        // searchAndCancelUpcomingNotifications reaches them through their history rows instead.
        if (notification.type != NotificationCategory.REMIND_LATER) {
            SharedPrefs.save(context, notification.code, notificationCode)
        }
        val notificationIntent = Intent(context.applicationContext, Notification::class.java)
        notificationIntent.putExtra("titleExtra", notification.title)
        notificationIntent.putExtra("messageExtra", notification.message)
        notificationIntent.putExtra("codeExtra", notification.code)
        notificationIntent.putExtra("dateExtra", notification.scheduleDate.toString())

        val pendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            notificationCode,
            notificationIntent, PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The one-time alarm is exact below API 31 or when exact-alarm access is granted, and
        // inexact otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.scheduleDate, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.scheduleDate, pendingIntent)
        }
    }

    /**
     * Returns the OTC category when the stored device name contains any of three fragments,
     * ignoring case. A missing name or any other name gives the prescription category.
     */
    private fun getDeviceType(context: Context): String {
        val name = SharedPrefs.getString(context, "HEARING_AID_NAME")
        var type: DeviceCategory = DeviceCategory.PRESCRIPTION
        if (name?.contains("engage", true) == true ||
            name?.contains("fio", true) == true ||
            name?.contains("tala", true) == true
        ) {
            type = DeviceCategory.OTC
        }

        return type.value
    }

    /**
     * Returns the message stored for the code, or an empty string when no row or message exists.
     */
    private fun getNotificationMessage(code: String) : String {
        val realmInstance = Realm.getDefaultInstance()
        val messages = realmInstance.where(NotificationMessages::class.java).equalTo("code", code).findFirst()
        messages?.message?.let {
            return it
        }
        return ""
    }

    /**
     * Returns the title stored for the code, or an empty string when no row or title exists.
     */
    private fun getNotificationTitle(code: String) : String {
        val realmInstance = Realm.getDefaultInstance()
        val messages = realmInstance.where(NotificationMessages::class.java).equalTo("code", code).findFirst()
        messages?.title?.let {
            return it
        }
        return ""
    }

    // If it has an upcoming appointment then take a appointment date if not then take completed date
    private fun getAppointmentNotificationStartDate(completed: NotificationConfigQuery.Completed?, upcoming: NotificationConfigQuery.Upcoming?) : String?{
        return if (upcoming != null) {
            upcoming.appointmentDate.toString()
        } else {
            completed?.appointmentDate?.toString()
        }
    }

    // Getting notification after how many days it needs to repeat
    private fun getNotificationInterval(attribute: String) : Int {
        val realmInstance = Realm.getDefaultInstance()
        val appConfig = realmInstance.where(AppConfigs::class.java).equalTo("attribute", attribute).findFirst()
        appConfig?.value?.let {
            return it.toInt()
        }
        return 0
    }

    // Schedules after the remaining days at the notification's hour, moved one interval ahead if already past
    private fun getScheduleDate(remainingDays: Int, notification: NotificationAttributes): Calendar {
        val scheduleTime = Calendar.getInstance()
        val scheduleDate = addDaysToCurrentDate(remainingDays)

        scheduleTime.timeInMillis = scheduleDate
        // Set to the notification's hour on that particular day
        scheduleTime[Calendar.HOUR_OF_DAY] = notification.timeHour
        scheduleTime[Calendar.MINUTE] = 0
        scheduleTime[Calendar.SECOND] = 0

        // Example: with remainingDays 0, an hour of 20, the current time 21:00 and an interval of
        // 1, today at 20:00 is already past, so the result becomes tomorrow at 20:00.
        val difference = scheduleTime.timeInMillis - Calendar.getInstance().timeInMillis
        if (difference <= 0) {
            scheduleTime.add(Calendar.DATE, notification.repeatDuration)
        }

        return scheduleTime
    }

    // Check how many days are there until next interval
    private fun getRemainingDaysForFirstNotification(startDate: String, repeatDuration: Int) : Int {
        if(startDate.isEmpty() || repeatDuration == 0) { return repeatDuration }

        val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The pattern treats Z as literal text, so the timestamp is read as local time in the
        // system zone.
        val startDateMilli = LocalDateTime.parse(startDate, dateFormat)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val currentDate = Calendar.getInstance()
        val difference = currentDate.time.time - startDateMilli
        val differenceInDays = TimeUnit.MILLISECONDS.toDays(difference)
        val remainder = differenceInDays.rem(repeatDuration)

        if (remainder == 0L) {
            return 0
        }

        return (repeatDuration.toLong() - remainder).toInt()
    }

    /**
     * Aims to fire one interval before the appointment. With the appointment 20 days away and an
     * interval of 7, the result is 13. When the appointment is closer than the interval, for
     * example 5 days away, the wait is that many days. If the appointment is exactly one interval
     * away, or already past, the result is 0.
     */
    private fun remainingDaysForUpcomingAppointment(startDate: String, repeatDuration: Int) : Int {
        val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val appointmentDateMilli = LocalDateTime.parse(startDate, dateFormat)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val appointmentDate = Calendar.getInstance().apply {
            timeInMillis = appointmentDateMilli
        }

        val currentDate = Calendar.getInstance()
        val difference = appointmentDateMilli - currentDate.time.time
        // toDays truncates, so 6.9 days counts as 6.
        val remainingDays = TimeUnit.MILLISECONDS.toDays(difference).toInt()
        if (remainingDays > repeatDuration) {
            appointmentDate.add(Calendar.DATE, -repeatDuration)
            val differenceFromNotification = appointmentDate.timeInMillis - currentDate.time.time
            return TimeUnit.MILLISECONDS.toDays(differenceFromNotification).toInt()
        }

        if (remainingDays > 0 && remainingDays < repeatDuration) {
            return remainingDays
        }

        return 0
    }

    // to calculate the tips repetitive sequence
    private fun getSequenceOfTipNotifications(startDate: String, repeatDuration: Int) : Int {
        if(repeatDuration == 0) { return 0 }
        
        val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val startDateMilli = LocalDateTime.parse(startDate, dateFormat)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val currentDate = Calendar.getInstance()
        val difference = currentDate.time.time - startDateMilli
        val differenceInDays = TimeUnit.MILLISECONDS.toDays(difference)

        // Rounds the elapsed days down to a whole number of intervals. In the example above, 23
        // days becomes 21.
        val wholeIntervalDays = differenceInDays - differenceInDays.rem(repeatDuration)
        val elapsedIntervals = (wholeIntervalDays / repeatDuration.toLong())

        return (elapsedIntervals.rem(commonCleaningTips.size)).toInt()
    }

    /**
     * Returns now plus the given number of calendar days, keeping the current time of day.
     */
    private fun addDaysToCurrentDate(day: Int): Long {
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.DATE, day)
        return currentDate.timeInMillis
    }

    /**
     * The channel id must match the one used in sendNotification. Creating a channel that already
     * exists does not reset the importance the user may have changed.
     */
    private fun createNotificationChannel(context: Context) {
        val name = "Lucid Reminder"
        val description = "Reminding user for hearing aid cleaning and appointments"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("channel1", name, importance)
        channel.description = description
        channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
        channel.enableLights(true)
        channel.enableVibration(true)
        val notificationManager = context.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun sendNotification(context: Context, intent: Intent) {
        // Define a Pending Intent to launch the Main Activity
        val mainIntent = Intent(context, MainActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.putExtra("show_history", true)
        // Tapping any of these notifications opens MainActivity with show_history set. All of them
        // share request code 0, so they share this one PendingIntent.
        val mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Create a Notification Builder
        val builder = NotificationCompat.Builder(context, "channel1")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(intent.getStringExtra("titleExtra"))
            .setContentText(intent.getStringExtra("messageExtra"))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(mainPendingIntent)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("messageExtra")))

        // Display the notification
        val notification = builder.build()

        // Each post gets a different id, the low 32 bits of the current millisecond, so a new
        // notification does not replace an earlier one still showing.
        val notificationId = Calendar.getInstance().timeInMillis.toInt()

        val notificationManager = context.applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }

    // Saves a history entry for each upcoming repetition of a repeating notification
    private fun saveRepeatingNotificationToDB(notificationAttr: NotificationAttributes) {
        val realmInstance = Realm.getDefaultInstance()
        val messages = realmInstance.where(NotificationMessages::class.java)
            .equalTo("code", notificationAttr.code).findFirst()

        // An unmanaged copy of the message row, read inside the transaction below for its action
        // fields.
        val managedMessages = messages?.let { realmInstance.copyFromRealm(it) }

        realmInstance.executeTransaction { realm ->
            val numberOfTimes = getNumberOfTimesToSaveHistory(notificationAttr.repeatDuration)
            for (days in 0 until numberOfTimes) {
                val scheduleDate = Calendar.getInstance().apply {
                    timeInMillis = notificationAttr.scheduleDate
                    add(Calendar.DATE, notificationAttr.repeatDuration*days)
                }

                val scheduledAtDate = scheduleDate.time

                val notificationsDataValue = NotificationHistoryData()
                notificationsDataValue.code = notificationAttr.code
                notificationsDataValue.body = notificationAttr.message
                notificationsDataValue.title = notificationAttr.title
                notificationsDataValue.scheduledAtDate = Calendar.getInstance().time
                notificationsDataValue.triggerAtDate = scheduledAtDate
                notificationsDataValue.notificationIntentId = notificationAttr.notificationIntentId
                notificationsDataValue.actionName = managedMessages?.actionName?: ""
                notificationsDataValue.actionType = managedMessages?.actionType?: ""
                notificationsDataValue.actionValue = managedMessages?.actionValue?: ""
                notificationsDataValue.appointmentData = notificationAttr.address ?: ""
                notificationsDataValue.isReminder = notificationAttr.type == NotificationCategory.REMIND_LATER
                realm.insert(notificationsDataValue)
            }
        }
    }

    /**
     * Stores about 60 days of repetitions, capped at five. An interval of 14 gives 4 rows and 30
     * gives 2. An interval of 45, or 0, gives 5, because intervals over 30 or too frequent to fit
     * the cap use the cap.
     */
    private fun getNumberOfTimesToSaveHistory(repeatDuration: Int) : Int {
        if (repeatDuration == 0) {
            return 5
        }
        val timesInSixtyDays = 60/repeatDuration

        return if (repeatDuration <= 30 && timesInSixtyDays <= 5) {
            timesInSixtyDays
        } else {
            5
        }
    }

    /**
     * Writes the single history row for a one-time notification, including an isReminder flag that
     * the reminder queries later rely on.
     */
    private fun saveNotificationToDB(notificationAttr: NotificationAttributes) {
        val realmInstance = Realm.getDefaultInstance()
        val messages = realmInstance.where(NotificationMessages::class.java)
            .equalTo("code", notificationAttr.code).findFirst()

        val scheduleDate = Calendar.getInstance()
        scheduleDate.timeInMillis = notificationAttr.scheduleDate

        realmInstance.executeTransaction { realm ->
            val notificationsDataValue = NotificationHistoryData()
            notificationsDataValue.code = notificationAttr.code
            notificationsDataValue.body = notificationAttr.message
            notificationsDataValue.title = notificationAttr.title
            notificationsDataValue.scheduledAtDate = Calendar.getInstance().time
            notificationsDataValue.triggerAtDate = scheduleDate.time
            notificationsDataValue.notificationIntentId = notificationAttr.notificationIntentId
            notificationsDataValue.actionName = messages?.actionName?: ""
            notificationsDataValue.actionType = messages?.actionType?: ""
            notificationsDataValue.actionValue = messages?.actionValue?: ""
            notificationsDataValue.appointmentData = notificationAttr.address ?: ""
            notificationsDataValue.isReminder = notificationAttr.type == NotificationCategory.REMIND_LATER
            realm.insert(notificationsDataValue)
        }
    }

    /**
     * Returns rows that fired within the last month, newest first and optionally for one code.
     * Future rows are excluded, so scheduled but unfired entries never appear. Any exception gives
     * null.
     */
    fun getNotificationHistory(code: String? = null): RealmResults<NotificationHistoryData>? {
        val endDate = Calendar.getInstance().time
        val startDate = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
        }.time

        return try {
            val query = Realm.getDefaultInstance().where(NotificationHistoryData::class.java)
                .greaterThanOrEqualTo("triggerAtDate", startDate)
                .lessThanOrEqualTo("triggerAtDate", endDate)

            // The code condition is added to the same query object, so the query below includes
            // it.
            code?.let { query.equalTo("code", it) }
            val data = query.findAll()
            data.sort("triggerAtDate", Sort.DESCENDING)
        } catch (ex: Exception) {
            null
        }

    }

    /**
     * Returns unread rows in the same one-month window, newest first.
     */
    fun getUnreadNotifications(): RealmResults<NotificationHistoryData> {
        val endDate = Calendar.getInstance().time
        val startDate = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
        }.time

        val data = Realm.getDefaultInstance().where(NotificationHistoryData::class.java)
            .greaterThanOrEqualTo("triggerAtDate", startDate)
            .lessThanOrEqualTo("triggerAtDate", endDate)
            .equalTo("read", false)
            .findAll()

        return data.sort("triggerAtDate", Sort.DESCENDING)
    }

    /**
     * Copies the history rows out, sets read on each copy and writes them back.
     * copyToRealmOrUpdate replaces rows by primary key, so the rows are updated rather than
     * duplicated.
     */
    fun markAllNotificationsAsRead() {
        val realm = Realm.getDefaultInstance()
        getNotificationHistory()?.let {
            var items = realm.copyFromRealm(it)
            items.forEach {
                it.read = true
            }
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(items)
            realm.commitTransaction()
        }
        realm.close()
    }

    /**
     * Writes the given rows back in one transaction. A null argument commits an empty transaction.
     */
    fun updateNotificationHistory(notifications: RealmResults<NotificationHistoryData>?) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        notifications?.let {
            realm.copyToRealmOrUpdate(it)
        }
        realm.commitTransaction()
    }

    /**
     * Shows a welcome notification one minute from now. It has no code and no history row, so
     * onReceive posts it without rebroadcasting.
     */
    fun addNewUserNotification(context: Context, userName: String) {
        val scheduleDate = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 1)
        }

        val newUser = NotificationAttributes(NotificationCategory.NEW_USER, "", "", 0)
        newUser.message = context.getString(R.string.welcome_user_notification)
        newUser.title = userName
        newUser.scheduleDate = scheduleDate.timeInMillis
        newUser.notificationIntentId = newNotificationIntentId()

        scheduleSingleNotification(context, newUser)
    }

    /**
     * Offers tonight at 20:00, tomorrow at 9:00 or next week at 9:00. Each choice becomes a
     * one-time reminder saved with isReminder set, and its scheduledAtDate is later used to
     * recompute the gap when scheduleReminderNotifications rebuilds it.
     */
    fun showRemindMeLaterDialog(context: Context, activity: Activity, code: String) {
        val currentDate = Calendar.getInstance()
        val currentHour = currentDate[Calendar.HOUR_OF_DAY]

        // Set the reminder time to 9 am
        val setTime = 9
        // This Calendar is shared by all the click handlers and changed in place. Each handler
        // dismisses the dialog, so only one choice applies.
        val scheduleDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, setTime)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        val calendarData = NotificationAttributes(
            NotificationCategory.REMIND_LATER, code, "", setTime
        )
        // With an empty start date and a zero interval, configureNotification takes the explicit
        // date, not a computed one.
        calendarData.repeatDuration = 0

        val customView: View =
            activity.layoutInflater.inflate(R.layout.dialog_notification_remind_later, null)
        val builder = MaterialAlertDialogBuilder(context).apply {
            setBackground(ContextCompat.getDrawable(context, R.drawable.view_bg_white_round_corner))
            setView(customView)
            setCancelable(true)
        }

        val dialog = builder.create()
        dialog.show()

        // disabling Remind me later Tonight Option on 6 pm and above
        val remindLaterTonight = customView.findViewById<TextView>(R.id.remind_later_tonight)
        // From 18:00 onward, the tonight option and its separator are hidden.
        if (currentHour >= 18) {
            val verticalLine = customView.findViewById<View>(R.id.remind_later_tonight_separator)
            remindLaterTonight.visibility = View.GONE
            verticalLine.visibility = View.GONE
        } else {
            remindLaterTonight.setOnClickListener {
                // Both the stored hour and the Calendar are moved to 20:00, so the history row and
                // the alarm agree.
                calendarData.timeHour = 20
                scheduleDate[Calendar.HOUR_OF_DAY] = 20
                configureNotification(context, "", calendarData, false, date = scheduleDate)
                dialog.dismiss()
            }
        }

        customView.findViewById<TextView>(R.id.remind_later_tomorrow).setOnClickListener {
            // Tomorrow keeps the 9:00 time set above.
            scheduleDate.add(Calendar.DATE, 1)
            configureNotification(context, "", calendarData, false, date = scheduleDate)
            dialog.dismiss()
        }
        customView.findViewById<TextView>(R.id.remind_later_next_week)
            .setOnClickListener {
                // Next week is seven days from today at 9:00.
                scheduleDate.add(Calendar.DATE, 7)
                configureNotification(context, "", calendarData, false, date = scheduleDate)
                dialog.dismiss()
            }
        customView.findViewById<TextView>(R.id.remind_later_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }
}
