/*
 * Defines the GraphQL mutation that sends four required variables to the server's
 * addOrRemoveFavouriteClinic field and gets back a single Boolean. The Apollo runtime calls
 * serializeVariables to write this object's properties as the JSON variables and sends document()
 * or id() to name the operation. It then reads the reply through adapter() into Data. rootField()
 * pairs the Mutation root type with the generated selections so the runtime knows the response
 * shape.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.AddOrRemoveFavouriteClinicMutation_ResponseAdapter
import com.galrivan.melviza.adapter.AddOrRemoveFavouriteClinicMutation_VariablesAdapter
import com.galrivan.melviza.selections.AddOrRemoveFavouriteClinicMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Each property feeds one non-null variable in OPERATION_DOCUMENT, so none of them can be null;
 * isRemoved selects between adding and removing.
 */
data class AddOrRemoveFavouriteClinicMutation(
  val distributorId: Int,
  val locationId: Int,
  val locationNumber: String,
  val isRemoved: Boolean
) : Mutation<AddOrRemoveFavouriteClinicMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // The variables adapter writes each property of this instance under the matching variable
    // name.
    AddOrRemoveFavouriteClinicMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      AddOrRemoveFavouriteClinicMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = com.galrivan.melviza.type.Mutation.type
  )
  .selections(AddOrRemoveFavouriteClinicMutationSelections.__root)
  .build()

  /**
   * The field is selected with no sub-fields and is non-null, so the reply is a plain Boolean.
   */
  data class Data(
    val addOrRemoveFavouriteClinic: Boolean
  ) : Mutation.Data

  companion object {
    public const val OPERATION_ID: String =
        "4b001cd02b3222ff544b22682dfcf570344516e2bd672945a585f4d7aec77e8d"

    /**
     * The ${'$'} template emits a literal dollar sign, keeping $distributorId and the other
     * variable names out of Kotlin string interpolation; the four variables are packed into one
     * inline input object.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation AddOrRemoveFavouriteClinic(${'$'}distributorId: Int!, ${'$'}locationId: Int!, ${'$'}locationNumber: String!, ${'$'}isRemoved: Boolean!) { addOrRemoveFavouriteClinic(input: { distributorId: ${'$'}distributorId locationId: ${'$'}locationId locationNumber: ${'$'}locationNumber isRemoved: ${'$'}isRemoved } ) }"

    public const val OPERATION_NAME: String = "AddOrRemoveFavouriteClinic"
  }
}
