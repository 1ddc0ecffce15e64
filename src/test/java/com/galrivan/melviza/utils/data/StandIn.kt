package com.galrivan.melviza.utils.data

import com.galrivan.melviza.GenerateVerificationLinkQuery
import com.galrivan.melviza.R
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.NetModule
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.tasks.await
import org.robolectric.RuntimeEnvironment

/** Starts the stand-in backend at the app's server setting and makes signed-in users on it. */
object StandIn {
    fun start() {
        StandInBackend.start(URI(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)
    }

    suspend fun signUpNewUser(): String {
        start()
        val email = "user-${UUID.randomUUID()}@example.com"
        CustomerAuth.auth().createUserWithEmailAndPassword(email, "secret1").await()
        return email
    }

    /** Opens the verification link the backend gives the signed-in user, as the user would. */
    suspend fun verifyEmail() {
        AppAuthToken.verifyUpdateToken()
        open(NetModule.apolloClient().query(GenerateVerificationLinkQuery()).execute().data!!.generateVerificationLink.link)
        CustomerAuth.user()!!.reload().await()
    }

    /** Opens a link as the user's browser would; gives the page's HTTP status. */
    fun open(link: String, method: String = "GET", form: String? = null): Int {
        val connection = URL(link).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (form != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return connection.responseCode.also { connection.disconnect() }
    }
}
