package com.galrivan.melviza.utils.localDatabase

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * One scheduled or delivered notification, kept in Realm for the notification history. The field
 * names are used in queries ("code", "triggerAtDate", "isReminder", "read"). The key lets
 * copyToRealmOrUpdate write edited copies back over their rows.
 */
open class NotificationHistoryData : RealmObject() {
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()
    var code: String = ""
    var title: String = ""
    var body: String = ""
    var scheduledAtDate: Date? = null
    var triggerAtDate: Date? = null
    var notificationIntentId: Long = 0
    var actionName: String = ""
    // "URL" or "CALL"
    var actionType: String = ""
    var actionValue: String = ""
    // "<address>::::<appointment date>" for appointment notifications
    var appointmentData: String = ""
    var isReminder: Boolean = false
    var read: Boolean = false

    // Set on a listed row once its remind-later dialog was opened; not stored.
    @Ignore
    var isReminderSet: Boolean = false
}
