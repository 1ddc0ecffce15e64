/*
 * Holds the program id selected on each side of a hearing aid set as two ints that Gson or a
 * Parcel can carry. The set-based constructor derives each side independently: with a charging
 * case it takes the first entry of the case's preset order for that side, but only if that id
 * appears in ProgramHelper's list for that side. Without a case it reads the ear piece's active
 * program characteristic. A side with nothing found gets 0, while an instance from the empty
 * constructor keeps -1.
 */
package com.galrivan.melviza.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.galrivan.melviza.bluetooth.LucidUUID
import com.galrivan.melviza.utils.ProgramHelper

class ProgramData() : Parcelable {
    var left = -1
    var right = -1

    constructor(hearingAidSet: HearingAidSet, context: Context) : this() {
        left = getLeft(hearingAidSet, context)
        right = getRight(hearingAidSet, context)
    }

    /**
     * Reads left then right, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        left = parcel.readInt()
        right = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(left)
        parcel.writeInt(right)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgramData> {
        override fun createFromParcel(parcel: Parcel): ProgramData {
            return ProgramData(parcel)
        }

        override fun newArray(size: Int): Array<ProgramData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Get left program ID
     */
    private fun getLeft(hearingAidSet: HearingAidSet, context: Context): Int {
        // The case branch wins even when ear pieces are present. Example: order [3, 1] with id 3
        // in the list returns 3; if 3 is not listed, 0 is returned.
        if (hearingAidSet.chargingCase != null) {
            val leftSequence =
                hearingAidSet.chargingCase?.getPresetAssignmentSequence(LucidUUID.PICO_LEFT_PROGRAM_ORDER)
            if (leftSequence != null && leftSequence.isNotEmpty()) {
                val programsLeft = ProgramHelper.getChargerProgramListLeft(context, hearingAidSet)
                for (program in programsLeft) {
                    if (program.programID == leftSequence.getOrNull(0)) {
                        return program.programID
                    }
                }
            }
        } else if (hearingAidSet.left != null) {
            val left =
                hearingAidSet.left!!.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID)
            // -1 from the characteristic reader counts as no value and falls through to 0.
            if (left != -1) {
                return left
            }
        }
        return 0
    }

    /**
     * Get right program ID
     */
    private fun getRight(hearingAidSet: HearingAidSet, context: Context): Int {
        // Mirrors getLeft with the right-side order, program list and ear piece.
        if (hearingAidSet.chargingCase != null) {
            val rightSequence =
                hearingAidSet.chargingCase?.getPresetAssignmentSequence(LucidUUID.PICO_RIGHT_PROGRAM_ORDER)
            if (rightSequence != null && rightSequence.isNotEmpty()) {
                val programsRight = ProgramHelper.getChargerProgramListRight(context, hearingAidSet)
                for (program in programsRight) {
                    if (program.programID == rightSequence.getOrNull(0)){
                        return program.programID
                    }
                }
            }
        } else if (hearingAidSet.right != null) {
            val right =
                hearingAidSet.right!!.getCharacteristicValueInt(LucidUUID.CHARACTERISTIC_ACTIVE_PROGRAM_ID)
            if (right != -1) {
                return right
            }
        }
        return 0
    }
}
