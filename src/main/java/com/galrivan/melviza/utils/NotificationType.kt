/*
 * Holds eleven fixed NotificationAttributes instances, one per scheduled notification, each built
 * with its category, server message code, config entry name and hour of day. Because these are
 * single shared objects with mutable fields, whatever scheduling fills in (message, title, repeat
 * duration, dates) stays on the same instance for every later reader.
 */
package com.galrivan.melviza.utils

/**
 * The app's scheduled notifications. Codes match the server's notification messages and
 * attributes the server's app config entries that hold each interval in days.
 */
object NotificationType {
    /**
     * The five common tips differ only by code: they share the COMMON_TIP_INTERVAL entry and all
     * fire at hour 12.
     */
    val commonTip1 = NotificationAttributes(NotificationCategory.TIP, "COMMON_TIP_1", "COMMON_TIP_INTERVAL", 12)
    val commonTip2 = NotificationAttributes(NotificationCategory.TIP, "COMMON_TIP_2", "COMMON_TIP_INTERVAL", 12)
    val commonTip3 = NotificationAttributes(NotificationCategory.TIP, "COMMON_TIP_3", "COMMON_TIP_INTERVAL", 12)
    val commonTip4 = NotificationAttributes(NotificationCategory.TIP, "COMMON_TIP_4", "COMMON_TIP_INTERVAL", 12)
    val commonTip5 = NotificationAttributes(NotificationCategory.TIP, "COMMON_TIP_5", "COMMON_TIP_INTERVAL", 12)
    /**
     * Nightly cleaning reminders fire at hour 20, later than the other notifications, which fire
     * at 10 or 12.
     */
    val otcNightlyCleaning = NotificationAttributes(NotificationCategory.OTC, "OTC_NIGHTLY_CLEANING", "OTC_NIGHTLY_CLEANING_INTERVAL", 20)
    val otcDomeCleaning = NotificationAttributes(NotificationCategory.OTC, "OTC_DOME_CLEANING", "OTC_DOME_CLEANING_INTERVAL", 10)
    val prescriptionNightlyCleaning = NotificationAttributes(NotificationCategory.PRESCRIPTION, "PRESCRIPTION_NIGHTLY_CLEANING", "PRESCRIPTION_NIGHTLY_CLEANING_INTERVAL", 20)
    val prescriptionCleanAndCheck = NotificationAttributes(NotificationCategory.PRESCRIPTION, "PRESCRIPTION_CLEAN_AND_CHECK", "PRESCRIPTION_CLEAN_AND_CHECK_INTERVAL", 10)
    val prescriptionHearingTest = NotificationAttributes(NotificationCategory.PRESCRIPTION, "PRESCRIPTION_HEARING_TEST", "PRESCRIPTION_HEARING_TEST_INTERVAL", 10)
    /**
     * Here the config entry holds the number of days before the appointment, not a repeat
     * interval, and the category is its own.
     */
    val prescriptionUpcomingAppointment = NotificationAttributes(NotificationCategory.PRESCRIPTION_UPCOMING_APPOINTMENT, "PRESCRIPTION_UPCOMING_APPOINTMENT", "PRESCRIPTION_UPCOMING_APPOINTMENT_DAYS_BEFORE", 10)
}
