package com.galrivan.melviza.utils.data.models

import com.galrivan.melviza.FavouriteClinicQuery
import com.galrivan.melviza.NearbyClinicsByGeoLocationQuery
import com.galrivan.melviza.ScheduledAppointmentsQuery

/**
 * Opening hours of a clinic for one day of the week; openFrom and openTo are seconds from
 * midnight, dayOfWeek the day's name (e.g. "MONDAY").
 */
class ClinicStoreHours(
    var dayId: Int,
    var dayOfWeek: String,
    var isOpen: Boolean,
    var openFrom: Double,
    var openTo: Double
) {
    constructor(response: FavouriteClinicQuery.ClinicStoreHour) :
        this(response.dayId, response.dayOfWeek.rawValue, response.isOpen, response.openFrom, response.openTo)

    constructor(response: NearbyClinicsByGeoLocationQuery.ClinicStoreHour) :
        this(response.dayId, response.dayOfWeek.rawValue, response.isOpen, response.openFrom, response.openTo)

    constructor(response: ScheduledAppointmentsQuery.ClinicStoreHour) :
        this(response.dayId, response.dayOfWeek.rawValue, response.isOpen, response.openFrom, response.openTo)
}
