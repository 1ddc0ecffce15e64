/*
 * Sends details of a hearing-aid set and the signed-in account to Firebase Analytics as user
 * properties, and overwrites them with "--" placeholders when cleared. A single shared instance is
 * reached through getInstance, and its public methods only forward to the private post and remove
 * routines. Each device field falls back from the left or right device to the charging case, and
 * finally to an empty string.
 */
package com.galrivan.melviza.utils.firebaseHelper

import android.content.Context
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.models.HearingAidSet
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.SharedPrefs
import com.google.firebase.analytics.FirebaseAnalytics

class EventUserProperties {

    companion object {
        private val instance = EventUserProperties()

        fun getInstance(): EventUserProperties {
            return instance
        }
    }

    fun setUserProperties(context: Context?, set: HearingAidSet?, location: android.location.Location?) {
        postUserProperties(context, set, location)
    }

    fun clearUserProperties(context: Context) {
        removeUserProperties(context)
    }

    // post to FA with set value
    private fun postUserProperties(context: Context?, set: HearingAidSet?, location: android.location.Location?) {
        // With no context nothing is sent. The account id is sent even without a set, as an empty
        // string when nobody is signed in.
        if (context == null) return
        FirebaseAnalytics.getInstance(context).setUserProperty(
            "gc_firebase_id", CustomerAuth.user()?.uid ?: "")

        // A null set stops after the account id, so device properties from an earlier call are
        // left as they were.
        if(set == null) return
        FirebaseAnalytics.getInstance(context).setUserProperty("device_model", set.modelName)
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("device_manufacturer", getManufacturer(set))
        FirebaseAnalytics.getInstance(context).setUserProperty("left_name", getLeftName(context))
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("left_device_firmware", getLeftFirmware(set))
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("left_serial_number", getSerialNumber(set.chargingCase, set.left, true))
        FirebaseAnalytics.getInstance(context).setUserProperty("right_name", getRightName(context))
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("right_device_firmware", getRightFirmware(set))
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("right_serial_number", getSerialNumber(set.chargingCase, set.right))

        // set user location only for hearing aid type 11 with a non-zero location
        if (!isSetLocation(context, set, location)) return
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("latitude", location?.latitude.toString())
        FirebaseAnalytics.getInstance(context)
            .setUserProperty("longitude", location?.longitude.toString())
    }

    /**
     * A null context also gives false. A coordinate of exactly 0.0 on either axis rejects the
     * location, so a point on the equator or prime meridian is never sent. The set must also have
     * the HEARING_AIDS device type.
     */
    private fun isSetLocation(context: Context?, set: HearingAidSet?, location: android.location.Location?) = location != null && (
                set?.deviceType == HearingAidSet.DeviceType.HEARING_AIDS
                        && location.latitude != 0.0
                        && location.longitude != 0.0
                        && context?.let { SharedPrefs.getInt(it, "HEARING_AID_TYPE_ID") }?.let { (it == 11) } ?: false
                )

    //post to FA with default values
    private fun removeUserProperties(context: Context?) {
        // Unlike the other fields, gc_firebase_id keeps the current uid while someone is signed
        // in, and falls back to "--" only when there is no user.
        if(context == null) return
        FirebaseAnalytics.getInstance(context).setUserProperty(
            "gc_firebase_id", CustomerAuth.user()?.uid ?: "--")

        FirebaseAnalytics.getInstance(context).setUserProperty("device_model", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("device_manufacturer", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("left_name", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("left_device_firmware", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("left_serial_number", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("right_name", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("right_device_firmware", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("right_serial_number", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("latitude", "--")
        FirebaseAnalytics.getInstance(context).setUserProperty("longitude", "--")
    }

    /**
     * Tries the left device, then the right, each by the MANUFACTURER characteristic, and then the
     * charging case by PICO_MANUFACTURER. The first non-null string wins.
     */
    private fun getManufacturer(set: HearingAidSet) =
        set.left?.getCharacteristicValueString(LucidUUID.MANUFACTURER)
            ?: set.right?.getCharacteristicValueString(LucidUUID.MANUFACTURER)
            ?: set.chargingCase?.getCharacteristicValueString(LucidUUID.PICO_MANUFACTURER)
            ?: ""

    /**
     * Both name getters read the same preference key, so left_name and right_name always carry the
     * same value.
     */
    private fun getLeftName(context: Context): String = SharedPrefs.getString(context, "HEARING_AID_NAME")

    private fun getRightName(context: Context): String = SharedPrefs.getString(context, "HEARING_AID_NAME")

    /**
     * The ear device's own firmware is preferred, and the charging case's firmware entry for that
     * side is the fallback.
     */
    private fun getLeftFirmware(set: HearingAidSet): String =
        set.left?.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW)
            ?: set.chargingCase?.getFirmwareVersion(LucidUUID.PICO_LEFT_FIRMWARE) ?: ""

    private fun getRightFirmware(set: HearingAidSet): String =
        set.right?.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW)
            ?: set.chargingCase?.getFirmwareVersion(LucidUUID.PICO_RIGHT_FIRMWARE) ?: ""

    /**
     * When a charging case is present, its 32-bit serial for that side decides the result and the
     * hearing aid is never consulted. A case serial of 0 or less gives an empty string, not the
     * aid's serial. The aid's serial is used only when there is no case. getLeft defaults to the
     * right side.
     */
    private fun getSerialNumber(chargingCase: HearingAid?, hearingAid: HearingAid?, getLeft: Boolean = false) =
        chargingCase?.let { pico -> pico.byteArrayToInt32(if (getLeft) LucidUUID.PICO_LEFT_SERIAL else LucidUUID.PICO_RIGHT_SERIAL)
                .takeIf{it > 0}?.toString() ?: ""
        } ?: hearingAid?.let { aid ->
            aid.getHearingAidSerial()
        } ?: ""

    // first whitespace-separated token of the serial, or the whole value if there is none
    private fun HearingAid.getHearingAidSerial(): String = (getCharacteristicValueString(LucidUUID.SERIAL) ?: "").let { string ->
        string.split("\\s+".toRegex()).lastOrNull { it.isNotEmpty() }?.let {
            // For example, "AB12 rev3" splits into [AB12, rev3]. The last non-empty token, rev3,
            // is at index 1, so take(2) keeps both tokens and firstOrNull returns AB12. An empty
            // value has no non-empty token and falls through to the empty string itself.
            string.split("\\s+".toRegex()).take(string.split("\\s+".toRegex()).indexOf(it) + 1).firstOrNull()
        } ?: string
    }

}
