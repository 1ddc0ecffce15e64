/*
 * Gathers a snapshot of a hearing aid set and the phone into plain strings that can be serialized
 * or passed between Android components. The set-based constructor reads the stored device name and
 * cached firmware from SharedPrefs, takes serial numbers from the charging case or the ear pieces,
 * and turns audio EQ, program and shape objects into JSON with Gson. Model and type ids come from
 * the charging case first, then left, then right. Only eight fields cross a Parcel, written and
 * read in one fixed order.
 */
package com.galrivan.melviza.models

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.utils.DeviceCategory
import com.galrivan.melviza.utils.SharedPrefs
import com.google.gson.Gson

class DeviceConfiguration() : Parcelable {
  var deviceName = ""     //Device name like Fio Hearing Aids
    var modelName: String = ""
    /**
     * Like osVersion and appVersion this is not parcelled, so an unparcelled copy holds the
     * reading process's values.
     */
    var handsetModel = Build.BRAND + " " + Build.DEVICE //Android brand and model
    var osVersion: String = Build.VERSION.RELEASE     //Android version
    var appVersion = "3.4.6"       //App version
    var locationPermission: String = ""
    var haFamily = "" // HA family category, OTC or prescription
    var leftSN = "" // HA Serial Number
    var rightSN = "" // HA Serial Number
    var leftFirmware: String = "" //Firmware version left
    var rightFirmware: String = ""
    var program = "" // Program data as JSON

    /**
     * JSON of LucidShape; stays empty when the set is null or Gson throws.
     */
    var shape = ""

