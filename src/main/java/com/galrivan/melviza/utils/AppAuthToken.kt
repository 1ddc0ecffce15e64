/*
 * Reads the signed-in user's ID token through CustomerAuth. verifyUpdateToken forces a refresh
 * when the cached token is missing, unreadable or close to expiry. The expiry comes from the "exp"
 * claim in the token's Base64-encoded JSON middle segment.
 */
package com.galrivan.melviza.utils

import android.util.Base64
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import java.util.Date

object AppAuthToken {

    suspend fun getToken(): String? {
        val user = CustomerAuth.user() ?: return null
        val token = user.getIdToken(false)?.await()
        return token?.token
    }

    suspend fun verifyUpdateToken() {
        val token = getToken()

        if (validateTokenExpiry(token)) return
        val user = CustomerAuth.user() ?: return
        user.getIdToken(true)?.await()
    }

    private fun validateTokenExpiry(token: String?): Boolean {
        if (token == null) return false
        return try {
            val payload = getTokenPayload(token)
            val currentTimestamp = (Date().time / 1000)
            // Both sides are in seconds: with exp 10,000 the token counts as valid only while the
            // time is below 9,400, so it is refreshed once fewer than 600 seconds remain.
            payload["exp"].toString().toLong() - 600 > currentTimestamp
        } catch (err: Exception) {
            false
        }
    }

    private fun getTokenPayload(token: String): JSONObject {
        val base64Url = token.split(".")[1]
        val base64Decoded = base64Decode(base64Url)
        return JSONObject(base64Decoded)
    }

    private fun base64Decode(encodedString: String): String {
        val decodedBytes = Base64.decode(encodedString, Base64.DEFAULT)
        return String(decodedBytes, Charsets.UTF_8)
    }
}
