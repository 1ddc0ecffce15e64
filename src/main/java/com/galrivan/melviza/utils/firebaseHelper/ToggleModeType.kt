package com.galrivan.melviza.utils.firebaseHelper

/**
 * Analytics label of the side or mode an action applies to. FIO marks the charging case.
 */
enum class ToggleModeType(val value: String) {
    LEFT("left"),
    RIGHT("right"),
    BOTH("both"),
    SINGLE("single"),
    FIO("fio")
}
