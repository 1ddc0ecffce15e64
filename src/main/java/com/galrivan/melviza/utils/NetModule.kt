package com.galrivan.melviza.utils

import android.annotation.SuppressLint
import android.app.Application
import com.galrivan.melviza.R
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The one GraphQL client of the app, for the injected data sources and the direct callers alike.
 * Every request carries the signed-in user's ID token (AuthorizationInterceptor). The server URL is
 * the setting R.string.server_url.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetModule {

    private val client: ApolloClient by lazy {
        ApolloClient.Builder()
            .serverUrl(application().getString(R.string.server_url))
            .okHttpClient(OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor()).build())
            .build()
    }

    @Provides
    @Singleton
    fun apolloClient(): ApolloClient = client

    // The direct callers hand in no Context, so the running application is asked for it.
    @SuppressLint("PrivateApi")
    private fun application(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
