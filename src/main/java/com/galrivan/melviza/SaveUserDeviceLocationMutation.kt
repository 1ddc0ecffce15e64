/*
 * Sends a GraphQL mutation that reports one location fix for each of a left and a right hearing
 * aid: serial number, latitude, longitude and timestamp. Apollo writes the constructor values as
 * variables through the variables adapter and sends the document text. It then reads the reply
 * through the response adapter into Data, whose single field is the server's Boolean result.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.SaveUserDeviceLocationMutation_ResponseAdapter
import com.galrivan.melviza.adapter.SaveUserDeviceLocationMutation_VariablesAdapter
import com.galrivan.melviza.selections.SaveUserDeviceLocationMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Latitudes and longitudes are strings to match the String! variables, and the timestamps are Any
 * because the document declares them as the DateTime! custom scalar.
 */
data class SaveUserDeviceLocationMutation(
  val leftSN: String,
  val rightSN: String,
  val leftLat: String,
  val rightLat: String,
  val leftLong: String,
  val rightLong: String,
  val leftTimestamp: Any,
  val rightTimestamp: Any,
) : Mutation<SaveUserDeviceLocationMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes this instance to the variables adapter, which writes its properties as the JSON
    // variables.
    SaveUserDeviceLocationMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = SaveUserDeviceLocationMutation_ResponseAdapter.Data.obj()

  /**
   * Builds the response root as a data field of the schema's Mutation type, carrying the selection
   * set for this operation.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  )
  .selections(SaveUserDeviceLocationMutationSelections.__root)
  .build()

  data class Data(
    val saveUserDeviceLocation: Boolean,
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String = "a980cf0223c7f0ac214fcc0230f367707526afe5cbac1ff46d003ab52ac570d7"

    const val OPERATION_NAME: String = "SaveUserDeviceLocation"

    /**
     * Each ${'$'} puts a literal dollar sign in the text, so variables appear as $name; left
     * values fill leftHearingAid and right values fill rightHearingAid.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "mutation SaveUserDeviceLocation(${'$'}leftSN: String!, ${'$'}rightSN: String!, ${'$'}leftLat: String!, ${'$'}rightLat: String!, ${'$'}leftLong: String!, ${'$'}rightLong: String!, ${'$'}leftTimestamp: DateTime!, ${'$'}rightTimestamp: DateTime!) { saveUserDeviceLocation(input: { leftHearingAid: { serialNumber: ${'$'}leftSN timeStamp: ${'$'}leftTimestamp geoLocation: { latitude: ${'$'}leftLat longitude: ${'$'}leftLong }  }  rightHearingAid: { serialNumber: ${'$'}rightSN timeStamp: ${'$'}rightTimestamp geoLocation: { latitude: ${'$'}rightLat longitude: ${'$'}rightLong }  }  } ) }"
  }
}
