/*
 * Shows the address from the "email" extra and requests a password-reset link through a GraphQL
 * query, allowing one request per 31-second cooldown. The cooldown's start is stored in
 * SharedPrefs as epoch seconds, so it survives leaving and reopening the screen. onCreate sends at
 * once unless a saved cooldown exists, in which case the countdown resumes instead. A
 * CountDownTimer greys the resend button and shows the seconds left, and its onFinish clears the
 * stored start. Only a successful query starts a new cooldown.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.galrivan.melviza.GenerateResetPasswordLinkQuery
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Calendar
import kotlinx.coroutines.launch

class ForgotPasswordCheckEmailActivity : AppCompatActivity() {

    private val loadingIndicatorDialog: LoadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    private var userEmail = ""
    /**
     * Cooldown length in milliseconds, and also the value getRemainingCountDownTime returns when
     * there is no usable saved start.
     */
    private val maxTimer : Long = 31000
    /**
     * Kept so startTimer can cancel a previous countdown and onDestroy can stop the current one.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_check_email)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.activity_forgot_password_check_email)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val emailText = findViewById<TextView>(R.id.email_verification_email_text)
        val backButton = findViewById<ImageView>(R.id.verify_email_back_button)
        val assistanceLayout = findViewById<RelativeLayout>(R.id.fp_verify_get_assistance_layout)


        // A missing extra leaves userEmail empty.
        if (intent.extras != null) {
            userEmail = intent.extras!!.getString("email", "")
        }

        emailText.text = userEmail

        findViewById<Button>(R.id.email_verification_resend_link).setOnClickListener {
            sendEmailVerificationLink()
        }

        findViewById<Button>(R.id.email_verification_continue_button).setOnClickListener {
            finish()
        }

        backButton.setOnClickListener {
            finish()
        }

        assistanceLayout.setOnClickListener {
            startActivity(Intent(this, UserAssistanceActivity::class.java))
            finish()
        }

        sendEmailVerificationLink()
    }

    private fun getRemainingCountDownTime(): Long {
        val timerTime = SharedPrefs.getInt(this, "RESEND_VERIFICATION_TIMER")
        var remainingTimer = maxTimer
        // A saved value of 1 or less counts as no cooldown, leaving the full maxTimer.
        if (timerTime>1) {   // check if saved time is valid
            val calSaved = Calendar.getInstance()
            calSaved.timeInMillis = timerTime.toLong() * (1000)
            val lastSaved = calSaved.time
            val calCurrent = Calendar.getInstance()
            val currentTime = calCurrent.time

            // Saved seconds are scaled to ms: a start saved 10 s ago leaves 31000 - 10000 = 21000
            // ms; after more than 31 s the result is negative and is clamped to 0.
            remainingTimer = maxTimer - (currentTime.time - lastSaved.time)
            if (remainingTimer < 0L) {
                remainingTimer = 0
            }
        }
        return remainingTimer
    }

    private fun startNewTimer() {
        // toIntExact throws ArithmeticException if the seconds value exceeds the Int range.
        val currentTimeInSeconds = Math.toIntExact(System.currentTimeMillis() / 1000) // current time in seconds
        SharedPrefs.save(
            this,
            "RESEND_VERIFICATION_TIMER",
            currentTimeInSeconds
        )
        startTimer(maxTimer)
    }

    private fun startTimer(timer: Long) {
        val resendButton = findViewById<Button>(R.id.email_verification_resend_link)

        resendButton.setTextColor(getColor(R.color.text_disabled_dark_gray))
        resendButton.setBackgroundResource(R.drawable.button_background_inactive)
        // Cancelling first stops a resend or resume from leaving two countdowns writing to the
        // same button.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 20500 ms left shows as 20s.
                val seconds = (millisUntilFinished / 1000).toInt()
                val btnText = "${getString(R.string.resend_verification_link)} ($seconds" + "s)"
                resendButton.text = btnText
                resendButton.isEnabled = false
            }

            override fun onFinish() {
                // Clearing the key makes the next getRemainingCountDownTime return maxTimer, so
                // the next tap sends again.
                SharedPrefs.clearKey(this@ForgotPasswordCheckEmailActivity, "RESEND_VERIFICATION_TIMER")
                resendButton.isEnabled = true
                resendButton.setText(R.string.resend_verification_link)
                resendButton.setTextColor(getColor(R.color.button_blue_aa))
                resendButton.setBackgroundResource(R.drawable.button_background_theme_border_hollow)
            }
        }.start()
    }

    private fun sendEmailVerificationLink() {
        val remainingTimer = getRemainingCountDownTime()
        // Only a missing or invalid saved start yields exactly maxTimer. Any saved start resumes
        // the countdown instead, and a clamped 0 gives a timer that finishes at once, which clears
        // the key and re-enables the button without sending.
        if(remainingTimer == maxTimer) {
            lifecycleScope.launch {
                sendVerificationLinkFromGC()
            }
        } else {
            startTimer(remainingTimer)
        }
    }

    private suspend fun sendVerificationLinkFromGC() {
        // When offline, only the alert is shown: no loader appears and no cooldown starts.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppErrors.showAlert(this, getString(R.string.connection_error))
            return
        }

        showLoader()
        try {
            val res = NetModule.apolloClient().query(GenerateResetPasswordLinkQuery(userEmail)).execute()
            hideLoader()
            // The query succeeds only if it has no GraphQL errors and its data is non-null.
            if(!res.hasErrors() && res.data != null) {
                startNewTimer()
                Toast.makeText(baseContext,R.string.verification_link_sent, Toast.LENGTH_SHORT).show()
                FirebaseEvents.logEventWithAction("","resend_verification_request_sent", this@ForgotPasswordCheckEmailActivity)
            } else {
                AppErrors.showAlert(this, getString(R.string.email_verification_link_failed))
            }
        } catch (e: ApolloHttpException) {
            hideLoader()
            AppErrors.showAlert(this, getString(R.string.email_verification_link_failed))

        } catch (e: ApolloException) {
            hideLoader()
            AppErrors.showAlert(this, getString(R.string.email_verification_link_failed))
        }
    }

    private fun showLoader() {
        // The isAdded check keeps a second call from adding the dialog twice.
        if (!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(supportFragmentManager, "loading")
        }
    }

    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }

    override fun onDestroy() {
        // Stops the ticks from touching destroyed views. onFinish does not run, so the saved start
        // stays and reopening the screen resumes the remaining cooldown.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
