/*
 * Describes a GraphQL mutation that reports a named event with a string payload and reads back a
 * Boolean status. An instance holds eventName and data, and serializeVariables writes both through
 * the variables adapter. The operation text then nests them in an inline input object for
 * eventTracking. The response adapter parses the reply into Data wrapping one EventTracking.
 * rootField binds the selections to the schema's Mutation type.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.EventTrackingMutation_ResponseAdapter
import com.galrivan.melviza.adapter.EventTrackingMutation_VariablesAdapter
import com.galrivan.melviza.selections.EventTrackingMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class EventTrackingMutation(
  val eventName: String,
  val `data`: String,
) : Mutation<EventTrackingMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    EventTrackingMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = EventTrackingMutation_ResponseAdapter.Data
      .obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  ).selections(EventTrackingMutationSelections.__root).build()

  data class Data(
    val eventTracking: EventTracking,
  ) : Mutation.Data

  data class EventTracking(
    val status: Boolean,
  )

  companion object {
    const val OPERATION_ID: String =
        "836198528c67695648a8bd30909f04e88e4165264e5ee843b7a02603a765260b"

    /**
     * Both variables are declared String!, so the server rejects nulls, and the Kotlin properties
     * are likewise non-nullable. The escaped dollar signs keep Kotlin from interpolating them.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation EventTracking(\$eventName: String!, \$data: String!) { eventTracking(input: { eventName: \$eventName data: \$data } ) { status } }"

    const val OPERATION_NAME: String = "EventTracking"
  }
}
