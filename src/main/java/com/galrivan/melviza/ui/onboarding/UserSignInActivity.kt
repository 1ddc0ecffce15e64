/*
 * Signs an existing account in with email and password. onCreate prefills the email from the
 * launching intent, signs out any current user and wires the listeners. The six-character password
 * rule drives three things: the button's enabled state on every edit, the red error state when the
 * field loses focus, and whether a click starts sign-in. loginWithEmailPassword checks the
 * network, shows the shared loader and calls the auth service. On success, navigateAfterLogin
 * routes by email-verification status; on failure an alert is shown and the loader is hidden.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuthException
import com.melviza.lucidquickscreen.utils.AppUtils

class UserSignInActivity : AppCompatActivity() {

    /**
     * A single dialog instance is shared by showLoader and hideLoader. It is created on first use,
     * and their isAdded checks keep it from being shown twice.
     */
    private val loadingIndicatorDialog : LoadingIndicatorDialog by lazy {
        LoadingIndicatorDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sign_in)

        enableEdgeToEdge()
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        // With edge-to-edge drawing the root view would sit under the status and navigation bars.
        // The listener pads it by the system-bar insets and returns the insets unchanged so
        // children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_user_sign_in)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        findViewById<TextView>(R.id.header_text).setText(R.string.password)
        val loginButton = findViewById<TextView>(R.id.login_button)
        val forgotPassword = findViewById<TextView>(R.id.login_forgot_password_title)
        val backButton = findViewById<ImageView>(R.id.back_button)
        val emailTextField = findViewById<EditText>(R.id.login_textfield_email)
        val passwordTextField = findViewById<EditText>(R.id.login_password_textfield)

        // When the launching intent carries an "email" extra, the field is prefilled and focus
        // moves straight to the password.
        if (intent.extras != null) {
            val email = intent.extras!!.getString("email")!!
            emailTextField.setText(email)

            passwordTextField.requestFocus()
        }

        // Any session that is already signed in is ended first, so navigateAfterLogin only ever
        // sees the account signed in on this screen.
        if (CustomerAuth.user() != null) {
            CustomerAuth.auth().signOut()
        }

        // Leaving the field shows the error if the password is under six characters. Entering it
        // hides the error so the user isn't flagged while typing.
        passwordTextField.setOnFocusChangeListener { _, hasFocus ->
            val password = passwordTextField.text.toString()
            if (!hasFocus) {
                updatePasswordError(!validatePassword(password))
            }
            else {
                updatePasswordError(false)
            }
        }

        passwordTextField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Every edit re-runs the button check, so the login button tracks the length rule
            // live.
            override fun afterTextChanged(p0: Editable?) {
               validateSignInButton()
            }

        })

        loginButton.setOnClickListener {
            val email = emailTextField.text.toString()
            val password = passwordTextField.text.toString()
            // Sign-in starts only for passwords of six or more characters, but the press event is
            // logged either way.
            if (validatePassword(password)) {
                loginWithEmailPassword(email, password)
            }

            FirebaseEvents.logEventWithAction("", "start_using_lucid_hearing_pressed", this)
        }

        // The forgot-password screen replaces this one; finish removes sign-in from the back
        // stack.
        forgotPassword.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
            finish()
        }

        backButton.setOnClickListener {
            finish()
        }
    }

    /**
     * Only length is checked: "abcde" (5) fails, "abcdef" (6) passes, and empty input fails.
     */
    private fun validatePassword(password : String): Boolean {
        if (password.length < 6) {
            return false
        }
        return true
    }

    /**
     * show=true makes the error text visible and tints both icons red. show=false hides the text
     * and resets the icons to the soft colour only while the password is still too short; a valid
     * password keeps whatever tint it already had.
     */
    private fun updatePasswordError(show: Boolean) {
        val errorTextView = findViewById<TextView>(R.id.signin_password_error_text)
        val textInputLayout = findViewById<TextInputLayout>(R.id.signin_password_text_input_layout)
        if (show) {
            errorTextView.visibility = View.VISIBLE
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        }
        else {
            errorTextView.visibility = View.GONE
            val password = textInputLayout.editText?.text.toString()
            if (!validatePassword(password)){
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Reads the current password text and hands it to updateSignInButton.
     */
    private fun validateSignInButton() {
        findViewById<EditText>(R.id.login_textfield_email)
        val password = findViewById<EditText>(R.id.login_password_textfield).text.toString()
        updateSignInButton(password)
    }

    /**
     * The button is enabled exactly when validatePassword passes, e.g. for 6 characters or more
     * and disabled for 5.
     */
    private fun updateSignInButton(password: String) {
        findViewById<TextInputLayout>(R.id.signin_password_text_input_layout)
            val button = findViewById<TextView>(R.id.login_button)
        if (validatePassword(password)) {
            button.isEnabled = true
        }
        else {
            button.isEnabled = false
        }

    }

    /**
     * A verified user goes to MainActivity with CLEAR_TASK|NEW_TASK, so the onboarding screens are
     * removed and Back cannot return to them. A null or unverified user goes to
     * EmailVerificationActivity with IS_FROM_SIGN_IN=true. In both cases this screen finishes.
     */
    private fun navigateAfterLogin() {
        var intent = Intent(this, MainActivity::class.java)
        val user = CustomerAuth.user()
        if (user != null && user.isEmailVerified) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        else {
            intent = Intent(this, EmailVerificationActivity::class.java)
            intent.putExtra("IS_FROM_SIGN_IN", true)
        }

        startActivity(intent)
        finish()
    }

    /**
     * Offline, a connection alert is shown and no auth call is made. Online, the loader is shown
     * and the completion listener is bound to this activity, so the callback is tied to its
     * lifecycle.
     */
    private fun loginWithEmailPassword(email: String, password: String) {
        if (AppUtils.isNetworkAvailable(this)) {
            showLoader()
            val auth = CustomerAuth.auth()
            auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        navigateAfterLogin()
                        EventUserProperties.getInstance().setUserProperties(this, null, null)
                        FirebaseEvents.logEventWithAction("", "user_signed_in", this)
                    }
                    else {
                        // Only a FirebaseAuthException with code "ERROR_WRONG_PASSWORD" gets the
                        // invalid email/password message. Any other failure, including non-auth
                        // exceptions, gets the generic server error. The loader is then hidden so
                        // the user can retry.
                        val errorCode = ((task.exception as? FirebaseAuthException)?.errorCode) ?: null
                        if (errorCode == "ERROR_WRONG_PASSWORD") {
                            AppErrors.showAlert(this, this.getString(R.string.enter_valid_email_password))
                        }
                        else {
                            AppErrors.showAlert(this, this.getString(R.string.server_error))
                        }
                        hideLoader()

                    }
                }
        }
        else {
            hideLoader()
            AppErrors.showAlert(this,this.getString(R.string.connection_error))
        }
    }

    /**
     * The isAdded check keeps a second show call from adding the same fragment again.
     */
    private fun showLoader() {
        if (!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(supportFragmentManager, "loading")
        }
    }

    /**
     * Cancelling only when added keeps hideLoader harmless when the loader was never shown.
     */
    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }

    // Touching outside a field hides the keyboard and clears focus
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The focused view's window token is used to dismiss the keyboard. Clearing focus then
        // fires the password focus listener, so touching the background also validates the
        // password. Returning true consumes the touch.
        if (currentFocus!=null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus!!.clearFocus()
        }


        return true
    }
}
