/*
 * Holds a gender name and code as mutable strings, both defaulting empty.
 */
package com.galrivan.melviza.models

data class UserProfileGender(
    var name: String = "",
    var code: String = "",
)
