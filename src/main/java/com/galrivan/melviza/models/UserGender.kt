/*
 * Carries a gender label and code through a Parcel as four strings: the constructor pair, then the
 * mutable name and code copies.
 */
package com.galrivan.melviza.models

import android.os.Parcel
import android.os.Parcelable

data class UserGender(val gender: String, val gCode: String) : Parcelable {
    var name = gender
    var code = gCode

    /**
     * Reads in writeToParcel's order; a null read becomes the text "null" through the template.
     * Equality uses only gender and gCode.
     */
    constructor(parcel: Parcel) : this("${parcel.readString()}", "${parcel.readString()}")  {
        name = "${parcel.readString()}"
        code = "${parcel.readString()}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gender)
        parcel.writeString(gCode)
        parcel.writeString(name)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserGender> {
        override fun createFromParcel(parcel: Parcel): UserGender {
            return UserGender(parcel)
        }

        override fun newArray(size: Int): Array<UserGender?> {
            return arrayOfNulls(size)
        }
    }
}
