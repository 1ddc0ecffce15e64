/*
 * Pairs a heading with the notification history entries grouped under it.
 */
package com.galrivan.melviza.ui.notification_history

import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData

data class Section(
    val title: String,
    val items: List<NotificationHistoryData>
)
