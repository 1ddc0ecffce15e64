package com.galrivan.melviza.ui.findMyDevice.viewModels

import androidx.lifecycle.ViewModel

/** The model variable of the find-my-hearing-aid layout's data binding. */
class HearingAidLocationViewModel : ViewModel()
