package com.galrivan.melviza.utils

/**
 * One scheduled notification. [code] matches the server's notification message code. [attribute]
 * names the app config entry that holds the interval in days (empty when the interval is set
 * directly), and [timeHour] is the hour of day it fires. The rest is filled in while scheduling.
 */
class NotificationAttributes(
    var type: NotificationCategory,
    var code: String,
    var attribute: String,
    var timeHour: Int
) {
    var address: String? = null
    var message = ""
    var title = ""
    var repeatDuration = 0
    var scheduleDate = 0L
    var notificationIntentId = 0L
}
