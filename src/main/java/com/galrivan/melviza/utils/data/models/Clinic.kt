/*
 * Holds one clinic's display data, built from one of three GraphQL query results, together with a
 * cached distance from an origin point. Each data constructor copies the fields and replaces nulls
 * with "", 0, 0.0 or false. It builds fullAddress once the address parts are set, and wraps each
 * non-null store-hours entry in a ClinicStoreHours. The appointment constructor reads every clinic
 * field through a nullable clinic, and also fills the client ID, service name, fitting-centre ID
 * and last-visited date. Callers must call setOrigin before getClinicDistance, because the
 * distance is computed on the first call and then reused.
 */
package com.galrivan.melviza.utils.data.models

import android.location.Location
import com.galrivan.melviza.FavouriteClinicQuery
import com.galrivan.melviza.NearbyClinicsByGeoLocationQuery
import com.galrivan.melviza.ScheduledAppointmentsQuery
import com.melviza.lucidquickscreen.utils.AppUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

class Clinic {
    var isUpdating : Boolean = false
    /**
     * The origin defaults to 0.0 / 0.0, so a distance requested before setOrigin is measured from
     * that point.
     */
    private var originLatitude: Double = 0.0
    private var originLongitude: Double = 0.0
    var locationNum: String = ""
    var name: String = ""
    var address1: String = ""
    var address2: String = ""
    var city: String = ""
    var state: String = ""
    var country: String = ""
    var stateCode: String = ""
    var zip: String = ""
    var phone: String = ""
    var serviceName: String = ""
    var imageURL: String = ""
    var clinicStoreHour: MutableList<ClinicStoreHours> = ArrayList()
    var fullAddress: String = ""
    /**
     * -1.0 marks the distance as not yet computed; getClinicDistance replaces it with a real
     * value.
     */
    private var distance: Double = -1.0
    var distributorId: Int = 0
    var locationId: Int = 0
    var stateId: Int = 0
    var countryId: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var isFavourite: Boolean = false
    var clientID: Int = 0
    var lastVisited: Date? = null
    var fittingCenterId: Int = 0


    /**
     * The data constructors delegate here, so every property initialiser runs before the response
     * fields overwrite them.
     */
    constructor()
    constructor(response: FavouriteClinicQuery.FavouriteClinic): this(){
        this.distributorId = response.distributorId
        this.locationId = response.locationId
        this.locationNum = response.locationNum ?: ""
        this.name = response.name ?: ""
        this.address1 = response.address1 ?: ""
        this.address2 = response.address2 ?: ""
        this.city = response.city ?: ""
        this.state = response.state ?: ""
        this.country = response.country ?: ""
        this.stateId = response.stateId ?: 0
        this.countryId = response.countryId ?: 0
        this.stateCode = response.stateCode ?: ""
        this.zip = response.zip ?: ""
        // This must run after address1, address2, city and stateCode are assigned; called any
        // earlier, it would read the empty defaults.
        this.fullAddress = createAddress()
        this.latitude = response.latitude
        this.longitude = response.longitude
        this.phone = response.phone ?: ""
        this.isFavourite = response.isFavourite
        this.imageURL = response.imageURL ?: ""
        // Null entries inside the list are skipped, so clinicStoreHour can be shorter than the
        // response list.
        if (response.clinicStoreHours != null) {

            response.clinicStoreHours?.forEach { clinicStoreHours ->
                clinicStoreHours?.let {
                    this.clinicStoreHour.add(ClinicStoreHours(it))
                }

            }
        }
    }


    constructor(response: NearbyClinicsByGeoLocationQuery.ClinicsByGeoLocation): this() {
        this.distributorId = response.distributorId
        this.locationId = response.locationId
        this.locationNum = response.locationNum ?: ""
        this.name = response.name ?: ""
        this.address1 = response.address1 ?: ""
        this.address2 = response.address2 ?: ""
        this.city = response.city ?: ""
        this.state = response.state ?: ""
        this.country = response.country ?: ""
        this.stateId = response.stateId ?: 0
        this.countryId  = response.countryId ?: 0
        this.stateCode = response.stateCode ?: ""
        this.zip = response.zip ?: ""
        this.fullAddress = createAddress()
        this.latitude = response.latitude
        this.longitude = response.longitude
        this.phone = response.phone ?: ""
        this.isFavourite = response.isFavourite
        this.imageURL = response.imageURL ?: ""
        if (response.clinicStoreHours != null) {
            response.clinicStoreHours?.forEach { clinicStoreHours ->
                clinicStoreHours?.let {
                    this.clinicStoreHour.add(ClinicStoreHours(it))
                }
            }
        }
    }

