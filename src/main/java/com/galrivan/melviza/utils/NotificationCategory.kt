package com.galrivan.melviza.utils

/**
 * What a scheduled notification is about.
 */
enum class NotificationCategory {
    OTC,
    PRESCRIPTION,
    PRESCRIPTION_UPCOMING_APPOINTMENT,
    TIP,
    REMIND_LATER,
    NEW_USER
}
