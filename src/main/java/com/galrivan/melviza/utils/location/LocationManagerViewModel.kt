/*
 * Fetches the user's current location for a screen and exposes it through userLocation.
 * getUserLocation checks that location services are on and foreground permission is granted, then
 * launches in viewModelScope, awaits GetLocationUseCase and posts the result, which may be null.
 * If either check fails, userLocation keeps its previous value.
 */
package com.galrivan.melviza.utils.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrivan.melviza.utils.data.usecase.GetLocationUseCase

import javax.inject.Inject

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class LocationManagerViewModel @Inject constructor(
  private val locationUseCase: GetLocationUseCase
): ViewModel() {
  //Data Source
  var userLocation = MutableLiveData<Location?>(null)

  fun getUserLocation(activity: Activity){
    getLocation(activity)
  }

  @SuppressLint("NewApi")
  private fun getLocation(activity: Activity): Location? {
    if(
      LocationPermissions.isLocationServiceOn(activity) &&
      LocationPermissions.isForegroundLocationPermissionAllowed(activity.baseContext)
    ){
      viewModelScope.launch {
        val location = getUserGeoLocation(context = activity.baseContext)
        userLocation.postValue(location)
      }
    }
    return null
  }

  private suspend fun getUserGeoLocation(context: Context): Location?{
    return locationUseCase.execute(context)
  }
}
