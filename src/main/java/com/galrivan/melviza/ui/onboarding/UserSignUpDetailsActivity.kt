/*
 * Collects a new user's first name, last name, date of birth and gender, builds a UserDetails from
 * them, and passes it to UserSignUpFinishSetupActivity. The text watchers, the date mask callback
 * and the date picker callback all call validateNextButton, which re-reads the three text fields
 * and enables Next only when both names and the date pass. When a field loses focus it shows or
 * clears its own error styling, and dismissFocus causes that focus loss when the user touches the
 * scroll view or the activity background. validateDob also sets the error message and writes the
 * date into user.dob, so user is filled both by the watchers and by validation. Gender comes from
 * a bottom-sheet picker and is not part of the Next check.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrivan.melviza.R
import com.galrivan.melviza.models.UserDetails
import com.galrivan.melviza.models.UserGender
import com.galrivan.melviza.ui.picker_bottomsheet.PickerAdapter
import com.galrivan.melviza.utils.customDatePicker.CustomDatePickerLayout
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melviza.lucidquickscreen.utils.AppUtils

class UserSignUpDetailsActivity : AppCompatActivity() {

    /**
     * Filled in piece by piece as fields change and sent whole as the "user" extra when Next is
     * pressed.
     */
    private var user = UserDetails()
    /**
     * True only during the two seconds after a first back press. A second press in that time
     * finishes the activity.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Replaced with a new adapter each time the gender picker opens.
     */
    private lateinit var pickerAdapter: PickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sign_up_details)

        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Content is drawn edge to edge, so the root is padded by the system bar insets to keep it
        // clear of the status and navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_user_sign_up_details)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        val titleText: TextView = findViewById(R.id.header_text)
        titleText.setText(R.string.customize_info)

        val firstNameEditText: EditText = findViewById(R.id.signup_first_name_edittext)
        val lastNameEditText: EditText = findViewById(R.id.signup_last_name_edittext)
        val dobEditText: EditText = findViewById(R.id.signup_dob_edittext)
        val genderEditText: EditText = findViewById(R.id.signup_gender_edittext)
        val nextButton: Button = findViewById(R.id.signup_detail_next_button)
        val backButton: ImageView = findViewById(R.id.back_button)

        // The mask only reports back through this callback. The Next state is recomputed from the
        // fields, not from anything the mask passes in.
        DateInputMask(dobEditText) {
            validateNextButton()
        }.listen()

        dobEditText.setOnFocusChangeListener { view, hasFocus ->
            val editText = view as? TextInputEditText
            val textValue = editText?.text?.toString() ?: ""
            if (!hasFocus) {
                // The error is judged only when focus leaves. Regaining focus always hides it so
                // the user can edit without the red styling.
                showDateOfBirthError(!validateDob(textValue))
            } else {
                showDateOfBirthError(false)
            }
        }

        val scrollview = findViewById<ScrollView>(R.id.signup_detail_scrollview)
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls. Because
        // focus is cleared on ACTION_DOWN, the focused field's focus-loss validation runs at the
        // start of a scroll.
        scrollview.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                dismissFocus()
            }
            false
        }

        firstNameEditText.setOnFocusChangeListener { v, hasFocus ->
            val text = firstNameEditText.text.toString()
            if ( !hasFocus) {
                showFirstNameError(!validateName(text))
            } else {
                showFirstNameError(false)
            }
        }

        lastNameEditText.setOnFocusChangeListener { v, hasFocus ->
            val text = lastNameEditText.text.toString()
            if ( !hasFocus) {
                showLastNameError(!validateName(text))
            } else {
                showLastNameError(false)
            }
        }

        firstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // The button check reads the EditTexts directly, so it does not matter that
                // user.firstName is updated after it.
                validateNextButton()
                user.firstName = s.toString()

            }

        })

        lastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                validateNextButton()
                user.lastName = s.toString()
            }

        })

        // Dropping focus first makes the field being edited run its focus-loss validation before
        // the sheet opens.
        genderEditText.setOnClickListener {
            dismissFocus()
            showGenderPicker()
        }


        nextButton.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "goto_last_step_pressed", this)
            val intent = Intent(this, UserSignUpFinishSetupActivity::class.java)
            // This putExtra overload needs UserDetails to be Parcelable or Serializable. Gender
            // may still be unset here, because the button state does not depend on it.
            intent.putExtra("user", user)
            startActivity(intent)
        }

        backButton.setOnClickListener {
            finish()
        }
        // The view is hidden, so on this screen back navigation goes through the double-press
        // callback below.
        backButton.visibility = View.GONE

        setupDatePicker()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A second back press within two seconds exits
                if (doubleBackToExitPressedOnce) {
                    finish()
                    return
                }

                doubleBackToExitPressedOnce = true
                Toast.makeText(applicationContext, R.string.press_back_exit, Toast.LENGTH_SHORT).show()

                // Posted on the main looper so the reset runs on the UI thread, where the flag is
                // read. For example, with presses at 0 s and 1.5 s the activity finishes; with
                // presses at 0 s and 2.5 s the second press only shows the toast again.
                Handler(Looper.getMainLooper()).postDelayed({
                    doubleBackToExitPressedOnce = false
                }, 2000)
            }
        })
    }

    private fun setupDatePicker() {
        CustomDatePickerLayout(this, findViewById(R.id.date_picker_layout), layoutInflater).setOnDateSelected {
            // The picked value is stored first. If the date field text is valid,
            // validateNextButton then calls validateDob, which overwrites user.dob with the
            // converted text.
            user.dob = it
            validateNextButton()
        }
    }

    private fun showFirstNameError(show: Boolean) {
        val errorTextview = findViewById<TextView>(R.id.signup_first_name_error_text)
        val textLayout = findViewById<RelativeLayout>(R.id.signup_first_name_text_layout)
        val textInputLayout = findViewById<TextInputLayout>(R.id.signup_first_name_text_input_layout)
        // The error state draws a red border and tints both icons red. The non-error branch brings
        // back the active background and, only while the text is still invalid, the soft icon
        // tint. A valid name keeps whatever tint the icons already have.
        if (show) {
            errorTextview.visibility = View.VISIBLE
            textLayout.setBackgroundResource(R.drawable.failure_round_corner_border)
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorTextview.visibility = View.GONE
            textLayout.setBackgroundResource(R.drawable.edit_text_background_active)
            val text = textInputLayout.editText?.text.toString()
            if (!validateName(text)) {
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Same styling rules as showFirstNameError, applied to the last-name views.
     */
    private fun showLastNameError(show: Boolean) {
        val errorTextview = findViewById<TextView>(R.id.signup_last_name_error_text)
        val textLayout = findViewById<RelativeLayout>(R.id.signup_last_name_text_layout)
        val textInputLayout = findViewById<TextInputLayout>(R.id.signup_last_name_text_input_layout)
        if (show) {
            errorTextview.visibility = View.VISIBLE
            textLayout.setBackgroundResource(R.drawable.failure_round_corner_border)
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorTextview.visibility = View.GONE
            textLayout.setBackgroundResource(R.drawable.edit_text_background_active)
            val text = textInputLayout.editText?.text.toString()
            if (!validateName(text)) {
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Same styling rules as the name fields. Here validity is checked with validateDob, so hiding
     * the error still rewrites the error text and may update user.dob.
     */
    private fun showDateOfBirthError(show: Boolean) {
        val errorTextView = findViewById<TextView>(R.id.dob_error_text)
        val textLayout = findViewById<RelativeLayout>(R.id.signup_dob_text_layout)
        val textInputLayout = findViewById<TextInputLayout>(R.id.signup_dob_text_input_layout)
        if (show) {
            errorTextView.visibility = View.VISIBLE
            textLayout.setBackgroundResource(R.drawable.failure_round_corner_border)
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorTextView.visibility = View.GONE
            textLayout.setBackgroundResource(R.drawable.edit_text_background_active)
            val text = textInputLayout.editText?.text.toString()
            if (!validateDob(text)) {
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                textInputLayout.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Views are looked up on each call rather than cached, so it works from any callback.
     */
    private fun validateNextButton() {
        val firstNameEditText: EditText = findViewById(R.id.signup_first_name_edittext)
        val lastNameEditText: EditText = findViewById(R.id.signup_last_name_edittext)
        val dobEditText: EditText = findViewById(R.id.signup_dob_edittext)

        updateNextButton(firstNameEditText.text.toString(), lastNameEditText.text.toString(), dobEditText.text.toString())
    }

    private fun updateNextButton(firstNameText: String, lastNameText: String, dobText: String) {
        val nextButton: Button = findViewById(R.id.signup_detail_next_button)
        // All three checks are evaluated, and the && stops at the first failure. If a name fails,
        // validateDob is skipped, and the DOB error text and user.dob stay as they were.
        nextButton.isEnabled = validateName(firstNameText) && validateName(lastNameText) && validateDob(dobText)
    }

    private fun validateName(name: String): Boolean {
       // Only the character count is checked, including spaces, and both ends are inclusive. For
       // example, "Al" (2 characters) passes, "A" fails, and a 51-character name fails.
       return name.length in 2..50
    }

    /**
     * The checks run in a fixed order, and only the first failure sets the message in
     * dob_error_text. The date is rejected when isValidMaxDob or isValidMinDob returns true.
     */
    private fun validateDob(date: String): Boolean {
        val dobErrorText = findViewById<TextView>(R.id.dob_error_text)
        if (!AppUtils.isDateValid(date)) {
            dobErrorText.text = getString(R.string.dob_error)
            return false
        }
        if (AppUtils.isValidMaxDob(date)) {
            dobErrorText.text = getString(R.string.dob_invalid_max_error)
            return false
        }

        if (AppUtils.isValidMinDob(date)) {
            dobErrorText.text = getString(R.string.dob_invalid_min_error)
            return false
        }

        // On success, the converted form of the typed date replaces user.dob. This happens on
        // every passing check, including checks run only to restyle the field.
        user.dob = AppUtils.formatDateToYYYYMMDDFromMMDDYYYY(date)
        return true
    }

    /**
     * Typed as ArrayList<Any> for PickerAdapter. The click handler casts each entry back to
     * UserGender, so only UserGender values belong here. The codes MALE, FEMALE and UNSPECIFIED go
     * into user.genderCode.
     */
    private fun prepareItems(): ArrayList<Any> {
        val items: ArrayList<Any> = arrayListOf()
        items.add(UserGender(getString(R.string.male), "MALE").copy())
        items.add(UserGender(getString(R.string.female), "FEMALE").copy())
        items.add(UserGender(getString(R.string.other), "UNSPECIFIED"))

        return items
    }

    /**
     * Builds a new dialog and adapter on each call. The sheet can be dismissed by tapping outside
     * it, by its close button, or by choosing an item.
     */
    private fun showGenderPicker() {
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.picker_bottom_sheet_layout, null)
        dialog.setCancelable(true)
        dialog.setContentView(sheetView)

        val titleText: TextView = sheetView.findViewById(R.id.bottom_sheet_title)
        titleText.setText(R.string.select_gender)

        val recyclerView: RecyclerView = sheetView.findViewById(R.id.bottom_sheet_list_view)
        pickerAdapter = PickerAdapter(prepareItems())
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.adapter = pickerAdapter
        pickerAdapter.setOnItemClick { selectedItem ->
            val genderEditText: EditText = findViewById(R.id.signup_gender_edittext)
            val item = selectedItem as UserGender
            // The text field shows the localized name, while user keeps both the UserGender and
            // its code.
            genderEditText.setText(item.name)
            user.gender = item
            user.genderCode = item.code
            dialog.cancel()
        }

        val closeButton: ImageView = sheetView.findViewById(R.id.bottom_sheet_close_button)
        closeButton.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * The soft keyboard is hidden using the focused view's window token. Clearing focus then fires
     * that field's focus listener, which shows any validation error.
     */
    private fun dismissFocus() {
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            currentFocus?.clearFocus()
        }
    }

    /**
     * Catches touches that no child view handled and always consumes them, so tapping empty space
     * hides the keyboard and triggers validation.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismissFocus()
        return true
    }
}
