/*
 * Sends one GraphQL mutation that saves a person's details, one phone contact and one home address
 * in a single request. The constructor fields are the operation's variables, and the variables
 * adapter writes them to JSON. The response adapter reads the reply into Data and its nested
 * SaveUserProfile. The id, document and name all come from the companion constants.
 */
package com.galrivan.melviza

import com.galrivan.melviza.adapter.SaveUserProfileMutation_ResponseAdapter
import com.galrivan.melviza.adapter.SaveUserProfileMutation_VariablesAdapter
import com.galrivan.melviza.selections.SaveUserProfileMutationSelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Each String and Boolean field matches a non-null variable in the document. The three ids are
 * Optional, default to Absent, and match the nullable Int variables there.
 */
data class SaveUserProfileMutation(
  val personId: Optional<Int?> = Optional.Absent,
  val firstName: String,
  val lastName: String,
  val genderCode: String,
  val birthDate: String,
  val contactID: Optional<Int?> = Optional.Absent,
  val contact: String,
  val addressID: Optional<Int?> = Optional.Absent,
  val addressLine1: String,
  val cityName: String,
  val stateCode: String,
  val countryCode: String,
  val zIP: String,
  val isSignup: Boolean,
) : Mutation<SaveUserProfileMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes this whole instance to the variables adapter, which writes its fields as the variable
    // object.
    SaveUserProfileMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = SaveUserProfileMutation_ResponseAdapter.Data.obj()

  /**
   * The selection tree starts at a field named data on the schema's Mutation type, with its
   * children taken from the selections object.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.galrivan.melviza.type.Mutation.type
  ).selections(
    selections = SaveUserProfileMutationSelections.__root
  ).build()

  companion object {
    // Phone type, preferred flag, address type and source are fixed literals, not variables. The
    // reply selects four ids.
    val OPERATION_DOCUMENT: String = "mutation SaveUserProfile(\$personId: Int, \$firstName: String!, \$lastName: String!, \$genderCode: String!, \$birthDate: String!, \$contactID: Int, \$contact: String!, \$addressID: Int, \$addressLine1: String!, \$cityName: String!, \$stateCode: String!, \$countryCode: String!, \$zIP: String!, \$isSignup: Boolean!) { saveUserProfile(input: { personId: \$personId firstName: \$firstName lastName: \$lastName genderCode: \$genderCode birthDate: \$birthDate sourceCode: \"LUCIDHEARINGMOBILEAPP\" isSignup: \$isSignup phone: { id: \$contactID contact: \$contact typeCode: \"PHONE\" isPreferred: true }  address: { id: \$addressID addressLine1: \$addressLine1 addressLine2: \"\" addressTypeCode: \"HOME\" cityName: \$cityName stateCode: \$stateCode countryCode: \$countryCode zIP: \$zIP }  } ) { userId personId addressId contactId } }"

    // Returned unchanged by id(); nothing here derives it.
    const val OPERATION_ID: String = "bbdf49efb00cb291528aa5546f78b035cc35d1bc30b31ba6bff99cc19514dc84"

    const val OPERATION_NAME: String = "SaveUserProfile"
  }

  data class Data(
    val saveUserProfile: SaveUserProfile,
  ) : Mutation.Data

  /**
   * Only personId is non-null, so callers must check userId, addressId and contactId for null.
   */
  data class SaveUserProfile(
    val userId: Int?,
    val personId: Int,
    val addressId: Int?,
    val contactId: Int?,
  )
}
