/*
 * Apollo Kotlin GraphQL query that fetches location records for a list of hearing aid serial
 * numbers. The query object carries the serialNumbers variable, which serializeVariables writes
 * through the variables adapter. adapter() parses the response JSON into Data, and rootField()
 * describes the selection tree under the root Query type. id, document and name return the fixed
 * companion constants.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.UserHearingAidLocationQuery_ResponseAdapter
import com.galrivan.melviza.adapter.UserHearingAidLocationQuery_VariablesAdapter
import com.galrivan.melviza.selections.UserHearingAidLocationQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * serialNumbers fills the non-null list variable [String]! in OPERATION_DOCUMENT.
 */
data class UserHearingAidLocationQuery(
  val serialNumbers: List<String>,
) : Query<UserHearingAidLocationQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UserHearingAidLocationQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = UserHearingAidLocationQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  )
  .selections(UserHearingAidLocationQuerySelections.__root)
  .build()

  /**
   * Elements of the list may be null, so callers must skip or handle null entries.
   */
  data class Data(
    val userHearingAidLocation: List<UserHearingAidLocation?>,
  ) : Query.Data

  data class UserHearingAidLocation(
    val deviceName: String?,
    val serialNumber: String?,
    val sideId: Int?,
    val side: String?,
    val hearingAidModel: String?,
    val hearingAidModelName: String?,
    val hearingAidTypeId: String?,
    val lastConnectedTimeStamp: Any?,
    val geoLocation: GeoLocation?,
  )

  /**
   * Coordinates are typed as strings, so callers must parse them before doing any numeric use.
   */
  data class GeoLocation(
    val latitude: String?,
    val longitude: String?,
  )

  companion object {
    /**
     * Returned by id(). If OPERATION_DOCUMENT is edited without regenerating this value, the two
     * no longer match.
     */
    const val OPERATION_ID: String = "8b09f72ebbdf35261604f5fc5823c9902e319a539b7944762935afe1116a2913"

    /**
     * ${'$'} writes a literal dollar sign, because a bare $ would start a Kotlin string template.
     */
    val OPERATION_DOCUMENT: String = """
        query UserHearingAidLocation(${'$'}serialNumbers: [String]!) { userHearingAidLocation(input: { serialNumbers: ${'$'}serialNumbers } ) { deviceName serialNumber sideId side hearingAidModel hearingAidModelName hearingAidTypeId lastConnectedTimeStamp geoLocation { latitude longitude } } }
    """.trimIndent()

    const val OPERATION_NAME: String = "UserHearingAidLocation"
  }
}
