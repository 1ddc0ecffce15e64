/*
 * Sends the app's GraphQL requests through the Apollo client from NetModule: it registers the
 * signed-in user, saves hearing-aid configuration and location, fetches app settings and
 * notification schedules, and tracks events. Each public entry point only launches a coroutine and
 * returns at once, and the private suspend function it starts does the work. Most of those
 * functions check sign-in and network, call AppAuthToken.verifyUpdateToken() before the request,
 * run it, and report transport failures and GraphQL errors as a Firebase event. Fetching app
 * config is chained: once the settings are stored in Realm, notification config is fetched and
 * local notifications are rescheduled. Callers get no result; outcomes show up only in
 * SharedPrefs, Realm, scheduled notifications and console output.
 */
package com.galrivan.melviza.utils

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleCoroutineScope
import com.galrivan.melviza.AppConfigSettingsQuery
import com.galrivan.melviza.CheckAndCreateUserMutation
import com.galrivan.melviza.EventTrackingMutation
import com.galrivan.melviza.NotificationConfigQuery
import com.galrivan.melviza.SaveUserDeviceConfigurationMutation
import com.galrivan.melviza.SaveUserDeviceLocationMutation
import com.galrivan.melviza.models.DeviceConfiguration
import com.galrivan.melviza.ui.findMyDevice.models.HearingAidLocationModel
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.localDatabase.AppConfigs
import com.galrivan.melviza.utils.localDatabase.NotificationMessages
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.melviza.lucidquickscreen.utils.AppUtils
import io.realm.Realm
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own, so calls can overlap freely; each request builds its own mutation or
 * query and reads the Apollo client from NetModule at call time.
 */
object ApiHelper {
    /* update user email status*/
    fun updateUserEmailStatus(context: Context) {
        // GlobalScope ties the work to no screen, so it keeps running after the caller is gone and
        // the caller gets no completion signal or error.
        GlobalScope.launch {
            setUserEmailVerificationStatus(context)
        }
    }

