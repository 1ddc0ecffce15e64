package com.galrivan.melviza.utils

/**
 * Hearing aid family: over the counter or prescription. The value is sent to the server as the
 * hearing aid family.
 */
enum class DeviceCategory(val value: String) {
    OTC("OTC"),
    PRESCRIPTION("Prescription")
}
