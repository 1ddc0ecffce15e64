package com.galrivan.melviza.utils.data.repositories

import com.galrivan.melviza.utils.data.Resource
import com.galrivan.melviza.utils.data.models.Clinic

interface NearbyClinicListRepository {
    /** Clinics around the point, nearest first. */
    suspend fun getNearbyList(lat: Double, lng: Double): Resource<List<Clinic>>
}
