/*
 * Defines a GraphQL query for the Apollo Kotlin runtime that sends a code and a language and reads
 * back a list of states. The runtime writes the two variables with serializeVariables, sends the
 * query text from document() or the id from id(), and parses the reply into Data through
 * adapter(), guided by rootField().
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.StatesByCountryCodeQuery_ResponseAdapter
import com.galrivan.melviza.adapter.StatesByCountryCodeQuery_VariablesAdapter
import com.galrivan.melviza.selections.StatesByCountryCodeQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

data class StatesByCountryCodeQuery(
  val code: String,
  val language: String,
) : Query<StatesByCountryCodeQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes code and language as JSON variables; both are non-null, matching the String!
   * declarations in the query text.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit = StatesByCountryCodeQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = StatesByCountryCodeQuery_ResponseAdapter.Data.obj()

  /**
   * Root field "data" of the schema Query type, carrying the selection set from __root, which lets
   * the runtime walk the response fields.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = com.galrivan.melviza.type.Query.type
  ).selections(
    selections = StatesByCountryCodeQuerySelections.__root
  ).build()

  /**
   * The list itself is never null, but its entries may be, so callers must skip null elements.
   */
  data class Data(
     val statesByCountryCode: List<StatesByCountryCode?>,
  ) : Query.Data

  data class StatesByCountryCode(
     val id: Int,
     val name: String?,
     val code: String?,
  )

  companion object {
    const val OPERATION_ID: String = "8400f1c823f25a9aba289f6acd174e14b5bebe19c76555b57f160cb62e2381f8"

    const val OPERATION_NAME: String = "statesByCountryCode"

    /**
     * ${'$'} emits a literal dollar sign, because a bare $code would be read as a Kotlin string
     * template.
     */
    val OPERATION_DOCUMENT: String =
        "query statesByCountryCode(${'$'}code: String!, ${'$'}language: String!) { statesByCountryCode(code: ${'$'}code, language: ${'$'}language) { id name code } }"
  }
}
