/*
 * Describes a GraphQL query that lists appointment services in a requested language. The Apollo
 * runtime calls serializeVariables to write the language variable and sends the document. It then
 * decodes the reply through adapter() into Data, a list of services, each with a numeric id and an
 * optional name. rootField() ties the selections to the schema's Query type.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.GetAppointmentServicesQuery_ResponseAdapter
import com.galrivan.melviza.adapter.GetAppointmentServicesQuery_VariablesAdapter
import com.galrivan.melviza.selections.GetAppointmentServicesQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * As a data class, queries for the same language string are equal, so two requests for one
 * language compare as the same operation.
 */
data class GetAppointmentServicesQuery(
  val language: String,
) : Query<GetAppointmentServicesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GetAppointmentServicesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = GetAppointmentServicesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).selections(
    GetAppointmentServicesQuerySelections.__root
  ).build()

  /**
   * The list and its elements are non-nullable, but the list may be empty when the server returns
   * no services.
   */
  data class Data(
    val appointmentServices: List<AppointmentService>,
  ) : Query.Data

  /**
   * serviceName is nullable, so callers must handle a service that has an id but no name in the
   * chosen language.
   */
  data class AppointmentService(
    val serviceId: Int,
    val serviceName: String?,
  )

  companion object {
    const val OPERATION_ID: String =
        "dab5590492b91554d655a9b58ae832a11eda9a32145203bce21ef388bcac63e7"

    val OPERATION_DOCUMENT: String = "query getAppointmentServices(\$language: String!) { appointmentServices(language: \$language) { serviceId serviceName } }"

    /**
     * name() returns this value, which starts with a lower-case letter as in the document text,
     * unlike the class name.
     */
    const val OPERATION_NAME: String = "getAppointmentServices"
  }
}
