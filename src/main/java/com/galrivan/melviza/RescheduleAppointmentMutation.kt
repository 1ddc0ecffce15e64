/*
 * An Apollo Kotlin mutation that carries nineteen values describing a rescheduled appointment and
 * its client, and yields one Boolean result. Apollo calls serializeVariables to write the
 * constructor values as JSON variables through a generated adapter and sends the fixed document
 * text. It then reads the reply into Data with the response adapter, guided by the selection tree
 * from rootField. id, document and name only return the companion constants.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.RescheduleAppointmentMutation_ResponseAdapter
import com.galrivan.melviza.adapter.RescheduleAppointmentMutation_VariablesAdapter
import com.galrivan.melviza.selections.RescheduleAppointmentMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * startTime, endTime and gUIDCol are typed Any because the document declares them as the DateTime
 * and Uuid scalars, so their JSON form is left to the variables adapter and the
 * CustomScalarAdapters it receives.
 */
data class RescheduleAppointmentMutation(
  val appointmentId: Int,
  val appointmentRequestId: Int,
  val distributorId: Int,
  val locationId: Int,
  val locationNum: String,
  val fittingCenterID: Int,
  val serviceId: Int,
  val startTime: Any,
  val endTime: Any,
  val origin: String,
  val appointmentStatus: String,
  val note: String,
  val gUIDCol: Any,
  val clientId: Int,
  val clientName: String,
  val clientEmail: String,
  val clientPhone: String,
  val clientLocationId: Int,
  val clientFittingCenterId: Int,
) : Mutation<RescheduleAppointmentMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The adapter receives this whole instance, so each constructor property must match a variable
   * declared in OPERATION_DOCUMENT, where all of them are non-null.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit = RescheduleAppointmentMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = RescheduleAppointmentMutation_ResponseAdapter.Data.obj()

  /**
   * The root is named data and typed with the schema's Mutation type, which is distinct from the
   * Apollo Mutation interface this class implements.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
          name = "data",
          type = com.galrivan.melviza.type.Mutation.type
      )
      .selections(RescheduleAppointmentMutationSelections.__root)
      .build()

  companion object {
    const val OPERATION_ID: String = "a5e8b5d309ff73d5d3d1a21867678b88f099a286bd248cddd722c97209f3ae81"

    // The six client values are nested in a client object inside input, while the rest sit
    // directly in input; each ${'$'} puts a literal dollar sign into the raw string.
    val OPERATION_DOCUMENT: String =
      """mutation rescheduleAppointment(${'$'}appointmentId: Int!, ${'$'}appointmentRequestId: Int!, ${'$'}distributorId: Int!, ${'$'}locationId: Int!, ${'$'}locationNum: String!, ${'$'}fittingCenterID: Int!, ${'$'}serviceId: Int!, ${'$'}startTime: DateTime!, ${'$'}endTime: DateTime!, ${'$'}origin: String!, ${'$'}appointmentStatus: String!, ${'$'}note: String!, ${'$'}gUIDCol: Uuid!, ${'$'}clientId: Int!, ${'$'}clientName: String!, ${'$'}clientEmail: String!, ${'$'}clientPhone: String!, ${'$'}clientLocationId: Int!, ${'$'}clientFittingCenterId: Int!) { rescheduleAppointment(input: { appointmentId: ${'$'}appointmentId appointmentRequestId: ${'$'}appointmentRequestId distributorId: ${'$'}distributorId locationId: ${'$'}locationId locationNum: ${'$'}locationNum fittingCenterID: ${'$'}fittingCenterID serviceId: ${'$'}serviceId startTime: ${'$'}startTime endTime: ${'$'}endTime origin: ${'$'}origin appointmentStatus: ${'$'}appointmentStatus note: ${'$'}note gUIDCol: ${'$'}gUIDCol client: { clientId: ${'$'}clientId clientName: ${'$'}clientName clientEmail: ${'$'}clientEmail clientPhone: ${'$'}clientPhone clientLocationId: ${'$'}clientLocationId clientFittingCenterId: ${'$'}clientFittingCenterId }  } ) }"""

    const val OPERATION_NAME: String = "rescheduleAppointment"
  }

  /**
   * The field is a non-null Boolean, matching the single field the document selects.
   */
  data class Data(
    val rescheduleAppointment: Boolean,
  ) : Mutation.Data
}
