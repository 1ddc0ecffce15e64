package com.galrivan.melviza.utils

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

/**
 * Keeps this phone's push-messaging token. The last token fetched is saved under
 * NOTIFICATION_FCM_TOKEN, and it is what the server gets when the token cannot be fetched.
 */
class FirebaseCloudMessagingService {

    companion object {
        private const val TAG = "FCMService"
    }

    suspend fun getNotificationToken(context: Context): String {
        return try {
            val token = FirebaseMessaging.getInstance().token.await()
            SharedPrefs.save(context, SharedPrefs.NOTIFICATION_FCM_TOKEN, token)
            token
        } catch (e: Exception) {
            Log.e(TAG, "Fetching the notification token failed", e)
            SharedPrefs.getString(context, SharedPrefs.NOTIFICATION_FCM_TOKEN)
        }
    }

    fun updateNotificationToken(context: Context) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                SharedPrefs.save(context, SharedPrefs.NOTIFICATION_FCM_TOKEN, task.result)
            } else {
                Log.e(TAG, "Fetching the notification token failed", task.exception)
            }
        }
    }

    fun deleteToken() {
        FirebaseMessaging.getInstance().deleteToken()
    }
}
