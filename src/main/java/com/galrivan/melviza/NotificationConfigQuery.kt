/*
 * Describes one GraphQL query that takes four required strings and reads a notification
 * configuration with optional appointment details. The constructor's four properties are the query
 * variables. Apollo runtime calls on the Query interface supply the operation text, its id and
 * name, and serialize the variables through the generated variables adapter. The response is
 * parsed by the generated response adapter into the nested Data, NotificationConfig, Appointment,
 * Completed and Upcoming classes.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.NotificationConfigQuery_ResponseAdapter
import com.galrivan.melviza.adapter.NotificationConfigQuery_VariablesAdapter
import com.galrivan.melviza.selections.NotificationConfigQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@Suppress("warnings")
data class NotificationConfigQuery(
  val hAFamily: String,
  val deviceName: String,
  val leftSN: String,
  val rightSN: String
) : Query<NotificationConfigQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes this instance's four properties as the JSON variables, so their names must keep
   * matching the dollar-prefixed variables declared in OPERATION_DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    NotificationConfigQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the generated Data adapter so it reads Data as a JSON object.
   */
  override fun adapter(): Adapter<Data> = NotificationConfigQuery_ResponseAdapter.Data.obj()

  /**
   * The root field is named data, has the schema Query type and uses the generated selections,
   * which must agree with the fields in OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data",
      com.galrivan.melviza.type.Query.type)
      .selections(NotificationConfigQuerySelections.__root)
      .build()

  data class Data(
    val notificationConfig: NotificationConfig
  ) : Query.Data

  /**
   * Both dates are typed Any?, so callers have to cast them before use.
   */
  data class NotificationConfig(
    val firstDeviceConnection: Any?,
    val signupDate: Any?,
    val appointment: Appointment?
  )

  data class Appointment(
    val completed: Completed?,
    val upcoming: Upcoming?
  )

  /**
   * Unlike Upcoming, Completed also carries appointmentType, and in both classes appointmentDate
   * is the only non-null field.
   */
  data class Completed(
    val appointmentDate: Any,
    val appointmentType: String?,
    val locationName: String?,
    val locationCode: String?,
    val locationNumber: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val stateCode: String?,
    val country: String?,
    val countryCode: String?,
    val zip: String?,
    val longitude: Double?,
    val latitude: Double?,
    val phone: String?
  )

  data class Upcoming(
    val appointmentDate: Any,
    val locationName: String?,
    val locationCode: String?,
    val locationNumber: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val state: String?,
    val stateCode: String?,
    val country: String?,
    val countryCode: String?,
    val zip: String?,
    val longitude: Double?,
    val latitude: Double?,
    val phone: String?
  )

  companion object {
    const val OPERATION_ID: String =
        "0c7d910a600af0b13d2fbdaa3ee27c5b3fec013c56ec6ab29a9f54f599cb0f4d"

    /**
     * The ${'$'} template yields a literal dollar sign, which keeps the GraphQL variable names out
     * of Kotlin string interpolation.
     */
    val OPERATION_DOCUMENT: String =
        "query NotificationConfig(${'$'}hAFamily: String!, ${'$'}deviceName: String!, ${'$'}leftSN: String!, ${'$'}rightSN: String!) { notificationConfig(input: { hAFamily: ${'$'}hAFamily deviceName: ${'$'}deviceName leftSN: ${'$'}leftSN rightSN: ${'$'}rightSN } ) { firstDeviceConnection signupDate appointment { completed { appointmentDate appointmentType locationName locationCode locationNumber address1 address2 city state stateCode country countryCode zip longitude latitude phone } upcoming { appointmentDate locationName locationCode locationNumber address1 address2 city state stateCode country countryCode zip longitude latitude phone } } } }"

    const val OPERATION_NAME: String = "NotificationConfig"
  }
}
