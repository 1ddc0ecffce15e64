/*
 * Defines a GraphQL query for the Apollo Kotlin runtime that sends a product and a language and
 * reads back a list of tutorials. The runtime writes the variables with serializeVariables, sends
 * the query text or id, and parses the reply into Data through adapter() and rootField().
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.TutorialsQuery_ResponseAdapter
import com.galrivan.melviza.adapter.TutorialsQuery_VariablesAdapter
import com.galrivan.melviza.selections.TutorialsQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter

data class TutorialsQuery(
  val product: String,
  val language: String,
) : Query<TutorialsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes product and language as JSON variables, both required by the String! declarations in
   * the query text.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit = TutorialsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun adapter(): Adapter<Data> = TutorialsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = com.galrivan.melviza.type.Query.type
  ).selections(
    selections = TutorialsQuerySelections.__root
  ).build()

  /**
   * Unlike the states query, the tutorial entries here are non-null, though the list may be empty.
   */
  data class Data(
     val tutorials: List<Tutorial>,
  ) : Query.Data

  /**
   * Only sequenceNo is guaranteed present; every other field may be null and needs a fallback when
   * shown.
   */
  data class Tutorial(
     val title: String?,
     val description: String?,
     val sequenceNo: Int,
     val videoURL: String?,
     val thumbnailImageURL: String?,
     val webURL: String?,
     val oS: String?,
     val product: String?,
  )

  companion object {
    const val OPERATION_ID: String = "486a1b14826d47767bf75a276d7cfc20d0016e85422fcffb2f4a1d018b3b7e33"

    const val OPERATION_NAME: String = "tutorials"

    /**
     * oS is fixed to "Android" inside the input object, so only product and language vary between
     * requests.
     */
    val OPERATION_DOCUMENT: String =
        "query tutorials(${'$'}product: String!, ${'$'}language: String!) { tutorials(input: { oS: \"Android\" product: ${'$'}product language: ${'$'}language } ) { title description sequenceNo videoURL thumbnailImageURL webURL oS product } }"
  }
}
