/*
 * Describes the GraphQL mutation that books an appointment. The seven constructor values are the
 * operation's variables, which serializeVariables writes to JSON through the variables adapter.
 * The server's reply is read by the adapter returned from adapter() into Data, which holds the new
 * appointment's id. id, document and name identify the operation to the Apollo client, and
 * rootField describes the selected fields starting from the Mutation type.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.BookAppointmentMutation_ResponseAdapter
import com.galrivan.melviza.adapter.BookAppointmentMutation_VariablesAdapter
import com.galrivan.melviza.selections.BookAppointmentMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

public data class BookAppointmentMutation(
  public val distributorId: Int,
  public val locationId: Int,
  public val locationNum: String,
  public val serviceId: Int,
  public val startTime: Any,
  public val endTime: Any,
  public val note: String,
) : Mutation<BookAppointmentMutation.Data> {
  public companion object {
    public const val OPERATION_ID: String = "201fe42c1716538ac4bcd3e8c482c23d262cc414fb60daa0f34232ed09dfed59"

    /**
     * Each variable is declared non-null, matching the non-nullable properties. startTime and
     * endTime are the DateTime scalar, so they are typed Any and written with the given
     * customScalarAdapters.
     */
    public val OPERATION_DOCUMENT: String = "mutation bookAppointment(\$distributorId: Int!, \$locationId: Int!, \$locationNum: String!, \$serviceId: Int!, \$startTime: DateTime!, \$endTime: DateTime!, \$note: String!) { bookAppointment(input: { distributorId: \$distributorId locationId: \$locationId locationNum: \$locationNum serviceId: \$serviceId startTime: \$startTime endTime: \$endTime note: \$note } ) { appointmentId } }"

    public const val OPERATION_NAME: String = "bookAppointment"
  }

  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    BookAppointmentMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads and writes a JSON object.
   */
  public override fun adapter(): Adapter<Data> = BookAppointmentMutation_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  )
  .selections(BookAppointmentMutationSelections.__root)
  .build()

  /**
   * Only appointmentId is requested, and bookAppointment cannot be null.
   */
  public data class Data(
    public val bookAppointment: BookAppointment,
  ) : Mutation.Data

  public data class BookAppointment(
    public val appointmentId: Int,
  )
}
