/*
 * Collects an account email, checks it against the platform's email pattern and, when it matches,
 * hands it to the check-email screen and closes itself. The error state is split across two
 * places: gaining focus hides the error and may reset the icon tint, and only the button shows the
 * error in red. The window is drawn edge to edge with its root padded by the system bars, and a
 * touch that no view handles hides the keyboard.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.ActivityForgotPasswordBinding

/**
 * Asks for the account's email. A valid one opens ForgotPasswordCheckEmailActivity with it as the
 * "email" extra; that screen sends the reset link.
 */
class ForgotPasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.activityForgotPassword) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        findViewById<TextView>(R.id.header_text).setText(R.string.forgot_password)
        findViewById<ImageView>(R.id.back_button).setOnClickListener {
            finish()
        }

        // As on sign-up, focus only clears the error; it shows again when the button is pressed.
        binding.forgotPasswordEmailEdittext.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                updateEmailError(false)
            }
        }

        binding.forgotPasswordButton.setOnClickListener {
            val email = binding.forgotPasswordEmailEdittext.text.toString()
            if (validateEmail(email)) {
                val intent = Intent(this, ForgotPasswordCheckEmailActivity::class.java)
                intent.putExtra("email", email)
                startActivity(intent)
                // Closing this screen here means back from the check-email screen returns to
                // whatever opened this one, not to this form.
                finish()
            } else {
                updateEmailError(true)
            }
        }

        binding.fpGetAssistanceLayout.setOnClickListener {
            startActivity(Intent(this, UserAssistanceActivity::class.java))
        }
    }

    private fun validateEmail(email: String): Boolean {
        // The same check as the sign-up screen: the whole string must be an email address.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun updateEmailError(show: Boolean) {
        val textInputLayout = binding.fpEmailTextInputLayout
        if (show) {
            binding.signupEmailErrorText.visibility = View.VISIBLE
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            binding.signupEmailErrorText.visibility = View.GONE
            // On hiding, only an invalid address gets its icons set back to the soft colour; for a
            // valid one the tint is left as it was.
            if (!validateEmail(textInputLayout.editText?.text.toString())) {
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    // Touching outside a field hides the keyboard and clears focus
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        currentFocus?.let {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
        // Returning true marks every touch that reaches the activity as handled, whether or not a
        // field had focus.
        return true
    }
}
