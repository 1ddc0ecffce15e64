package com.galrivan.melviza.utils.localDatabase

import androidx.test.core.app.ApplicationProvider
import com.galrivan.melviza.utils.RealmDBHelper
import io.realm.Realm
import io.realm.Sort
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/**
 * Notification history kept in Realm, with the queries and writes of utils/Notification.kt and
 * MainActivity: rows added, unread ones of the last month read newest first, marked read.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationHistoryTest {

    @Before
    fun emptyRealm() {
        RealmDBHelper.getInstance().initRealm(ApplicationProvider.getApplicationContext())
        RealmDBHelper.getInstance().deleteAll()
    }

    private fun daysFromNow(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DATE, days) }.time

    // Notification.getUnreadNotifications
    private fun unread() = Realm.getDefaultInstance().where(NotificationHistoryData::class.java)
        .greaterThanOrEqualTo("triggerAtDate", Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time)
        .lessThanOrEqualTo("triggerAtDate", Calendar.getInstance().time)
        .equalTo("read", false)
        .findAll()
        .sort("triggerAtDate", Sort.DESCENDING)

    @Test
    fun historyIsAddedReadAndMarkedRead() {
        // Notification.saveNotificationToDB
        Realm.getDefaultInstance().executeTransaction { realm ->
            for ((code, days) in listOf("tip" to -2, "clean" to -1, "future" to 3, "old" to -40)) {
                realm.insert(NotificationHistoryData().apply {
                    this.code = code
                    scheduledAtDate = daysFromNow(days - 1)
                    triggerAtDate = daysFromNow(days)
                    isReminder = code == "future"
                })
            }
        }
        assertEquals(listOf("clean", "tip"), unread().map { it.code })

        // Upcoming reminders (Notification.getUpcomingReminderNotifications)
        val reminders = Realm.getDefaultInstance().where(NotificationHistoryData::class.java)
            .greaterThan("triggerAtDate", Calendar.getInstance().time).equalTo("isReminder", true).findAll()
        assertEquals(listOf("future"), reminders.map { it.code })

        // MainActivity remind-later: the row of one code and trigger date is marked read.
        val tipDate = unread().last().triggerAtDate!!
        val realm = Realm.getDefaultInstance()
        val rows = realm.where(NotificationHistoryData::class.java)
            .equalTo("code", "tip").equalTo("triggerAtDate", Date(tipDate.time)).findAll()
        realm.beginTransaction()
        rows.first().read = true
        realm.commitTransaction()
        assertEquals(listOf("clean"), unread().map { it.code })

        // Notification.markAllNotificationsAsRead: edited copies written back over their rows.
        val items = realm.copyFromRealm(unread())
        items.forEach { it.read = true }
        realm.beginTransaction()
        realm.copyToRealmOrUpdate(items)
        realm.commitTransaction()
        assertEquals(0, unread().size)
        assertEquals(4, realm.where(NotificationHistoryData::class.java).findAll().size)
    }
}
