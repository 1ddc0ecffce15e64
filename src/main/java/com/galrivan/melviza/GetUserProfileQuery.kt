/*
 * Defines a GraphQL query with no variables that fetches the current user's profile, together with
 * the Kotlin types its JSON reply is parsed into. Apollo takes the query text, name and id from
 * the companion constants. It then decodes the response through the generated response adapter
 * into Data, which holds one UserProfile with a nested Phone and Address. With no variables, every
 * instance describes the same request.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.GetUserProfileQuery_ResponseAdapter
import com.galrivan.melviza.selections.GetUserProfileQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@Suppress("UNUSED_PARAMETER", "RedundantVisibilityModifier", "PropertyName",
    "RemoveExplicitTypeArguments", "LocalVariableName", "RedundantExplicitType", "MemberVisibilityCanBePrivate",
    "UnusedImport", "RedundantVisibilityModifier", "ConvertSecondaryConstructorToPrimary", "RemoveRedundantConstructorKeyword",
    "DEPRECATION",
)
public class GetUserProfileQuery : Query<GetUserProfileQuery.Data> {
  public companion object {
    public const val OPERATION_ID: String =
        "1e9370df2d98c01d1428a26aa1e3f7ece3cef62b47f5eab5ddf2cb8a968f1e01"

    public const val OPERATION_NAME: String = "getUserProfile"

    /**
     * A getter, so the string is returned on each access rather than stored as a field; its field
     * list must match the properties of the data classes below.
     */
    public val OPERATION_DOCUMENT: String
      get() =
        "query getUserProfile { userProfile { personId firstName lastName genderCode gender birthDate email phone { id contact phoneCode typeCode isPreferred } address { id addressLine1 addressLine2 addressTypeCode cityName stateCode state countryCode country zIP } } }"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Left empty because the query declares no variables, so nothing is written to the request's
   * variables.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  /**
   * obj() wraps the generated adapter so it reads Data from a JSON object.
   */
  override fun adapter(): Adapter<Data> = GetUserProfileQuery_ResponseAdapter.Data.obj()

  /**
   * Describes the root "data" field with its selections on the schema Query type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Query.type
  ).
  selections(GetUserProfileQuerySelections.__root)
  .
  build()

  /**
   * All instances compare equal, and hashCode uses the class alone to stay consistent with this.
   */
  override fun equals(other: Any?): Boolean = other is GetUserProfileQuery

  override fun hashCode(): Int = this::class.hashCode()

  /**
   * Only personId and Phone.isPreferred are non-null, so the adapter expects those fields to be
   * present.
   */
  public data class UserProfile(
    public val personId: Int,
    public val firstName: String?,
    public val lastName: String?,
    public val genderCode: String?,
    public val gender: String?,
    public val birthDate: String?,
    public val email: String?,
    public val phone: Phone?,
    public val address: Address?,
  )

  /**
   * Response data of the query.
   *
   * @property userProfile The profile of the current user.
   */
  public data class Data(
    public val userProfile: UserProfile,
  ) : Query.Data

  public data class Phone(
    public val id: Int?,
    public val contact: String?,
    public val phoneCode: String?,
    public val typeCode: String?,
    public val isPreferred: Boolean,
  )

  public data class Address(
    public val id: Int?,
    public val addressLine1: String?,
    public val addressLine2: String?,
    public val addressTypeCode: String?,
    public val cityName: String?,
    public val stateCode: String?,
    public val state: String?,
    public val countryCode: String?,
    public val country: String?,
    public val zIP: String?,
  )
}
