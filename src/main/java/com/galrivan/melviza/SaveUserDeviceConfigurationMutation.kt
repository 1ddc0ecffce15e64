/*
 * Describes one GraphQL mutation that uploads a user's hearing-aid and phone configuration and
 * returns the id the server assigns to it. The Apollo runtime asks this class for its id, name and
 * document text. It writes the constructor values as variables through the variables adapter and
 * reads the reply through the response adapter into Data. The document places most variables
 * straight into the input object, but packs the phone, OS, app, language, token and
 * location-permission values into userMetaData attribute/value pairs.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.SaveUserDeviceConfigurationMutation_ResponseAdapter
import com.galrivan.melviza.adapter.SaveUserDeviceConfigurationMutation_VariablesAdapter
import com.galrivan.melviza.selections.SaveUserDeviceConfigurationMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Every property is a non-null String, matching the String! declarations in the document, so the
 * caller must pass values such as latitude and longitude as text.
 */
data class SaveUserDeviceConfigurationMutation(
  val deviceName: String,
  val rightSN: String,
  val leftSN: String,
  val hearingAidModel: String,
  val hearingAidTypeId: String,
  val audionEQ: String,
  val program: String,
  val shape: String,
  val hearingAidModelName: String,
  val phoneModelName: String,
  val oSVersion: String,
  val appVersion: String,
  val language: String,
  val token: String,
  val latitude: String,
  val longitude: String,
  val locationPermission: String,
  val leftFirmwareVersion: String,
  val rightFirmwareVersion: String
) : Mutation<SaveUserDeviceConfigurationMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // The whole instance goes to the variables adapter, so each $variable in the document must
    // match a value that adapter writes.
    SaveUserDeviceConfigurationMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() reads the reply as a JSON object, which is expected to contain
   * saveUserDeviceConfiguration with an id.
   */
  override fun adapter(): Adapter<Data> = SaveUserDeviceConfigurationMutation_ResponseAdapter.Data.obj()

  /**
   * Describes the reply as a field named data of the schema's Mutation type, with its child fields
   * taken from the generated selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  )
  .selections(SaveUserDeviceConfigurationMutationSelections.__root)
  .build()

  /**
   * Holds only the id selected in the document, and it is a non-null Int.
   */
  data class SaveUserDeviceConfiguration(
    val id: Int
  )

  data class Data(
    val saveUserDeviceConfiguration: SaveUserDeviceConfiguration
  ) : Mutation.Data

  companion object {
    const val OPERATION_ID: String =
        "61a957d27b72e311a239896fe59b8326f6541e21c2df54dcb7b57479c926bb60"

    const val OPERATION_NAME: String = "SaveUserDeviceConfiguration"

    /**
     * caseSN is always sent as an empty string and the OS attribute as "Android". Neither is a
     * variable, so changing them means editing this text. For example, a language value of "en" is
     * sent as { attribute: "Language" value: "en" }.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation SaveUserDeviceConfiguration(\$deviceName: String!, \$rightSN: String!, \$leftSN: String!, \$hearingAidModel: String!, \$hearingAidTypeId: String!, \$audionEQ: String!, \$program: String!, \$shape: String!, \$hearingAidModelName: String!, \$phoneModelName: String!, \$oSVersion: String!, \$appVersion: String!, \$language: String!, \$token: String!, \$latitude: String!, \$longitude: String!, \$locationPermission: String!, \$leftFirmwareVersion: String!, \$rightFirmwareVersion: String!) { saveUserDeviceConfiguration(input: { deviceName: \$deviceName rightSN: \$rightSN leftSN: \$leftSN caseSN: \"\" hearingAidModelName: \$hearingAidModelName hearingAidModel: \$hearingAidModel hearingAidTypeId: \$hearingAidTypeId leftFirmwareVersion: \$leftFirmwareVersion rightFirmwareVersion: \$rightFirmwareVersion audionEQ: \$audionEQ program: \$program shape: \$shape geoLocation: { latitude: \$latitude longitude: \$longitude }  userMetaData: [{ attribute: \"Phone Model Name\" value: \$phoneModelName } ,{ attribute: \"OS Version\" value: \$oSVersion } ,{ attribute: \"App Version\" value: \$appVersion } ,{ attribute: \"OS\" value: \"Android\" } ,{ attribute: \"Language\" value: \$language } ,{ attribute: \"FCM Token\" value: \$token } ,{ attribute: \"Location Permission\" value: \$locationPermission } ] } ) { id } }"
  }
}
