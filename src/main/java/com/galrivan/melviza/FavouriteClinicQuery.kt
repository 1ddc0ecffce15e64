/*
 * Defines a GraphQL query, run through Apollo, that takes no variables and fetches the favourite
 * clinics with their addresses, coordinates and daily store hours. The client gets the operation
 * text, name and id from the companion object and builds the root field from the generated
 * selections. It parses the JSON reply through the generated response adapter into Data,
 * FavouriteClinic and ClinicStoreHour. Instances hold no state.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.FavouriteClinicQuery_ResponseAdapter
import com.galrivan.melviza.selections.FavouriteClinicQuerySelections
import com.galrivan.melviza.type.DayOfWeek
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class FavouriteClinicQuery : Query<FavouriteClinicQuery.Data> {
  /**
   * Equality depends only on the class, because the query has no variables, so any two instances
   * are equal and hashCode matches that.
   */
  override fun equals(other: Any?): Boolean = other != null && this::class == other::class

  override fun hashCode(): Int = this::class.hashCode()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun adapter(): Adapter<Data> = FavouriteClinicQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.galrivan.melviza.type.Query.type
  )
   .selections(FavouriteClinicQuerySelections.__root)
   .build()

  /**
   * Writes nothing, since the operation declares no variables.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
  }

  data class Data(
    val favouriteClinic: List<FavouriteClinic>
  ) : Query.Data

  /**
   * Ids, coordinates and isFavourite are non-null, while the text fields, stateId, countryId and
   * clinicStoreHours may be null.
   */
  data class FavouriteClinic(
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
    val zip: String?,
    val latitude: Double,
    val longitude: Double,
    val phone: String?,
    val isFavourite: Boolean,
    val imageURL: String?,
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
    const val OPERATION_ID: String =
        "4c93b84908082f4eb5dad9556f250a9278631aae5ae6f9d56beddfacef8d6fee"

    /**
     * The field names selected here must stay in line with the data classes and the response
     * adapter, or parsing will fail.
     */
    val OPERATION_DOCUMENT: String
      get() = "query FavouriteClinic { favouriteClinic { distributorId locationId locationNum name address1 address2 city state country stateId countryId stateCode zip latitude longitude phone isFavourite imageURL clinicStoreHours { dayId dayOfWeek isOpen openFrom openTo } } }"

    const val OPERATION_NAME: String = "FavouriteClinic"
  }
}