    /**
     * Registers the signed-in user with the server and, if the server returns data, records
     * USER_EMAIL_VERIFIED = true in SharedPrefs; every failure path returns without touching that
     * flag.
     */
    private suspend fun setUserEmailVerificationStatus(context: Context) {
        // check if logged in
        if (CustomerAuth.user() == null) return
        // A signed-in user without an email is treated like a signed-out one, and nothing is sent.
        if (CustomerAuth.user()?.email == null) return

        // When offline the call is skipped silently; nothing here queues it for a later retry.
        if (AppUtils.isNetworkAvailable(context)) {
            // Joins brand and device code with a space, e.g. brand "samsung" and device "a52q"
            // give "samsung a52q".
            val deviceName = "" + Build.BRAND.toString() + " " + Build.DEVICE.toString()
            // Despite the name, this holds the Android release string, e.g. "13", not a model
            // name.
            val handsetModel: String = "" + Build.VERSION.RELEASE.toString()
            val locale = AppUtils.localeLanguageCode
            val notificationToken =
                FirebaseCloudMessagingService().getNotificationToken(context)

            val userId =  CustomerAuth.user()?.uid ?: ""
            val userEmail =  CustomerAuth.user()?.email ?: ""
            val checkAndCreateUserMutation = CheckAndCreateUserMutation(
                userId,
                userEmail,
                true,
                deviceName,
                handsetModel,
                "3.4.6",
                locale,
                notificationToken
            )
            // Called right before every request in this object, so the token step always comes
            // after the cheap local checks and only when a request will really be made.
            AppAuthToken.verifyUpdateToken()
            // ApolloHttpException is a subclass of ApolloException, so it has to be caught first
            // to be reached; both branches log the same Firebase event with the exception message
            // as error_code.
            val apiResponse = try {
                NetModule.apolloClient().mutation(checkAndCreateUserMutation).execute()

            } catch (e: ApolloHttpException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            } catch (e: ApolloException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            // Check for user errors:
            if (apiResponse.hasErrors()) {
                // hasErrors() is true only when the errors list is non-empty, so first() finds an
                // element; only that first error's message is logged.
                val params = HashMap<String, String>()
                params["error_code"] = apiResponse.errors?.first()?.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            if (apiResponse.data != null) {
                val data = apiResponse.data!!
                val userId = data.checkandCreateUser.userId
                println(userId)
                // The returned userId is only printed; the flag is what other code can read.
                SharedPrefs.save(context, "USER_EMAIL_VERIFIED", true)
            }
        }
    }

    /* Save on server */
    fun saveDeviceConfig(context: Context, haConfig: DeviceConfiguration) {
        GlobalScope.launch {
            saveDeviceConfiguration(context, haConfig)
        }
    }

    /**
     * Uploads one hearing-aid configuration together with the current locale and push token; the
     * returned configuration id is only printed.
     */
    private suspend fun saveDeviceConfiguration(context: Context, haConfig: DeviceConfiguration) {
        // check if logged in
        if (haConfig.rightSN == "" && haConfig.leftSN == "") return
        if (CustomerAuth.user() == null) return
        if (CustomerAuth.user()?.email == null) return

        if (AppUtils.isNetworkAvailable(context)) {
            val locale = AppUtils.localeLanguageCode
            // The push token is fetched again on every save rather than read from the
            // configuration object.
            val notificationToken =
                FirebaseCloudMessagingService().getNotificationToken(context)

            val saveUserDeviceConfigurationMutation =
                SaveUserDeviceConfigurationMutation(
                    haConfig.deviceName,
                    haConfig.rightSN,
                    haConfig.leftSN,
                    haConfig.hearingAidModel,
                    haConfig.hearingAidTypeId,
                    haConfig.audionEQ,
                    haConfig.program,
                    haConfig.shape,
                    haConfig.modelName,
                    haConfig.handsetModel,
                    haConfig.osVersion,
                    haConfig.appVersion,
                    locale,
                    notificationToken,
                    "0.0",
                    "0.0",
                    haConfig.locationPermission,
                    haConfig.leftFirmware,
                    haConfig.rightFirmware
                )
            AppAuthToken.verifyUpdateToken()
            val apiResponse = try {
                NetModule.apolloClient()
                    .mutation(saveUserDeviceConfigurationMutation)
                    .execute()

            } catch (e: ApolloHttpException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            } catch (e: ApolloException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            // Check for user errors:
            if (apiResponse.hasErrors()) {
                val params = HashMap<String, String>()
                params["error_code"] = apiResponse.errors?.first()?.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            if (apiResponse.data != null) {
                val data = apiResponse.data!!
                val configurationId = data.saveUserDeviceConfiguration.id
                println(configurationId)
            }
        }
    }

    /* get App Config settings */
    fun getAppConfig(
        context: Context,
        deviceName: String,
        serialL: String,
        serialR: String,
        haFamily: String
    ) {
        GlobalScope.launch {
            getAppConfigSettings(context, deviceName, serialL, serialR, haFamily)
        }
    }

    /**
     * Loads locale-specific app settings, replaces the Realm copies, then moves on to notification
     * config with the same device arguments.
     */
    private suspend fun getAppConfigSettings(
        context: Context,
        deviceName: String,
        serialL: String,
        serialR: String,
        haFamily: String
    ) {
        // check if logged in
        if (CustomerAuth.user() == null) return
        if (CustomerAuth.user()?.email == null) return

        if (AppUtils.isNetworkAvailable(context)) {

            AppAuthToken.verifyUpdateToken()
            val apiResponse = try {
                NetModule.apolloClient()
                    .query(AppConfigSettingsQuery(AppUtils.localeLanguageCode))
                    .execute()

            } catch (e: ApolloHttpException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            } catch (e: ApolloException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            // Check for user errors:
            if (apiResponse.hasErrors()) {
                val params = HashMap<String, String>()
                params["error_code"] = apiResponse.errors?.first()?.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }

            // The notification step runs only after a response with data; on an exception, a
            // GraphQL error or null data, the stored settings and scheduled notifications stay as
            // they were.
            if (apiResponse.data != null) {
                println("Response :: ${apiResponse.data}")
                val data = apiResponse.data
                if (data != null) {
                    // setupAppConfig runs first and synchronously, so the Realm tables are already
                    // replaced when the notification request starts.
                    setupAppConfig(data)
                    getNotificationsConfig(context, deviceName, serialL, serialR, haFamily)
                }
            }
        }
    }

    /**
     * Existing NotificationMessages and AppConfigs rows are wiped first, so the tables mirror the
     * latest response instead of piling up; a null list leaves its table empty after the wipe.
     */
    private fun setupAppConfig(appConfigData: AppConfigSettingsQuery.Data) {
        val notificationMessages = appConfigData.appConfigSettings.notificationMessage
        val appConfig = appConfigData.appConfigSettings.appConfig

        // This Realm instance is opened and closed within this call on the coroutine's thread, so
        // no Realm objects from it may leak out.
        val realm = Realm.getDefaultInstance()
        val localNotificationMgs = realm.where(NotificationMessages::class.java).findAll()
        val localAppConfigs = realm.where(AppConfigs::class.java).findAll()

        // The delete and each insert batch are separate transactions, so another reader can
        // briefly see empty tables between them.
        realm.executeTransaction {
            localNotificationMgs.deleteAllFromRealm()
            localAppConfigs.deleteAllFromRealm()
        }

        // Null entries inside the list still insert a row, with every field set to an empty string
        // by the ?: fallbacks.
        notificationMessages?.let {
            realm.executeTransaction { item ->
                notificationMessages.forEach { nm ->
                    val notificationMessage = NotificationMessages().apply {
                        title = nm?.title ?: ""
                        code = nm?.code ?: ""
                        message = nm?.message ?: ""
                        actionName = nm?.actionName ?: ""
                        actionType = nm?.actionType ?: ""
                        actionValue = nm?.actionValue ?: ""
                        notificationType = nm?.notificationType ?: ""
                    }
                    item.insert(notificationMessage)
                }
            }
        }
        appConfig?.let {
            realm.executeTransaction { item ->
                appConfig.forEach { ac ->
                    val appConfigItem = AppConfigs().apply {
                        attribute = ac?.attribute ?: ""
                        value = ac?.value ?: ""
                    }
                    item.insert(appConfigItem)
                }
            }
        }
        // Closing here balances getDefaultInstance() above.
        realm.close()
    }

    /* get Notifications Config from server */
    private suspend fun getNotificationsConfig(
        context: Context,
        deviceName: String,
        serialL: String,
        serialR: String,
        haFamily: String
    ) {
        // check if logged in
        if (CustomerAuth.user() == null) return
        if (CustomerAuth.user()?.email == null) return

        // Upcoming local notifications are cancelled before the request, so if it then fails or
        // returns errors, nothing is rescheduled in their place.
        if (AppUtils.isNetworkAvailable(context)) {
            // remove existing notifications if any
            val notification = Notification()
            notification.searchAndCancelUpcomingNotifications(context)

            AppAuthToken.verifyUpdateToken()
            val apiResponse = try {
                NetModule.apolloClient()
                    .query(NotificationConfigQuery(haFamily, deviceName, serialL, serialR))
                    .execute()

            } catch (e: ApolloHttpException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            } catch (e: ApolloException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            // Check for user errors:
            if (apiResponse.hasErrors()) {
                val params = HashMap<String, String>()
                params["error_code"] = apiResponse.errors?.first()?.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            if (apiResponse.data != null) {
                println("Response :: ${apiResponse.data}")
                val data = apiResponse.data
                // as? String turns a value of any other type into null instead of throwing, so a
                // non-string date counts as missing.
                val signUpDate = data?.notificationConfig?.signupDate as? String
                val firstDeviceConnection =
                    data?.notificationConfig?.firstDeviceConnection as? String
                val appointment = (data?.notificationConfig?.appointment?.upcoming)
                val completed = data?.notificationConfig?.appointment?.completed

                // first device connection takes precedence over the signup date
                val firstTimePairedAnchorDate = firstDeviceConnection ?: signUpDate ?: ""
                // The anchor is the first device connection if present, else the signup date, else
                // ""; e.g. a null connection date and signupDate "S" give "S". The upcoming and
                // completed appointment values are passed through unchanged, possibly null.
                Notification().calculateAndScheduleNotification(
                    context,
                    firstTimePairedAnchorDate,
                    completed,
                    appointment
                )
            }
        }
    }

    /* Track UX Actions */
    fun log(event: String, data: String, scope: LifecycleCoroutineScope) {
        // Unlike the other entry points, this uses the caller's lifecycle scope, so tracking is
        // cancelled if that lifecycle is destroyed before the request finishes.
        scope.launch {
            logEvent(event, data)
        }
    }

    /**
     * Sends one tracking event without checking sign-in or network; the outcome is only printed.
     */
    private suspend fun logEvent(event: String, data: String) {
        val eventTrackingMutation =
            EventTrackingMutation(event, data)
        // An exception from the token step is outside the try below, so it is not swallowed by the
        // tracking catch.
        AppAuthToken.verifyUpdateToken()
        // Only ApolloException is caught, and that covers ApolloHttpException too; no Firebase
        // event is logged for tracking failures.
        try {
            val response = NetModule.apolloClient().mutation(eventTrackingMutation).execute()
            if (response.hasErrors()) {
                println(response.errors)
            } else if (response.data != null) {
                println(response.data)
            } else {
                println("No data found")
            }
        } catch (e: ApolloException) {
            // tracking failures are ignored
            return
        }
    }

    /**
     * Starts an upload of the last known left and right positions and returns at once.
     */
    fun saveHearingAidLocationToRemote(
        context: Context,
        locationModel: HearingAidLocationModel
    ) {
        GlobalScope.launch {
            saveHearingAidLocation(context, locationModel)
        }
    }

    /**
     * Sends both sides' serials, coordinates and dates in one mutation; unlike the other requests
     * it does not check sign-in first.
     */
    private suspend fun saveHearingAidLocation(
        context: Context,
        hearingAidLocationModel: HearingAidLocationModel
    ) {

        if (AppUtils.isNetworkAvailable(context)) {
            AppAuthToken.verifyUpdateToken()
            val apiResponse = try {
                // Serials and coordinates are converted with toString() before sending, while the
                // two date fields are passed as they are.
                NetModule.apolloClient()
                    .mutation(
                        SaveUserDeviceLocationMutation(
                            hearingAidLocationModel.leftSerial.toString(),
                            hearingAidLocationModel.rightSerial.toString(),
                            hearingAidLocationModel.leftLatitude.toString(),
                            hearingAidLocationModel.rightLatitude.toString(),
                            hearingAidLocationModel.leftLongitude.toString(),
                            hearingAidLocationModel.rightLongitude.toString(),
                            hearingAidLocationModel.leftDate,
                            hearingAidLocationModel.rightDate
                        )
                    )
                    .execute()

            } catch (e: ApolloHttpException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            } catch (e: ApolloException) {
                val params = HashMap<String, String>()
                params["error_code"] = e.message ?: ""
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception", params, context
                )
                return
            }
            // Check for user errors:
            if (apiResponse.hasErrors()) {
                // GraphQL errors here are only printed, not sent to Firebase as in the other
                // requests; exceptions are still logged there.
                println(apiResponse.errors.toString())
                return
            }
            if (apiResponse.data != null) {
                val response = apiResponse.data
                val success = response?.saveUserDeviceLocation
                println(success)
            }
        }
    }
}
