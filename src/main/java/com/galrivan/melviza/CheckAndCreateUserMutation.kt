/*
 * Describes one GraphQL mutation that sends a user's identity and device details and reads back
 * the user's status. The Apollo runtime identifies the request through id(), document() and
 * name(). It writes the constructor values as variables with serializeVariables(), then turns the
 * JSON reply into Data through adapter(). rootField() describes the same selection set for the
 * runtime. The reply nests from Data to CheckandCreateUser to an optional User.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.CheckAndCreateUserMutation_ResponseAdapter
import com.galrivan.melviza.adapter.CheckAndCreateUserMutation_VariablesAdapter
import com.galrivan.melviza.selections.CheckAndCreateUserMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class CheckAndCreateUserMutation(
  val userId: String,
  val username: String,
  val verified: Boolean,
  val phoneModelName: String,
  val oSVersion: String,
  val appVersion: String,
  val language: String,
  val token: String,
) : Mutation<CheckAndCreateUserMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes all eight constructor values as JSON variables. Each one is declared non-null (String!
   * or Boolean!) in the document, so none may be omitted.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CheckAndCreateUserMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the response adapter so that it reads one JSON object into Data.
   */
  override fun adapter(): Adapter<Data> =
      CheckAndCreateUserMutation_ResponseAdapter.Data.obj()

  /**
   * The root field is named "data" and typed as the schema's Mutation. Its selection tree must
   * mirror the selection set inside OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  ).selections(CheckAndCreateUserMutationSelections.__root).build()

  data class Data(
    val checkandCreateUser: CheckandCreateUser,
  ) : Mutation.Data

  /**
   * user is nullable, so a reply may carry the userId and isCustomerExists flags with no User
   * details.
   */
  data class CheckandCreateUser(
    val userId: Int,
    val isCustomerExists: Boolean,
    val user: User?,
  )

  data class User(
    val personId: Int,
    val firstName: String?,
    val lastName: String?,
    val birthDate: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "369a0d7215f4da375704aee408b46918daa1e30a725e495cb1ac9302244ba832"

    /**
     * The document fixes oS and the "OS" metadata entry to "Android". Only the other five metadata
     * values come from variables. Each ${'$'} yields a literal dollar sign inside the raw string.
     */
    val OPERATION_DOCUMENT: String
      get() = """mutation CheckAndCreateUser(${'$'}userId: String!, ${'$'}username: String!, ${'$'}verified: Boolean!, ${'$'}phoneModelName: String!, ${'$'}oSVersion: String!, ${'$'}appVersion: String!, ${'$'}language: String!, ${'$'}token: String!) { checkandCreateUser(input: { userId: ${'$'}userId username: ${'$'}username verified: ${'$'}verified oS: "Android" userMetaData: [{ attribute: "OS" value: "Android" } ,{ attribute: "Phone Model Name" value: ${'$'}phoneModelName } ,{ attribute: "OS Version" value: ${'$'}oSVersion } ,{ attribute: "App Version" value: ${'$'}appVersion } ,{ attribute: "Language" value: ${'$'}language } ,{ attribute: "FCM Token" value: ${'$'}token } ] } ) { userId isCustomerExists user { personId firstName lastName birthDate } } }"""

    /**
     * Must match the operation name written in OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "CheckAndCreateUser"
  }
}
