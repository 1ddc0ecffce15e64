/*
 * Runs the email verification step of onboarding: it shows the signed-in user's email, sends or
 * resends a verification link through a GraphQL query, and checks whether the address has been
 * verified. onCreate wires the buttons and back handling, and sends a link on arrival unless
 * opened from the splash screen. onResume and the Next button reload the auth user; once it is
 * verified, createUserOnGC runs a mutation, stores its results in SharedPrefs and navigate picks
 * the next screen. The resend cooldown is kept as epoch seconds under "RESEND_VERIFICATION_TIMER",
 * so a countdown resumes across restarts. One loading dialog is shared by every network step.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.galrivan.melviza.CheckAndCreateUserMutation
import com.galrivan.melviza.GenerateVerificationLinkQuery
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.FirebaseCloudMessagingService
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.galrivan.melviza.utils.welcomeUserDialog.WelcomeUserDialog
import com.apollographql.apollo3.exception.ApolloException
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class EmailVerificationActivity : AppCompatActivity() {
    private var isFromSignIn: Boolean = false
    /**
     * Controls three things: what back does, where "change email" leads, and whether a link is
     * sent automatically in onCreate.
     */
    private var isFromSplash: Boolean = false
    private var keyISFromSignIn: String = "IS_FROM_SIGN_IN"
    private val keyIsFromSplash: String = "IS_FROM_SPLASH"
    private val loadingIndicatorDialog: LoadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    private val welcomeUserDialog: WelcomeUserDialog by lazy { WelcomeUserDialog() }

    /**
     * Cooldown of 61 000 ms between sends. getRemainingCountDownTime returns exactly this value
     * when no send time is stored, and sendEmailVerificationLink reads that as "no cooldown
     * running, send now".
     */
    private val maxTimer = 1000L * 61L
    /**
     * Set by the first back press in splash mode and cleared 2 seconds later, so only a second
     * press inside that window closes the screen.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Kept so that starting a new countdown cancels the old one, and so onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verification)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val view = findViewById<View>(R.id.activity_email_verification)
        // With edge-to-edge drawing, the root view is padded by the system bar insets so content
        // stays clear of the bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Without extras both flags stay false, which gives the non-splash behaviour throughout.
        if (intent.extras != null) {
            isFromSignIn = intent.extras!!.getBoolean(keyISFromSignIn, false)
            isFromSplash = intent.extras!!.getBoolean(keyIsFromSplash, false)
        }

        findViewById<TextView>(R.id.header_text).setText(R.string.check_your_email)
        val emailText = findViewById<TextView>(R.id.email_verification_email_text)
        val backButton = findViewById<ImageView>(R.id.back_button)
        val changeEmailButton = findViewById<TextView>(R.id.verification_change_email)
        // The email label is empty when there is no current user.
        val user = CustomerAuth.user()
        val email: String = user?.email ?: ""
        emailText.text = email

        findViewById<Button>(R.id.email_verification_resend_link).setOnClickListener {
            FirebaseEvents.logEventWithAction("", "resend_verification_link_pressed", this)
            sendEmailVerificationLink()
        }

        findViewById<Button>(R.id.email_verification_next_button).setOnClickListener {
            FirebaseEvents.logEventWithAction("", "check_email_next_pressed", this)
            checkIfEmailVerified(true)
        }

        backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // From splash, this reassigns the activity's intent property, opens UserSignUpActivity and
        // finishes. Otherwise it dispatches back, and the callback below then signs out and clears
        // prefs.
        changeEmailButton.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "change_email_pressed", this)
            EventUserProperties.getInstance().clearUserProperties(this)
            if (isFromSplash) {
                intent = Intent(this, UserSignUpActivity::class.java)
                this.startActivity(intent)
                finish()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // Outside splash mode, back signs out, wipes all SharedPrefs and finishes. In splash mode,
        // it needs two presses within 2000 ms, with a toast after the first.
        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isFromSplash) {
                        CustomerAuth.auth().signOut()
                        SharedPrefs.clearAll(this@EmailVerificationActivity)
                        finish()
                    } else {
                        if (doubleBackToExitPressedOnce) {
                            finish()
                        } else {
                            doubleBackToExitPressedOnce = true
                            Toast.makeText(
                                this@EmailVerificationActivity.applicationContext,
                                R.string.press_back_exit,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            Handler(Looper.getMainLooper()).postDelayed({
                                doubleBackToExitPressedOnce = false
                            }, 2000)
                        }
                    }
                }
            })

        // Applies only outside splash mode, and still goes through the cooldown check, so a recent
        // send resumes the countdown instead of sending again.
        if (!isFromSplash) {
            sendEmailVerificationLink()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // Stops ticks from updating the button of a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Checks silently (fromUser = false) each time the screen returns to the foreground, so
        // the flow continues on its own once the link has been opened.
        checkIfEmailVerified(false)
    }

    /**
     * Shows the loader, reloads the user, then reads isEmailVerified from the refreshed state.
     * When verified, the loader stays up and createUserOnGC hides it. Otherwise the loader is
     * hidden, with a toast only when fromUser is true.
     */
    private fun checkIfEmailVerified(fromUser: Boolean) {
        showLoader()
        CustomerAuth.user()?.reload()?.addOnCompleteListener {
            if (CustomerAuth.user() != null && CustomerAuth.user()!!.isEmailVerified) {
                createUser()
            } else {
                if (fromUser) {
                    hideLoader()
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.email_not_verified_message),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    hideLoader()
                }
            }
        }
    }

    /**
     * Returns maxTimer when the stored value is 1 or less. Otherwise it returns what is left of
     * the cooldown, floored at 0. Example: sent at 1 000 000 s, now 1 000 020 000 ms, so 20 000 ms
     * have passed and the result is 41 000 ms.
     */
    private fun getRemainingCountDownTime(): Long {
        var timer = maxTimer
        val resendVerificationTimer = SharedPrefs.getInt(this, "RESEND_VERIFICATION_TIMER")
        if (resendVerificationTimer > 1) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = resendVerificationTimer.toLong() * 1000
            val timeWhenLastEmailSent: Date = calendar.time
            val currentTime = Calendar.getInstance().time

            val expectedTime = maxTimer - (currentTime.time - timeWhenLastEmailSent.time)
            // A result of 0 leads to startTimer(0), which finishes at once, clears the stored time
            // and re-enables the button; the next press then sends a link.
            timer = if (expectedTime > 0) expectedTime else 0
        }
        return timer
    }

    private fun startNewTimer() {
        // Stored in whole seconds to fit an Int pref; toIntExact throws ArithmeticException if the
        // value exceeds the Int range.
        val unixTime = Math.toIntExact(System.currentTimeMillis() / 1000)
        SharedPrefs.save(this, "RESEND_VERIFICATION_TIMER", unixTime)

        startTimer(maxTimer)
    }

    /**
     * Greys the button at once and replaces any running countdown. Each one-second tick relabels
     * the button and keeps it disabled. onFinish clears the stored send time, so the next
     * getRemainingCountDownTime returns maxTimer, and restores the active style.
     */
    private fun startTimer(timer: Long) {
        val sendVerificationLinkBtn: Button = findViewById(R.id.email_verification_resend_link)
        sendVerificationLinkBtn.setTextColor(getColor(R.color.text_disabled_dark_gray))
        sendVerificationLinkBtn.setBackgroundResource(R.drawable.button_background_inactive)

        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val buttonText =
                    getString(R.string.resend_verification_link) + " (" + (millisUntilFinished / 1000).toInt() + "s)"
                sendVerificationLinkBtn.text = buttonText
                sendVerificationLinkBtn.isEnabled = false
            }

            override fun onFinish() {
                SharedPrefs.clearKey(
                    this@EmailVerificationActivity,
                    "RESEND_VERIFICATION_TIMER"
                )
                sendVerificationLinkBtn.isEnabled = true
                sendVerificationLinkBtn.setText(R.string.resend_verification_link)
                sendVerificationLinkBtn.setTextColor(
                    getColor(R.color.button_blue_aa)
                )
                sendVerificationLinkBtn.setBackgroundResource(R.drawable.button_background_theme_border_hollow)
            }
        }
        countDownTimer?.start()
    }

    private fun sendEmailVerificationLink() {
        val remainingCountDownTime = getRemainingCountDownTime()
        // Only a full maxTimer means nothing is stored. Any smaller value, including 0, resumes
        // the countdown instead of sending.
        if (remainingCountDownTime == maxTimer) {
            lifecycleScope.launch {
                sendVerificationLinkFromGC()
            }
        } else {
            startTimer(remainingCountDownTime)
        }
    }

    /**
     * The network check runs before the loader appears. A thrown ApolloException hides the loader,
     * alerts the user and logs the message. Success needs both no GraphQL errors and non-null
     * data, and only then does a new persisted cooldown start. Any other response alerts the user
     * and logs the first error message, or "" when errors is null.
     */
    private suspend fun sendVerificationLinkFromGC() {
        if (!AppUtils.isNetworkAvailable(this@EmailVerificationActivity)) {
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.connection_error)
            )
            return
        }

        showLoader()
        AppAuthToken.verifyUpdateToken()

        val response = try {
            NetModule.apolloClient()
                .query(GenerateVerificationLinkQuery())
                .execute()
        } catch (exception: ApolloException) {
            hideLoader()
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.email_verification_link_failed)
            )
            val params = hashMapOf<String, String>(
                "error_code" to (exception.message ?: "")
            )
            FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this)
            return
        }
        hideLoader()

        if (!response.hasErrors() && response.data != null) {
            startNewTimer()
            FirebaseEvents.logEventWithAction("", "email_verification_request_sent", this)
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.verification_link_sent)
            )
        } else {
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.email_verification_link_failed)
            )
            val params = hashMapOf<String, String>(
                "error_code" to (response.errors?.first()?.message ?: "")
            )
            FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this)
        }
    }

    private fun createUser() {
        // Runs in lifecycleScope, so the mutation is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            createUserOnGC()
        }
    }

    private suspend fun createUserOnGC() {
        // Returns without hiding the loader that checkIfEmailVerified left visible.
        if (CustomerAuth.user() == null || CustomerAuth.user()?.email == null) return

        if (!AppUtils.isNetworkAvailable(this@EmailVerificationActivity)) {
            hideLoader()
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.connection_error)
            )
            return
        }

        // For example, BRAND "brand" and DEVICE "dev" give "brand dev".
        val deviceName = Build.BRAND + " " + Build.DEVICE
        val deviceOSVersion = Build.VERSION.RELEASE.toString()
        val locale = AppUtils.getLocaleLanguageCode()
        val notificationToken = FirebaseCloudMessagingService().getNotificationToken(this)

        // Sends the uid, the email, a fixed true flag, device name, OS release, a fixed version
        // string, locale and notification token; missing uid or email fall back to "".
        val checkAndCreateUserMutation = CheckAndCreateUserMutation(
            CustomerAuth.user()?.uid ?: "",
            CustomerAuth.user()?.email ?: "",
            true,
            "$deviceName",
            "$deviceOSVersion",
            "3.4.6",
            locale,
            notificationToken,
        )

        //refresh app token
        AppAuthToken.verifyUpdateToken()
        val response = try {
            NetModule.apolloClient()
                .mutation(checkAndCreateUserMutation)
                .execute()
        } catch (exception: ApolloException) {
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                getString(R.string.server_error)
            )
            hideLoader()
            return
        }
        hideLoader()

        val responseErrors = response.errors
        // GraphQL errors take priority over any partial data; only the first message is shown.
        if (response.hasErrors() && responseErrors != null) {
            AppErrors.showAlert(
                this@EmailVerificationActivity,
                responseErrors[0].message
            )
        } else {
            if (response.data != null) {
                println(response.data!!.checkandCreateUser.userId)
                FirebaseEvents.logEventWithAction("", "account_verified", this)

                // isCustomerExists decides both the stored flags and which screen navigate opens.
                val isUserExists = response.data!!.checkandCreateUser.isCustomerExists

                val firstName =
                    (response.data!!.checkandCreateUser.user?.firstName).let { it ?: "" }

                SharedPrefs.clearKey(this, "USER_NEW_SIGNUP")
                SharedPrefs.save(
                    this@EmailVerificationActivity,
                    "USER_ID",
                    response.data!!.checkandCreateUser.userId
                )
                SharedPrefs.save(this@EmailVerificationActivity, "IS_USER_EXIST", isUserExists)
                SharedPrefs.save(this@EmailVerificationActivity, "USER_EMAIL_VERIFIED", true)
                // The profile-incomplete flag is written only for new customers and is never
                // cleared here.
                if (!isUserExists)
                    SharedPrefs.save(this@EmailVerificationActivity, "USER_PROFILE_INCOMPLETE", true)

                navigate(
                    isUserExists,
                    firstName
                )

            } else {
                AppErrors.showAlert(
                    this@EmailVerificationActivity,
                    getString(R.string.server_error)
                )
            }
        }
    }

    private fun navigate(isUserExist: Boolean, name: String) {
        // Saved for both branches before navigating.
        SharedPrefs.save(this@EmailVerificationActivity, "SHOW_NEW_USER_NOTIFICATION", true)
        if (isUserExist) {
            // The first name is passed as the dialog's show tag; isAdded prevents a second show.
            if (!welcomeUserDialog.isAdded) welcomeUserDialog.show(
                supportFragmentManager,
                name
            )
            val executor = Executors.newSingleThreadScheduledExecutor()
            // MainActivity starts 3 seconds later, on the executor's own thread rather than the
            // main thread.
            executor.schedule(Runnable {
                var intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
                loadingIndicatorDialog.cancel()
            }, 3, TimeUnit.SECONDS)
            // shutdown() stops new tasks, but by default a ScheduledThreadPoolExecutor still runs
            // the delayed task already scheduled.
            executor.shutdown()
        } else {
            val intent = Intent(this, UserSignUpDetailsActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the back stack, so back from the details screen
            // cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    private fun showLoader() {
        // The isAdded guard stops a second show when calls overlap, such as onResume while a send
        // is loading.
        if (!loadingIndicatorDialog.isAdded) loadingIndicatorDialog.show(
            supportFragmentManager,
            "loading"
        )
    }

    private fun hideLoader() {
        // Safe to call when the loader is not showing; it only cancels a dialog that is attached.
        if (loadingIndicatorDialog.isAdded) loadingIndicatorDialog.cancel()
    }
}
