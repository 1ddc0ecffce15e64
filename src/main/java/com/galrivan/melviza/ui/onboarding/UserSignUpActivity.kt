/*
 * Takes the email on the first onboarding step and routes it. On Next, an address that passes the
 * platform email pattern is looked up with the auth service's sign-in-method query. If the address
 * already has sign-in methods it goes to UserSignInActivity, otherwise to
 * UserCreatePasswordActivity, with the email passed under "email" either way. An address that
 * fails the pattern shows the error state, and non-empty failures are reported through ApiHelper.
 * The same lazily created loader dialog covers the lookup, and unlike sign-in this screen stays on
 * the back stack after navigating.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.ApiHelper
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.melviza.lucidquickscreen.utils.AppUtils

class UserSignUpActivity : AppCompatActivity() {

    /**
     * A single dialog is shared by showLoader and hideLoader and created on first use.
     */
    private val loadingIndicatorDialog : LoadingIndicatorDialog by lazy {
        LoadingIndicatorDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sign_up)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads the root view by the system-bar insets so content clears the bars while drawing
        // edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_user_sign_up)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val headerText = findViewById<TextView>(R.id.header_text)
        val emailEditText = findViewById<EditText>(R.id.signup_edittext_email)
        val nextButton = findViewById<Button>(R.id.signup_next_button)
        val backButton = findViewById<ImageView>(R.id.back_button)
        val assistance = findViewById<RelativeLayout>(R.id.welcome_get_assistance_layout)

        headerText.setText(R.string.intro_1_1)

        // Focus only clears the error here; it is raised only by a Next click with an invalid
        // address.
        emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                updateEmailError(false)
            }
        }

        // Valid addresses start the account lookup. Invalid ones show the error, and are reported
        // unless empty. The button press is logged in every case.
        nextButton.setOnClickListener {
            val email = emailEditText.text.toString()

            if (validateEmail(email)) {
                navigateWithEmail(email)
            }
            else {
                updateEmailError(true)
                if (email.isNotEmpty()){
                    logEvent(email)
                }
            }
            FirebaseEvents.logEventWithAction("", "get_started_button_pressed", this)
        }

        backButton.setOnClickListener {
            finish()
        }

        assistance.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, UserAssistanceActivity::class.java))
        })

    }

    private fun validateEmail(email: String): Boolean {
        return if (!Patterns.EMAIL_ADDRESS.matcher(email)
                .matches()
        ) {
            false
        } else true
    }

    /**
     * Works like the sign-in password error: show=false restores the soft tint only while the
     * address is still invalid.
     */
    private fun updateEmailError(show: Boolean) {
        val errorTextView = findViewById<TextView>(R.id.signup_email_error_text)
        val textInputLayout = findViewById<TextInputLayout>(R.id.signup_email_text_input_layout)
        if (show) {
            errorTextView.visibility = View.VISIBLE
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        }
        else {
            errorTextView.visibility = View.GONE
            val email = textInputLayout.editText?.text.toString()
            if (!validateEmail(email)){
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Offline, a connection alert is shown without a lookup. Online, the loader stays up until the
     * query completes, and the callback hides it first whether the query succeeded or failed.
     */
    private fun navigateWithEmail(email: String) {
        if (AppUtils.isNetworkAvailable(this)) {
            showLoader()
            val auth = CustomerAuth.auth()
            auth.fetchSignInMethodsForEmail(email)
                .addOnCompleteListener(this) { task ->
                    hideLoader()
                    if (task.isSuccessful) {
                        var intent = Intent(this, UserSignInActivity::class.java)
                        val signInMethods = task.result.signInMethods
                        // A non-empty method list means an account already exists, so the user
                        // goes to sign-in with the email prefilled. A null or empty list sends
                        // them to password creation.
                        if (signInMethods != null && signInMethods.isNotEmpty()) {
                            intent.putExtra("email", email)
                        }
                        else {
                            intent = Intent(this, UserCreatePasswordActivity::class.java)
                            intent.putExtra("email", email)
                        }
                        // This activity is not finished, so Back from the next screen returns
                        // here.
                        startActivity(intent)
                    }
                    else {
                        // On failure the exception's own message is shown as the alert text.
                        Log.w("TAG", "emailVerification:failure", task.exception)
                        AppErrors.showAlert(this, task.exception?.message)
                    }
                }
        }
        else {
            hideLoader()
            AppErrors.showAlert(this, this.getString(R.string.connection_error))
        }
    }

    /**
     * Gson serialises the map to a JSON object with "email" and "os" keys, which is sent under
     * "SignupEmailFailure" with lifecycleScope. When offline, nothing is sent.
     */
    private fun logEvent(email: String) {
        val hashMap = mapOf("email" to email, "os" to "Android")
        val customerMetaDataJsonString = Gson().toJson(hashMap)
        if (AppUtils.isNetworkAvailable(this)) {
            ApiHelper.log("SignupEmailFailure", customerMetaDataJsonString, lifecycleScope)
        }
    }

    private fun showLoader() {
        if (!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(supportFragmentManager, "loading")
        }
    }

    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }

    // Touching outside a field hides the keyboard and clears focus
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The keyboard is dismissed via the focused view's token, then focus is cleared. Returning
        // true consumes the touch.
        if (currentFocus!=null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus!!.clearFocus()
        }


        return true
    }
}
