/*
 * Defines a GraphQL query that fetches the days a clinic is disabled between two dates for one
 * distributor and location. The Apollo runtime calls serializeVariables to write the four
 * constructor values as variables, then uses adapter() to parse the reply into Data. id, document
 * and name supply the operation's identifier, text and name.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.GetClinicDisabledDaysQuery_ResponseAdapter
import com.galrivan.melviza.adapter.GetClinicDisabledDaysQuery_VariablesAdapter
import com.galrivan.melviza.selections.GetClinicDisabledDaysQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class GetClinicDisabledDaysQuery(
  val distributorId: Int,
  val locationId: Int,
  val fromDate: Any,
  val toDate: Any
) : Query<GetClinicDisabledDaysQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GetClinicDisabledDaysQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetClinicDisabledDaysQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder("data",
      com.galrivan.melviza.type.Query.type).selections(GetClinicDisabledDaysQuerySelections.__root).build()

  data class Data(
    val clinicDisabledDays: ClinicDisabledDays
  ) : Query.Data

  data class ClinicDisabledDays(
    val disabledDays: List<String>?
  )

  companion object {
    const val OPERATION_ID: String =
        "3aa620ca4d43b367dbbb9267a778726b6a0ff95f60ba124f656db13b925a69c1"

    val OPERATION_DOCUMENT: String
      get() = "query getClinicDisabledDays(${'$'}distributorId: Int!, ${'$'}locationId: Int!, ${'$'}fromDate: DateTime!, ${'$'}toDate: DateTime!) { clinicDisabledDays(distributorId: ${'$'}distributorId, locationId: ${'$'}locationId, fromDate: ${'$'}fromDate, toDate: ${'$'}toDate) { disabledDays } }"

    const val OPERATION_NAME: String = "getClinicDisabledDays"
  }
}
