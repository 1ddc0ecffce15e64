package com.galrivan.melviza.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the signed-in user's profile for the profile screen. It stays null until the profile has
 * been loaded.
 */
class UserProfileViewModel : ViewModel() {
    val userProfile = MutableLiveData<UserProfileInfo?>()
}
