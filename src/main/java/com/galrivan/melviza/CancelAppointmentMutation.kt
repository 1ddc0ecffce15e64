/*
 * Describes a GraphQL mutation that cancels an appointment. The eighteen constructor values become
 * the operation's variables, and serializeVariables writes them as JSON through the variables
 * adapter. The response's data object is read back by adapter() into Data, whose single Boolean is
 * the server's cancelAppointment result. id(), document() and name() pass the companion constants
 * to the Apollo client, and rootField() supplies the field tree built from the selections object.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.CancelAppointmentMutation_ResponseAdapter
import com.galrivan.melviza.adapter.CancelAppointmentMutation_VariablesAdapter
import com.galrivan.melviza.selections.CancelAppointmentMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * startTime, endTime and gUIDCol are typed Any because the document declares them as the custom
 * scalars DateTime and Uuid. Every variable there is marked non-null (!), which matches the
 * non-nullable properties here.
 */
@Suppress("DEPRECATION", "DEPRECATED_SINCE_KOTLIN")
data class CancelAppointmentMutation(
      val appointmentId : Int,
      val appointmentRequestId : Int,
      val origin : String,
      val distributorId : Int,
      val locationId : Int,
      val locationNum : String,
      val serviceId : Int,
      val startTime : Any,
      val endTime : Any,
      val note : String,
      val gUIDCol : Any,
      val appointmentStatus : String,
      val clientId : Int,
      val clientName : String,
      val clientEmail : String,
      val clientPhone : String,
      val clientLocationId : Int,
      val clientFittingCenterId : Int) : Mutation<CancelAppointmentMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Forwards the scalar adapters together with this instance, so the variable values are read
    // from this object's properties.
    CancelAppointmentMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CancelAppointmentMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", type = com.galrivan.melviza.type.Mutation.type
  ).selections(CancelAppointmentMutationSelections.__root).build()

  /**
   * Holds only the non-null Boolean that the mutation's cancelAppointment field returns.
   */
  data class Data(
    val cancelAppointment: Boolean
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String =
        "6c2f7687195b0e75f3832e53097a06c086f778edbc726eb357d5c11ff7f3d260"

    /**
     * The six client variables are nested into a client input object, and clientGUIDCol is always
     * sent as null whatever the instance holds.
     */
    val OPERATION_DOCUMENT: String =
        "mutation cancelAppointment(\$appointmentId: Int!, \$appointmentRequestId: Int!, \$origin: String!, \$distributorId: Int!, \$locationId: Int!, \$locationNum: String!, \$serviceId: Int!, \$startTime: DateTime!, \$endTime: DateTime!, \$note: String!, \$gUIDCol: Uuid!, \$appointmentStatus: String!, \$clientId: Int!, \$clientName: String!, \$clientEmail: String!, \$clientPhone: String!, \$clientLocationId: Int!, \$clientFittingCenterId: Int!) { cancelAppointment(input: { appointmentId: \$appointmentId appointmentRequestId: \$appointmentRequestId origin: \$origin distributorId: \$distributorId locationId: \$locationId locationNum: \$locationNum serviceId: \$serviceId appointmentStatus: \$appointmentStatus startTime: \$startTime endTime: \$endTime note: \$note gUIDCol: \$gUIDCol client: { clientId: \$clientId clientName: \$clientName clientEmail: \$clientEmail clientPhone: \$clientPhone clientLocationId: \$clientLocationId clientFittingCenterId: \$clientFittingCenterId clientGUIDCol: null }  } ) }"

    /**
     * Matches the operation name declared in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "cancelAppointment"
  }
}