    constructor(response: ScheduledAppointmentsQuery.ScheduledAppointment): this() {
        this.distributorId = response.clinic?.distributorId ?: 0
        this.locationId = response.clinic?.locationId ?: 0
        this.locationNum = response.clinic?.locationNum ?: ""
        this.name = response.clinic?.name ?: ""
        this.address1 = response.clinic?.address1 ?: ""
        this.address2 = response.clinic?.address2 ?: ""
        this.city = response.clinic?.city ?: ""
        this.state = response.clinic?.state ?: ""
        this.country = response.clinic?.country ?: ""
        this.stateId = response.clinic?.stateId ?: 0
        this.countryId  = response.clinic?.countryId ?: 0
        this.stateCode = response.clinic?.stateCode ?: ""
        this.zip = response.clinic?.zip ?: ""
        // When the appointment has no clinic, every address part is "", so fullAddress is "" as
        // well.
        this.fullAddress = createAddress()
        this.latitude = response.clinic?.latitude ?: 0.0
        this.longitude = response.clinic?.longitude ?: 0.0
        this.phone = response.clinic?.phone ?: ""
        this.isFavourite = response.clinic?.isFavourite ?: false
        this.clientID = response.clientID ?: 0
        // A null or non-String startTime becomes an empty string before it is parsed with this
        // pattern, which has a literal Z.
        lastVisited = AppUtils.convertLocalizedDateStringToDate((response.startTime as? String).orEmpty(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        this.serviceName = response.serviceName ?: ""
        this.imageURL = response.clinic?.imageURL ?: ""
        // Only this constructor sets fittingCenterId, clientID, serviceName and lastVisited; the
        // other two leave their defaults.
        this.fittingCenterId = response.clinic?.fittingCenterID ?: 0
        if (response.clinic?.clinicStoreHours != null) {

            response.clinic?.clinicStoreHours?.forEach { clinicStoreHours ->
                clinicStoreHours?.let {
                    this.clinicStoreHour.add(ClinicStoreHours(it))
                }

            }
        }
    }

    /**
     * Blank parts are left out, and zip and country are never included. For example, "12 Main St",
     * "", "Springfield", "IL" gives "12 Main St, Springfield, IL".
     */
    private fun createAddress(): String {
        var address = address1
        if (address2.isNotBlank())
            address += ", " + address2
        if (city.isNotBlank())
            address += ", " + city
        if (stateCode.isNotBlank())
            address += ", " + stateCode
        return address
    }

    /**
     * This does not reset the cached distance, so changing the origin after the first
     * getClinicDistance call has no effect on its result.
     */
    fun setOrigin(lat: Double, lng: Double) {
        originLatitude = lat
        originLongitude = lng
    }

    // Distance from the origin in miles, rounded up to one decimal; computed once and cached.
    fun getClinicDistance(): String{
        if (distance == -1.0) {

            // distanceBetween writes the distance in metres into element 0, so an array of size 1
            // is enough.
            FloatArray(1).apply {
                Location.distanceBetween(
                    this@Clinic.originLatitude,
                    this@Clinic.originLongitude,
                    this@Clinic.latitude,
                    this@Clinic.longitude,
                    this
                )
                // Metres are converted to km and then to miles. The value goes through a String so
                // that BigDecimal rounds the printed decimal rather than the binary tail. Rounding
                // UP means 5000 m gives 3.106855, which becomes 3.2, and 1609 m gives 0.9997...,
                // which becomes 1.0.
                distance = BigDecimal((this.first()/1000 * 0.621371).toString()).setScale(1, RoundingMode.UP).toDouble()
            }
        }
        // Produces, for example, "3.2 Mi".
        return "$distance Mi"
    }




}
