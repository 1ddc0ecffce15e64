/*
 * Runs the password step of account signup for an email address passed in through the launching
 * intent. Two fields are checked by the same two rules: the password must have at least 6
 * characters, and the confirmation must equal it exactly. Text watchers re-check both rules on
 * every edit to enable or disable the next button, while focus listeners only show or clear the
 * red error styling when a field loses or gains focus. Pressing next, once both rules pass and a
 * network is available, creates the account through CustomerAuth, shows a loader, and on success
 * opens EmailVerificationActivity and closes this screen.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.EventUserProperties
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.google.android.material.textfield.TextInputLayout
import com.melviza.lucidquickscreen.utils.AppUtils

class UserCreatePasswordActivity : AppCompatActivity() {

    /**
     * One dialog instance is created on first use and reused, so the isAdded checks in showLoader
     * and hideLoader can stop it from being shown twice or cancelled when it is not showing.
     */
    private val loadingIndicatorDialog by lazy {
        LoadingIndicatorDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_create_password)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Edge-to-edge drawing puts content under the status and navigation bars, so the root view
        // is padded by the system bar insets to keep the header and buttons clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.activity_user_create_password),
        ) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // This is null when the intent carries no extras at all, and an empty string when extras
        // exist but have no "email" key.
        val email = intent.extras?.getString("email", "")
        findViewById<TextView>(R.id.header_text).text =
            getString(R.string.setup_your_password)

        val password = findViewById<EditText>(R.id.signup_password_edittext)
        val confirmPassword = findViewById<EditText>(R.id.signup_confirm_password_edittext)
        val nextBtn = findViewById<Button>(R.id.confirm_password_next_button)
        val back = findViewById<ImageView>(R.id.back_button)

        findViewById<TextView>(R.id.create_password_tnc).movementMethod =
            LinkMovementMethod.getInstance()

        password.tooltipText = getString(R.string.enter_valid_password)
        confirmPassword.tooltipText = getString(R.string.enter_valid_password)

        // Leaving the confirm field runs the match check against the current password, for example
        // "abc123" against "abc12" shows the error. Entering it always clears the error so the
        // user is not flagged while typing.
        confirmPassword.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val confirmPassText = confirmPassword.text.toString()
            val passwordText = password.text.toString()
            if (!hasFocus) {
                updateConfirmPasswordError(
                    !validateConfirmPassword(passwordText, confirmPassText),
                    passwordText,
                )
            } else {
                updateConfirmPasswordError(false, passwordText)
            }
        }

        // Leaving the password field also re-checks the confirmation if one was already typed,
        // because changing the password can make an earlier match fail. The confirm error is left
        // alone when that field is empty, so an untouched field shows no error.
        password.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val passwordText = password.text.toString()
            val confirmPassText = confirmPassword.text.toString()
            if (!hasFocus) {
                updatePasswordError(!validatePassword(passwordText))
                if (confirmPassText.isNotEmpty()) {
                    updateConfirmPasswordError(
                        !validateConfirmPassword(passwordText, confirmPassText),
                        passwordText,
                    )
                }
            } else {
                updatePasswordError(false)
            }
        }

        // Both watchers only call validateSignUpButton after each edit, so the button state
        // follows the text on every keystroke while error styling still waits for a focus change.
        password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                validateSignUpButton()
            }
        })

        confirmPassword.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                validateSignUpButton()
            }
        })
        nextBtn.setOnClickListener {
            val passwordText = password.text.toString()
            val confirmPassText = confirmPassword.text.toString()
            // The rules are checked again here even though the button is only enabled when they
            // pass, so a click can never start signup with invalid input.
            if (validatePassword(passwordText) &&
                validateConfirmPassword(passwordText, confirmPassText)
            ) {
                createUserOnFirebase(email!!, passwordText)
            }
            // This event is logged on every press, whether or not validation passed and signup
            // started.
            FirebaseEvents.logEventWithAction(
                "",
                "get_verified_email_pressed",
                this,
            )
        }
        back.setOnClickListener {
            finish()
        }
    }

    /**
     * Exact, case-sensitive comparison, so "Abc123" and "abc123" do not match; two empty strings
     * do match, which is why the length rule is always checked alongside it.
     */
    private fun validateConfirmPassword(password: String, confirmPassword: String): Boolean {
        return password == confirmPassword
    }

    /**
     * Counts characters only: "abc12" (5) fails and "abc123" (6) passes, with no other content
     * rules.
     */
    private fun validatePassword(password: String): Boolean {
        return password.length >= 6
    }

    private fun updatePasswordError(show: Boolean) {
        val passwordError = findViewById<TextView>(R.id.create_password_error_text)
        val passwordLayout = findViewById<RelativeLayout>(R.id.create_password_text_layout)
        val passwordTextInput =
            findViewById<TextInputLayout>(R.id.signup_password_text_input_layout)
        // Error state paints the error text, the red border and both field icons red.
        if (show) {
            passwordError.visibility = View.VISIBLE
            passwordLayout.setBackgroundResource(R.drawable.failure_round_corner_border)
            passwordTextInput.setStartIconTintList(
                ColorStateList.valueOf(
                    getColor(R.color.red),
                ))

            passwordTextInput.setEndIconTintList(
                ColorStateList.valueOf(
                    getColor(R.color.red),
                ))
        } else {
            passwordError.visibility = View.GONE
            // When the text is still invalid the icons return to the soft colour; when it is valid
            // the current tint is left as it is.
            passwordLayout.setBackgroundResource(R.drawable.edit_text_background_active)
            val text = passwordTextInput.editText?.text.toString()
            if (!validatePassword(text)) {
                passwordTextInput.setStartIconTintList(
                    ColorStateList.valueOf(
                        getColor(R.color.text_soft),
                    ))

                passwordTextInput.setEndIconTintList(
                    ColorStateList.valueOf(
                        getColor(R.color.text_soft),
                    ))
            }
        }
    }

    /**
     * passwordValue is taken as a parameter so the clear path can compare the confirmation against
     * the password the caller just read.
     */
    private fun updateConfirmPasswordError(show: Boolean, passwordValue: String) {
        val confirmPasswordError =
            findViewById<TextView>(R.id.signup_confirm_password_error_text)
        val confirmPasswordLayout =
            findViewById<RelativeLayout>(R.id.confirm_create_password_text_layout)
        val confirmPasswordTextInput =
            findViewById<TextInputLayout>(
                R.id.signup_confirm_password_text_input_layout,
            )

        if (show) {
            confirmPasswordError.visibility = View.VISIBLE
            confirmPasswordLayout.setBackgroundResource(R.drawable.failure_round_corner_border)
            confirmPasswordTextInput.setStartIconTintList(
                ColorStateList.valueOf(
                    getColor(R.color.red),
                ))

            confirmPasswordTextInput.setEndIconTintList(
                ColorStateList.valueOf(
                    getColor(R.color.red),
                ))
        } else {
            confirmPasswordError.visibility = View.GONE
            confirmPasswordLayout.setBackgroundResource(R.drawable.edit_text_background_active)

            val confirmPasswordText = confirmPasswordTextInput.editText?.text.toString()

            if (!validateConfirmPassword(passwordValue, confirmPasswordText)) {
                confirmPasswordTextInput.setStartIconTintList(
                    ColorStateList.valueOf(
                        getColor(R.color.text_soft),
                    ))

                confirmPasswordTextInput.setEndIconTintList(
                    ColorStateList.valueOf(
                        getColor(R.color.text_soft),
                    ))
            }
        }
    }

    /**
     * Views are looked up again here because the watcher objects hold no references to the fields
     * declared in onCreate.
     */
    private fun validateSignUpButton() {
        val password = findViewById<EditText>(R.id.signup_password_edittext)
        val confirmPassword = findViewById<EditText>(R.id.signup_confirm_password_edittext)

        val confirmPassText = confirmPassword.text.toString()
        val passwordText = password.text.toString()
        updateNextButton(
            passwordText,
            confirmPassText,
        )
    }

    /**
     * The button is enabled only when both rules pass; for example "abc123" with "abc123" enables
     * it, while "abc12" with "abc12" matches but fails the length rule and keeps it disabled.
     */
    private fun updateNextButton(password: String, confirmPassword: String) {
        val nextBtn = findViewById<TextView>(R.id.confirm_password_next_button)
        nextBtn.isEnabled = validateConfirmPassword(password, confirmPassword) &&
            validatePassword(password)
    }

    private fun createUserOnFirebase(email: String, password: String) {
        // Without a network nothing is sent and a connection alert is shown; no loader was shown
        // on this branch, and hideLoader does nothing unless the dialog is added.
        if (AppUtils.isNetworkAvailable(this)) {
            showLoader()
            FirebaseEvents.logEventWithAction(
                "",
                "signup_started",
                this,
            )
            // The result arrives asynchronously in the completion listener, which either moves on
            // or removes the loader so the user can retry.
            CustomerAuth.auth()
                .createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // The success flag is stored before user properties are set and before
                        // navigation.
                        SharedPrefs.save(this, "USER_NEW_SIGNUP", true)
                        EventUserProperties.getInstance().setUserProperties(this, null, null)
                        navigate()
                    } else {
                        Log.w("TAG", "createUserWithEmail:failure", task.exception)
                        // The exception's own message is shown when it has one, otherwise the
                        // generic server error string.
                        Toast.makeText(
                            baseContext,
                            task.exception?.message ?: getString(R.string.server_error),
                            Toast.LENGTH_SHORT,
                        ).show()
                        hideLoader()
                    }
                }
        } else {
            hideLoader()
            AppErrors.showAlert(this, getString(R.string.connection_error))
        }
    }

    /**
     * finish removes this screen from the back stack, so pressing back on the verification screen
     * does not return to password entry.
     */
    private fun navigate() {
        startActivity(Intent(this, EmailVerificationActivity::class.java))
        finish()
    }

    /**
     * Touches that no child view consumes arrive here; hiding the keyboard and clearing focus also
     * fires the focus listeners, so tapping empty space shows any pending validation errors.
     * Returning true marks every such touch as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus!!.clearFocus()
        }
        return true
    }

    private fun showLoader() {
        // The isAdded guard keeps a second tap from adding the same dialog fragment again.
        if (!loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.show(supportFragmentManager, "loading")
        }
    }

    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
    }
}
