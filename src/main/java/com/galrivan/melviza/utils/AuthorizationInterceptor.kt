/*
 * Adds a Bearer ID token header to each OkHttp request, first refreshing the token if it is near
 * expiry.
 */
package com.galrivan.melviza.utils

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthorizationInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {

    // Blocks the calling thread until the refresh ends; any failure yields null, and the request
    // then proceeds without an Authorization header.
    var token: String? = runBlocking {
      try {
        AppAuthToken.verifyUpdateToken()
        try {
          CustomerAuth.user()?.getIdToken(false)?.result?.token
        } catch (e: Exception) {
          null
        }
      } catch (e: Exception) {
        null
      }
    }

    val newRequest: Request = if (token != null) {
      chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build()
    } else {
      chain.request().newBuilder().build()
    }

    return chain.proceed(newRequest)
  }
}
