package com.galrivan.melviza.utils

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Sets up the default Realm that holds notification history, messages and app configs, and wipes
 * it on sign-out.
 */
class RealmDBHelper {

    companion object {
        private const val REALM_NAME = "melviza.realm"
        private val instance = RealmDBHelper()

        fun getInstance(): RealmDBHelper {
            return instance
        }
    }

    fun initRealm(context: Context) {
        Realm.init(context)
        // MainActivity and SoundShapeActivity write from the UI thread.
        val config = RealmConfiguration.Builder()
            .name(REALM_NAME)
            .allowWritesOnUiThread(true)
            .build()
        Realm.setDefaultConfiguration(config)
    }

    fun deleteAll() {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.deleteAll() } }
    }
}
