/*
 * Describes a GraphQL query that fetches the list of countries for one language, built on Apollo
 * Kotlin's Query contract. An instance carries only the language variable, which
 * serializeVariables hands to the variables adapter when the request is built. The response
 * adapter parses the reply into Data, and each entry becomes a Country in which every field except
 * id may be null. rootField anchors the selection tree at the schema's Query type. id, document
 * and name expose the companion constants that identify the operation.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.CountriesQuery_ResponseAdapter
import com.galrivan.melviza.adapter.CountriesQuery_VariablesAdapter
import com.galrivan.melviza.selections.CountriesQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class CountriesQuery(
  val language: String,
) : Query<CountriesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit {
    CountriesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the object adapter so the whole response object is read into a single Data value.
   */
  override fun adapter(): Adapter<Data> = CountriesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(CountriesQuerySelections.__root).build()

  data class Data(
    val countries: List<Country>,
  ) : Query.Data

  data class Country(
    val id: Int,
    val name: String?,
    val codeISO2: String?,
    val codeISO3: String?,
    /**
     * Country calling code
     */
    val phoneCode: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "f54426a64db41b3112f940111d2402c4e76d077e9ff14a401648fe82a6a070ee"

    /**
     * The backslash escapes stop Kotlin from interpolating $language, so the text keeps the
     * GraphQL variable reference that must match the serialized variable name.
     */
    val OPERATION_DOCUMENT: String
      get() = "query countries(\$language: String!) { countries(language: \$language) { id name codeISO2 codeISO3 phoneCode } }"

    const val OPERATION_NAME: String = "countries"
  }
}
