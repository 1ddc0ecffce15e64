/*
 * Defines a GraphQL query with no variables for the Apollo Kotlin runtime. It fetches the
 * scheduled appointments, and each one carries its clinic, that clinic's store hours and its
 * client. The companion holds the id, document text and operation name, which the id(), document()
 * and name() overrides return. The response adapter reads the JSON into the nested data classes,
 * whose fields match the document's selection set one for one. rootField() describes the same
 * selections on the schema's Query type.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.ScheduledAppointmentsQuery_ResponseAdapter
import com.galrivan.melviza.selections.ScheduledAppointmentsQuerySelections
import com.galrivan.melviza.type.DayOfWeek
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@Suppress(
  "ArrayInDataClass",
  "EnumEntryName",
  "RemoveRedundantQualifierName",
  "UnusedImport"
)
class ScheduledAppointmentsQuery() : Query<ScheduledAppointmentsQuery.Data> {
  /**
   * The list itself is non-null, but each element can be null, so callers must handle null
   * entries.
   */
  public data class Data(
    public val scheduledAppointments: List<ScheduledAppointment?>
  ) : Query.Data

  /**
   * startTime, endTime, scheduledOn and gUIDCol are typed Any, so their runtime type depends on
   * how the custom scalar adapters decode them. When the response omits a clinic or client, it
   * arrives as null.
   */
  public data class ScheduledAppointment(
    public val appointmentId: Int,
    public val appointmentRequestId: Int,
    public val clientID: Int?,
    public val origin: String?,
    public val serviceId: Int?,
    public val serviceName: String?,
    public val startTime: Any,
    public val endTime: Any,
    public val duration: String?,
    public val statusId: Int,
    public val status: String?,
    public val scheduledOn: Any,
    public val note: String?,
    public val gUIDCol: Any?,
    public val clinic: Clinic?,
    public val client: Client?
  )

  /**
   * clinicStoreHours can be null as a whole, and each of its entries can also be null.
   */
  public data class Clinic(
    public val distributorId: Int,
    public val locationId: Int,
    public val locationNum: String?,
    public val name: String?,
    public val address1: String?,
    public val address2: String?,
    public val city: String?,
    public val state: String?,
    public val country: String?,
    public val stateId: Int?,
    public val countryId: Int?,
    public val stateCode: String?,
    public val zip: String?,
    public val latitude: Double,
    public val longitude: Double,
    public val phone: String?,
    public val isFavourite: Boolean,
    public val imageURL: String?,
    public val fittingCenterID: Int?,
    public val clinicStoreHours: List<ClinicStoreHour?>?
  )

  public data class ClinicStoreHour(
    public val dayId: Int,
    public val dayOfWeek: DayOfWeek,
    public val isOpen: Boolean,
    public val openFrom: Double,
    public val openTo: Double
  )

  public data class Client(
    public val clientId: Int?,
    public val clientName: String?,
    public val clientEmail: String?,
    public val clientPhone: String?,
    public val clientLocationId: Int?,
    public val clientFittingCenterId: Int?,
    public val clientGUIDCol: Any?,
    public val clientGUIDOnline: Any?,
    public val address1: String?,
    public val address2: String?,
    public val city: String?,
    public val stateID: Int,
    public val countryID: Int,
    public val zip: String?
  )

  public companion object {
    public const val OPERATION_ID: String =
        "9018191ed4f1cab22b518577e139a9ad146c131ae6f1f770ed94b64d723f265b"

    // Field names and nesting here must stay in step with the data classes and the response
    // adapter, because the adapter reads the response into those constructors.
    public val OPERATION_DOCUMENT: String
      get() = "query scheduledAppointments { scheduledAppointments { appointmentId appointmentRequestId clientID origin serviceId serviceName startTime endTime duration statusId status scheduledOn note gUIDCol clinic { distributorId locationId locationNum name address1 address2 city state country stateId countryId stateCode zip latitude longitude phone isFavourite imageURL fittingCenterID clinicStoreHours { dayId dayOfWeek isOpen openFrom openTo } } client { clientId clientName clientEmail clientPhone clientLocationId clientFittingCenterId clientGUIDCol clientGUIDOnline address1 address2 city stateID countryID zip } } }"

    public const val OPERATION_NAME: String = "scheduledAppointments"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Left empty because the operation declares no variables, so no variables JSON is written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  /**
   * obj() wraps the Data adapter so it reads a JSON object.
   */
  override fun adapter(): Adapter<Data> = ScheduledAppointmentsQuery_ResponseAdapter.Data.obj()

  /**
   * Builds the root field on the schema's Query type from the generated selections, so it matches
   * the document's shape.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.galrivan.melviza.type.Query.type
    )
      .selections(selections = ScheduledAppointmentsQuerySelections.__root)
      .build()

  /**
   * All instances compare equal because the class carries no variables. hashCode agrees with this
   * by hashing only the class.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false
    return true
  }

  override fun hashCode(): Int = this::class.hashCode()
}