    var audionEQ = "" // Audio EQ data as JSON
    var hearingAidModel = ""   // gives the model id value
    var hearingAidTypeId = ""   //gives the type id value
    /**
     * Firmware is resolved and written back to the cache even when the set is null; program, shape
     * and ids are only filled for a non-null set.
     */
    constructor(hearingAidSet: HearingAidSet?, mContext: Context): this()  {
        deviceName = SharedPrefs.getString(mContext, "HEARING_AID_NAME")
        // The family is derived from the stored name, e.g. "Fio Hearing Aids" gives OTC.
        haFamily = getHAFamilyName(deviceName)
        modelName = hearingAidSet?.modelName ?: ""

        setFirmwareVersion(hearingAidSet, mContext)

        /** Set serial numbers */
        if (hearingAidSet?.chargingCase != null) {
            leftSN = getLeftSN(hearingAidSet.chargingCase, true)
            rightSN = getRightSN(hearingAidSet.chargingCase, true)
        }

        // When either ear piece is present, both serials are overwritten from the ear pieces, so
        // case serials are replaced; a missing side becomes empty, e.g. only a right piece leaves
        // leftSN "".
        if (hearingAidSet != null && (hearingAidSet.left != null || hearingAidSet.right != null)) {
            leftSN = getLeftSN(hearingAidSet.left, false)
            rightSN = getRightSN(hearingAidSet.right, false)
            val audioEQData =  AudioEQData(hearingAidSet)
            // A Gson failure yields an empty string instead of propagating.
            audionEQ = try {
                Gson().toJson(audioEQData)
            } catch (e: Exception) {
                ""
            }
        }

        if (hearingAidSet == null) return

        // ProgramData must exist first because LucidShape takes it as input.
        val programData =  ProgramData(hearingAidSet, mContext)
        val shapeData = LucidShape(hearingAidSet, programData)

        hearingAidModel = getModelId(hearingAidSet) // gives the value of the model id
        hearingAidTypeId = getTypeId(hearingAidSet)  // gives the value of the hearing aid type id

        // If either serialization throws, both fields are cleared, so shape is never kept without
        // program.
        try {
            val gson = Gson()
            program = gson.toJson(programData)
            shape = gson.toJson(shapeData)
        } catch (e: Exception) {
            program = ""
            shape = ""
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null read becomes "". Unparcelled fields
     * keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        deviceName = parcel.readString() ?: ""
        rightSN = parcel.readString() ?: ""
        leftSN = parcel.readString() ?: ""
        audionEQ = parcel.readString() ?: ""
        program = parcel.readString() ?: ""
        shape = parcel.readString() ?: ""
        hearingAidModel = parcel.readString() ?: ""
        hearingAidTypeId = parcel.readString() ?: ""
    }

    /**
     * This order must match the Parcel constructor; a new field needs the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(rightSN)
        parcel.writeString(leftSN)
        parcel.writeString(audionEQ)
        parcel.writeString(program)
        parcel.writeString(shape)
        parcel.writeString(hearingAidModel)
        parcel.writeString(hearingAidTypeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceConfiguration> {
        override fun createFromParcel(parcel: Parcel): DeviceConfiguration {
            return DeviceConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<DeviceConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    private fun getModelId(hearingAidSet: HearingAidSet): String {
        // Case modelId if non-null, else left, else right, else -1. E.g. no case and left modelId
        // 7 gives "7"; nothing at all gives "".
        val modelid: Int? = hearingAidSet.chargingCase?.modelId ?: (hearingAidSet.left?.modelId ?: (hearingAidSet.right?.modelId ?: -1))
        return if(modelid == -1) "" else modelid.toString()
    }
    private fun getTypeId(hearingAidSet: HearingAidSet): String {
        val hearingAidTypeIDValue: Int? = hearingAidSet.chargingCase?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) ?: (hearingAidSet.left?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) ?: (hearingAidSet.right?.getCharacteristicValueInt(LucidUUID.HA_DEVICE_TYPE_ID) ?: -1))
        // The chain ends in -1, so the value is never null here; any negative id maps to "".
        return if(hearingAidTypeIDValue!! < 0) "" else hearingAidTypeIDValue.toString()
    }


    /**
     * This method gives the left serial number, of the case or the hearing aid
     */
    private fun getLeftSN(ha: HearingAid?, isCase: Boolean): String {
        var serial = ""

        // A case serial is an Int32 read from the case's per-side characteristic; zero or negative
        // yields "". A null device also yields "".
        if (isCase) {
            val sn = ha?.byteArrayToInt32(LucidUUID.PICO_LEFT_SERIAL)
            if (sn != null && sn > 0) serial = sn.toString()
        } else {
            ha?.let {
                serial = getHearingAidSerial(it)
            }
        }

        return serial
    }
    private fun getHearingAidSerial(ha: HearingAid): String {
        val serialString = ha.getCharacteristicValueString(LucidUUID.SERIAL) ?: ""
        // Keeps the first whitespace-separated token, e.g. "12345 R" gives "12345"; an empty value
        // splits to one empty token that dropLastWhile removes, so the original is returned.
        val serialTokens = serialString.split(Regex("\\s+")).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if(serialTokens.isNotEmpty()) serialTokens[0] else serialString
    }
    /**
     * This method gives the right serial number, of the case or the hearing aid
     */
    private fun getRightSN(ha: HearingAid?, isCase: Boolean): String {
        var serial = ""

        if (isCase) {
            val sn = ha?.byteArrayToInt32(LucidUUID.PICO_RIGHT_SERIAL)
            if (sn != null && sn > 0) serial = sn.toString()
        } else {
            ha?.let {
                serial = getHearingAidSerial(it)
            }
        }

        return serial
    }

    private fun getHAFamilyName(haName: String?): String {
        // Defaults to prescription, including for a null name; a case-insensitive match of any of
        // the three substrings makes it OTC.
        var familyName = DeviceCategory.PRESCRIPTION.value
        if(haName != null) {
            if (haName.contains("engage", ignoreCase = true) ||
                haName.contains("fio", ignoreCase = true)
                 || haName.contains("tala", ignoreCase = true)) {
                familyName = DeviceCategory.OTC.value
            }
        }
        return familyName
    }

    private fun setFirmwareVersion(hearingAidSet: HearingAidSet?, mContext: Context) {
        leftFirmware = SharedPrefs.getString(mContext, "HEARING_AID_LEFT_FIRMWARE")
        rightFirmware = SharedPrefs.getString(mContext, "HEARING_AID_RIGHT_FIRMWARE")

        // The device is read only when either cached value is empty, and then both sides are
        // replaced, even the one that was cached.
        if ((leftFirmware.isEmpty() || rightFirmware.isEmpty()) &&
            hearingAidSet?.deviceType == HearingAidSet.DeviceType.HEARING_AIDS) {
            leftFirmware = hearingAidSet?.left?.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW) ?: ""
            rightFirmware = hearingAidSet?.right?.getFirmwareVersion(LucidUUID.FIRMWARE_REVISION_NEW) ?: ""
        } else if ((leftFirmware.isEmpty() || rightFirmware.isEmpty()) &&
            hearingAidSet?.deviceType == HearingAidSet.DeviceType.CHARGING_CASE) {
            // Both sides take the same case firmware characteristic.
            leftFirmware = hearingAidSet.chargingCase!!.getFirmwareVersionChargingCase(
                LucidUUID.PICO_CASE_FIRMWARE) ?: ""
            rightFirmware = hearingAidSet.chargingCase!!.getFirmwareVersionChargingCase(
                LucidUUID.PICO_CASE_FIRMWARE) ?: ""
        }

        // Saved even when empty; later constructions use this cache and skip device reads while
        // both values are non-empty.
        SharedPrefs.save(mContext, "HEARING_AID_LEFT_FIRMWARE", leftFirmware)
        SharedPrefs.save(mContext, "HEARING_AID_RIGHT_FIRMWARE", rightFirmware)
    }
}
