/*
 * Describes a GraphQL query that asks the server for a password reset link for one email address.
 * The Apollo runtime calls serializeVariables to write the email and sends the document text from
 * document(). It then decodes the reply through adapter() into Data, which holds a single link
 * string. rootField() supplies the selection tree under the schema's Query type so that the
 * response can be read and written by field.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.GenerateResetPasswordLinkQuery_ResponseAdapter
import com.galrivan.melviza.adapter.GenerateResetPasswordLinkQuery_VariablesAdapter
import com.galrivan.melviza.selections.GenerateResetPasswordLinkQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * As a data class, two queries with the same email are equal and hash alike.
 */
data class GenerateResetPasswordLinkQuery(
  val email: String,
) : Query<GenerateResetPasswordLinkQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The variables adapter receives the whole query object and writes its email field.
    GenerateResetPasswordLinkQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GenerateResetPasswordLinkQuery_ResponseAdapter.Data.obj()

  /**
   * The root field is named "data" and typed as the schema Query, with the selections taken from
   * GenerateResetPasswordLinkQuerySelections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(
    GenerateResetPasswordLinkQuerySelections.__root
  ).build()

  data class Data(
    val generateResetPasswordLink: GenerateResetPasswordLink,
  ) : Query.Data

  data class GenerateResetPasswordLink(
    val link: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "cd63589620db7be16773b24fac33d9a49e228546c6f0f1490dd00aecf3240029"

    /**
     * The os argument is fixed to "android" in the text, so only the email varies per request; the
     * escaped dollar signs keep $email literal in the Kotlin string.
     */
    val OPERATION_DOCUMENT: String = "query GenerateResetPasswordLink(\$email: String!) { generateResetPasswordLink(email: \$email, os: \"android\") { link } }"

    const val OPERATION_NAME: String = "GenerateResetPasswordLink"
  }
}
