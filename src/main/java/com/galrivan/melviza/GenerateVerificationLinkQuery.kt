/*
 * Describes a GraphQL query, with no variables, that requests a verification link from the server.
 * The Apollo runtime sends the fixed document and decodes the reply through adapter() into Data,
 * which holds one link string. Because the query carries no state, every instance is
 * interchangeable, and equality is defined by class alone.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.GenerateVerificationLinkQuery_ResponseAdapter
import com.galrivan.melviza.selections.GenerateVerificationLinkQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class GenerateVerificationLinkQuery : Query<GenerateVerificationLinkQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  // The operation has no variables.
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  override fun adapter(): Adapter<Data> = GenerateVerificationLinkQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(
    GenerateVerificationLinkQuerySelections.__root
  ).build()

  /**
   * Any non-null object whose runtime class is exactly this one is equal, since there are no
   * fields to compare.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null) return false
    return  other::class == this::class
  }

  /**
   * The hash uses the class alone, so equal instances always share a hash code, as equals
   * requires.
   */
  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    val generateVerificationLink: GenerateVerificationLink,
  ) : Query.Data

  data class GenerateVerificationLink(
    val link: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "c97dd264974a32895630887c816ecf999d835227446ea2d8687432644fc7afbd"

    /**
     * The only argument, os, is written as the literal "android", which is why serializeVariables
     * writes nothing.
     */
    val OPERATION_DOCUMENT: String = "query GenerateVerificationLink { generateVerificationLink(os: \"android\") { link } }"

    const val OPERATION_NAME: String = "GenerateVerificationLink"
  }
}
