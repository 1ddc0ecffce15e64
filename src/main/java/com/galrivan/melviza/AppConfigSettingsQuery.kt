/*
 * Defines the GraphQL query that takes one required language string and fetches app configuration
 * entries and notification messages. Apollo calls serializeVariables to send the language variable
 * and identifies the operation by document() or id(). It decodes the reply through adapter() into
 * the nested Data, AppConfigSettings, AppConfig and NotificationMessage classes. rootField() ties
 * the Query root type to the generated selections that describe this shape.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.AppConfigSettingsQuery_ResponseAdapter
import com.galrivan.melviza.adapter.AppConfigSettingsQuery_VariablesAdapter
import com.galrivan.melviza.selections.AppConfigSettingsQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The language variable is declared String! in the document, so it must always be supplied.
 */
data class AppConfigSettingsQuery(
  val language: String
) : Query<AppConfigSettingsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    AppConfigSettingsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = AppConfigSettingsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = com.galrivan.melviza.type.Query.type
  )
  .selections(AppConfigSettingsQuerySelections.__root)
  .build()

  /**
   * Only this top-level object is non-null; everything beneath it may be null.
   */
  data class Data(
    val appConfigSettings: AppConfigSettings
  ) : Query.Data

  /**
   * Either list may be null, so callers must check for null before iterating over it.
   */
  data class AppConfigSettings(
    val appConfig: List<AppConfig>?,
    val notificationMessage: List<NotificationMessage>?
  )

  /**
   * An attribute/value pair from the configuration list; either side may be null.
   */
  data class AppConfig(
    val attribute: String?,
    val value: String?
  )

  /**
   * All seven fields are nullable, matching the selection in OPERATION_DOCUMENT field for field.
   */
  data class NotificationMessage(
    val code: String?,
    val title: String?,
    val message: String?,
    val actionName: String?,
    val actionType: String?,
    val actionValue: String?,
    val notificationType: String?
  )

  companion object {
    public const val OPERATION_ID: String =
        "be4e1293c50919f2b250e26ef2eb95f3e767a90b19f814676a14a242941f2f9e"

    /**
     * The ${'$'} template yields a literal dollar so $language reaches the server unchanged.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query AppConfigSettings(${'$'}language: String!) { appConfigSettings(language: ${'$'}language) { appConfig { attribute value } notificationMessage { code title message actionName actionType actionValue notificationType } } }"

    public const val OPERATION_NAME: String = "AppConfigSettings"
  }
}
