/*
 * Describes one GraphQL query that asks for a clinic's free appointment times for a given
 * distributor, location, service and date. Apollo reads id(), document() and name() to identify
 * it. It writes the four constructor values as variables through serializeVariables() and parses
 * the reply into Data through adapter(). The result is a single ClinicAvailableTimeSlots holding
 * an optional list of slot strings.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.ClinicAvailableTimeSlotsQuery_ResponseAdapter
import com.galrivan.melviza.adapter.ClinicAvailableTimeSlotsQuery_VariablesAdapter
import com.galrivan.melviza.selections.ClinicAvailableTimeSlotsQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * appointmentDate is typed Any because the document declares it as the DateTime scalar. The value
 * passed must be one the variables adapter can write for that type.
 */
data class ClinicAvailableTimeSlotsQuery(
  val distributorId: Int,
  val locationId: Int,
  val serviceId: Int,
  val appointmentDate: Any,
) : Query<ClinicAvailableTimeSlotsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    ClinicAvailableTimeSlotsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      ClinicAvailableTimeSlotsQuery_ResponseAdapter.Data.obj()

  /**
   * Typed as the schema's Query root, with selections matching { clinicAvailableTimeSlots {
   * timeSlots } }.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(ClinicAvailableTimeSlotsQuerySelections.__root).build()

  data class Data(
    val clinicAvailableTimeSlots: ClinicAvailableTimeSlots,
  ) : Query.Data

  /**
   * timeSlots may be null, which is distinct from an empty list, so callers must handle both.
   */
  data class ClinicAvailableTimeSlots(
    val timeSlots: List<String>?,
  )

  companion object {
    const val OPERATION_ID: String =
        "e11c0b51546b4d807ae2ca8e845b39c31983708bd07d210c3f4fa065814edfa4"

    val OPERATION_DOCUMENT: String
      get() = """query clinicAvailableTimeSlots(${'$'}distributorId: Int!, ${'$'}locationId: Int!, ${'$'}serviceId: Int!, ${'$'}appointmentDate: DateTime!) { clinicAvailableTimeSlots(distributorId: ${'$'}distributorId, locationId: ${'$'}locationId, serviceId: ${'$'}serviceId, appointmentDate: ${'$'}appointmentDate) { timeSlots } }"""

    /**
     * This name starts with a lowercase letter, exactly as in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "clinicAvailableTimeSlots"
  }
}
