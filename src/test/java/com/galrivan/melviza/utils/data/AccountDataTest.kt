package com.galrivan.melviza.utils.data

import com.galrivan.melviza.CheckAndCreateUserMutation
import com.galrivan.melviza.CountriesQuery
import com.galrivan.melviza.GenerateResetPasswordLinkQuery
import com.galrivan.melviza.GenerateVerificationLinkQuery
import com.galrivan.melviza.GetUserProfileQuery
import com.galrivan.melviza.SaveUserProfileMutation
import com.galrivan.melviza.StatesByCountryCodeQuery
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.NetModule
import com.google.firebase.auth.FirebaseAuthException
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountDataTest {

    @Test
    fun signUpVerifyEmailAndResetPassword() = runBlocking {
        val email = StandIn.signUpNewUser()
        assertEquals(listOf("password"), CustomerAuth.auth().fetchSignInMethodsForEmail(email).await().signInMethods)
        assertFalse(CustomerAuth.user()!!.isEmailVerified)

        // The verification link comes from the backend for the bearer of the token; opening it verifies.
        AppAuthToken.verifyUpdateToken()
        val link = NetModule.apolloClient().query(GenerateVerificationLinkQuery()).execute().data!!.generateVerificationLink.link
        assertEquals(200, StandIn.open(link))
        CustomerAuth.user()!!.reload().await()
        assertTrue(CustomerAuth.user()!!.isEmailVerified)

        // A wrong password fails with the code the sign-in screen checks.
        CustomerAuth.auth().signOut()
        val wrong = runCatching { CustomerAuth.auth().signInWithEmailAndPassword(email, "not-it").await() }.exceptionOrNull()
        assertEquals("ERROR_WRONG_PASSWORD", (wrong as FirebaseAuthException).errorCode)

        // The reset link sets a new password.
        val reset = NetModule.apolloClient().query(GenerateResetPasswordLinkQuery(email)).execute().data!!.generateResetPasswordLink.link
        assertEquals(200, StandIn.open(reset, "POST", "oob=${reset.substringAfter("oob=")}&newPassword=${URLEncoder.encode("better2", "UTF-8")}"))
        CustomerAuth.auth().signInWithEmailAndPassword(email, "better2").await()
        assertEquals(email, CustomerAuth.user()!!.email)
    }

    @Test
    fun customerAndProfileFollowTheSignedInUser() = runBlocking {
        val email = StandIn.signUpNewUser()
        val client = NetModule.apolloClient()
        val user = CustomerAuth.user()!!
        val create = CheckAndCreateUserMutation(user.uid, email, true, "Phone", "15", "3.4.6", "en", "fcm")
        assertFalse(client.mutation(create).execute().data!!.checkandCreateUser.isCustomerExists)

        val state = client.query(StatesByCountryCodeQuery("US", "en")).execute().data!!.statesByCountryCode.first { it?.code == "TX" }!!
        assertTrue(client.query(CountriesQuery("en")).execute().data!!.countries.any { it.codeISO2 == "US" })
        client.mutation(SaveUserProfileMutation(
            firstName = "Ada", lastName = "Lane", genderCode = "FEMALE", birthDate = "01-02-1950", contact = "5550100",
            addressLine1 = "1 Main St", cityName = "Dallas", stateCode = state.code!!, countryCode = "US", zIP = "75201", isSignup = true
        )).execute()

        val profile = client.query(GetUserProfileQuery()).execute().data!!.userProfile
        assertEquals(listOf("Ada", "Female", email, "5550100", state.name, "United States"),
            listOf(profile.firstName, profile.gender, profile.email, profile.phone?.contact, profile.address?.state, profile.address?.country))
        assertTrue(client.mutation(create).execute().data!!.checkandCreateUser.isCustomerExists)
    }
}
