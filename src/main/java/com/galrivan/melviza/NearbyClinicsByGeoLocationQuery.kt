/*
 * Describes a GraphQL query that fetches clinics near a given latitude and longitude, and the
 * typed shape of its answer. The two coordinates become the query's variables, and the companion
 * object supplies the operation text, name and id. The response adapter turns the returned JSON
 * into Data: a list of clinics, each with optional weekly store hours.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.NearbyClinicsByGeoLocationQuery_ResponseAdapter
import com.galrivan.melviza.adapter.NearbyClinicsByGeoLocationQuery_VariablesAdapter
import com.galrivan.melviza.selections.NearbyClinicsByGeoLocationQuerySelections
import com.galrivan.melviza.type.DayOfWeek
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException

data class NearbyClinicsByGeoLocationQuery(
  val latitude: Double,
  val longitude: Double
) : Query<NearbyClinicsByGeoLocationQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * obj() wraps the generated Data adapter so it reads one JSON object into a non-null Data.
   */
  override fun adapter(): Adapter<Data> = NearbyClinicsByGeoLocationQuery_ResponseAdapter.Data.obj()

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Writes latitude and longitude as the query's variables. The document declares both as
    // non-null Float!, so both are always sent.
    NearbyClinicsByGeoLocationQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * The root is a field named "data" of the schema's Query type, carrying the generated selection
   * tree for this operation.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(NearbyClinicsByGeoLocationQuerySelections.__root).build()

  data class Data(
    val clinicsByGeoLocation: List<ClinicsByGeoLocation>
  ) : Query.Data

  /**
   * Nullability follows the selection. Only the two ids, the coordinates and isFavourite are
   * guaranteed present.
   */
  data class ClinicsByGeoLocation(
    val distributorId: Int,
    val locationId: Int,
    val locationNum: String?,
    val name: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val stateId: Int?,
    val countryId: Int?,
    val stateCode: String?,
    val imageURL: String?,
    val zip: String?,
    val latitude: Double,
    val longitude: Double,
    val phone: String?,
    val isFavourite: Boolean,
    val clinicStoreHours: List<ClinicStoreHour>?
  )

  data class ClinicStoreHour(
    val dayId: Int,
    val dayOfWeek: DayOfWeek,
    val isOpen: Boolean,
    val openFrom: Double,
    val openTo: Double
  )

  companion object {
    const val OPERATION_ID: String = "374e81b1188679999739e528a4994f670360100a91faf3a3946d35f29b510703"

    /**
     * The \$ escapes keep a literal dollar sign, so the text declares $latitude and $longitude as
     * GraphQL variables.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "query NearbyClinicsByGeoLocation(\$latitude: Float!, \$longitude: Float!) { clinicsByGeoLocation(latitude: \$latitude, longitude: \$longitude) { distributorId locationId locationNum name address1 address2 city state country stateId countryId stateCode imageURL zip latitude longitude phone isFavourite clinicStoreHours { dayId dayOfWeek isOpen openFrom openTo } } }"

    const val OPERATION_NAME: String = "NearbyClinicsByGeoLocation"
  }
}
