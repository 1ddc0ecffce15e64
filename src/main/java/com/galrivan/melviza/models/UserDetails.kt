package com.galrivan.melviza.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The sign-up details collected over the two sign-up screens, handed from one to the next as a
 * Parcelable. Every string starts empty.
 */
class UserDetails() : Parcelable {
    var firstName = ""
    var lastName = ""
    var dob = ""
    var gender: UserGender? = null
    var genderCode = ""
    var phone = ""
    var address = ""
    var city = ""
    var state = ""
    var country = ""
    var zipcode = ""

    /**
     * Reads the strings in writeToParcel order, then the gender. A null string is read back as "".
     */
    constructor(parcel: Parcel) : this() {
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        dob = parcel.readString() ?: ""
        genderCode = parcel.readString() ?: ""
        phone = parcel.readString() ?: ""
        address = parcel.readString() ?: ""
        city = parcel.readString() ?: ""
        state = parcel.readString() ?: ""
        country = parcel.readString() ?: ""
        zipcode = parcel.readString() ?: ""
        if (parcel.readInt() == 1) gender = UserGender(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(dob)
        parcel.writeString(genderCode)
        parcel.writeString(phone)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(country)
        parcel.writeString(zipcode)
        parcel.writeInt(if (gender != null) 1 else 0)
        gender?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserDetails> {
        override fun createFromParcel(parcel: Parcel): UserDetails {
            return UserDetails(parcel)
        }

        override fun newArray(size: Int): Array<UserDetails?> {
            return arrayOfNulls(size)
        }
    }
}
