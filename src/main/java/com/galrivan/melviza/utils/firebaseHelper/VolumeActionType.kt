package com.galrivan.melviza.utils.firebaseHelper

/**
 * Analytics label of the volume bar that was changed.
 */
enum class VolumeActionType(val value: String) {
    LEFT("left"),
    RIGHT("right"),
    BOTH("both")
}
