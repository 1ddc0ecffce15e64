/*
 * Holds a person's profile as mutable fields that all have defaults, so an instance can start
 * empty and be filled in later.
 */
package com.galrivan.melviza.models

import com.apollographql.apollo3.api.Optional

/**
 * addressId and phoneId stay Optional.Absent until set, and nothing here keeps genderCode in step
 * with gender.code.
 */
data class UserProfileInfo(
    var personId: Int = 0,
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var dob: String = "",
    var gender: UserProfileGender = UserProfileGender("", ""),
    var addressId: Optional<Int> = Optional.Absent,
    var address: String = "",
    var countryCode: String = "",
    var country: String = "",
    var stateCode: String = "",
    var state: String = "",
    var city: String = "",
    var zipcode: String = "",
    var phoneId: Optional<Int> = Optional.Absent,
    var phone: String = "",
    var phoneCountryISOCode: String = "",
    var genderCode: String = "",
)
