/*
 * Collects the address, city, state, country, ZIP code and phone that finish a sign-up, and adds
 * them to a UserDetails taken from the launching Intent. It then saves the whole profile with a
 * GraphQL mutation. Each text field's watcher copies its text into the shared `user` object and
 * rechecks whether the finish button may be enabled, while losing or gaining focus shows or clears
 * that field's error styling. Country and state come from one bottom-sheet picker. Countries are
 * fetched once and cached, and states come from the bundled list for "US" or from a query per
 * country. After a successful save the welcome dialog appears, and three seconds later
 * MainActivity starts and this screen finishes.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.galrivan.melviza.CountriesQuery
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SaveUserProfileMutation
import com.galrivan.melviza.StatesByCountryCodeQuery
import com.galrivan.melviza.models.UserDetails
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.galrivan.melviza.utils.pickerBottomSheetDialog.PickerBottomSheetDialog
import com.galrivan.melviza.utils.welcomeUserDialog.WelcomeUserDialog
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.google.android.material.textfield.TextInputLayout
import com.melviza.lucidquickscreen.utils.AppUtils
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Every listener, picker callback and network call reads or writes the single `user` instance, so
 * the picker and the text watchers together build the profile that createUserProfile sends.
 */
class UserSignUpFinishSetupActivity : AppCompatActivity() {

    /**
     * Each dialog is built on first use and then reused. Callers check isAdded before showing so
     * one instance is not shown twice.
     */
    private val loadingIndicatorDialog : LoadingIndicatorDialog by lazy { LoadingIndicatorDialog() }
    private val welcomeUserDialog : WelcomeUserDialog by lazy { WelcomeUserDialog() }
    private val pickerBottomSheetDialog : PickerBottomSheetDialog by lazy { PickerBottomSheetDialog() }
    /**
     * Starts as the bundled state list and is replaced by a copy of whichever list the state
     * picker last showed.
     */
    private var stateList : List<StatesByCountryCodeQuery.StatesByCountryCode> = AppConstant.STATES_LIST
    /**
     * Empty details by default, replaced in onCreate when the Intent carries a "user" extra. Field
     * edits and picker choices are written into it.
     */
    private var user = UserDetails()
    /**
     * Stays null until a countries query succeeds. The country click handler fetches only while
     * this is null or empty, so later taps reuse the cached list.
     */
    private var countryList : List<CountriesQuery.Country>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sign_up_finish_setup)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads the root view by the system bar insets so the form isn't drawn under the status and
        // navigation bars once edge-to-edge is on.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_user_sign_up_finish_setup)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Picks up the partly filled user from the earlier sign-up step. API 33 and up use the
        // typed getParcelable, and older versions use the untyped call with a safe cast. A missing
        // or wrongly typed extra keeps the default UserDetails.
        if (intent.extras != null){
            user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras!!.getParcelable("user", UserDetails::class.java) ?: user
            } else {
                intent.getParcelableExtra<Parcelable>("user") as? UserDetails ?: user
            }
        }

        val headerText = findViewById<TextView>(R.id.header_text)
        headerText.text = getString(R.string.create_your_account)

        val addressEditText = findViewById<EditText>(R.id.signup_address_edittext)
        val countryEditText = findViewById<EditText>(R.id.signup_country_edittext)
        val stateEditText = findViewById<EditText>(R.id.signup_state_edittext)
        val cityEditText = findViewById<EditText>(R.id.signup_city_edittext)
        val zipCodeEditText = findViewById<EditText>(R.id.signup_zipcode_edittext)
        val phoneEditText = findViewById<EditText>(R.id.signup_phone_edittext)
        val finishButton = findViewById<Button>(R.id.signup_finish_button)
        val backButton = findViewById<ImageView>(R.id.back_button)

        // Tapping empty form space clears focus. The focused field then runs its focus-lost check
        // and shows an error if its text is invalid.
        findViewById<LinearLayout>(R.id.form_content_view).apply {
            setOnClickListener {
                dismissFocus()
            }
        }

        // The header bar behaves the same way, so a tap outside the fields also closes the
        // keyboard.
        findViewById<RelativeLayout>(R.id.header_bar).apply {
            setOnClickListener {
                dismissFocus()
            }
        }

        //setting default country code
        countryEditText.setText("United States")
        // Preselects United States so the field text and the stored code match. The state click
        // handler compares against this exact "US" code to decide whether to use the bundled list.
        user.country = "US"


        //address text
        addressEditText.setOnFocusChangeListener { _, hasFocus ->
            val text = addressEditText.text.toString()
            // Checks the field only when focus leaves it. While the user is typing, the error
            // stays hidden so it doesn't flash after every key.
            if (!hasFocus) {
                showAddressError(!validateAddress(text))
            } else {
                showAddressError(false)
            }
        }
        addressEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // validateFinishButton reads the EditTexts directly rather than `user`, so running
                // it before the text is stored does not change its result.
                if (s != null) {
                    validateFinishButton()
                    user.address = s.toString()
                }
            }
        })


        //city text
        cityEditText.setOnFocusChangeListener { _, hasFocus ->
            val text = cityEditText.text.toString()
            // Same focus rule as the address field: errors appear only after the user leaves the
            // city field.
            if (!hasFocus) {
                showCityError(!validateCity(text))
            } else {
                showCityError(false)
            }
        }
        cityEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    validateFinishButton()
                    user.city = s.toString()
                }
            }
        })


        //zipcode
        zipCodeEditText.setOnFocusChangeListener { _, hasFocus ->
            val text = zipCodeEditText.text.toString()
            // Same focus rule for the ZIP code field.
            if (!hasFocus) {
                showZipcodeError(!validateZipcode(text))
            } else {
                showZipcodeError(false)
            }
        }
        zipCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    validateFinishButton()
                    user.zipcode = s.toString()
                }
            }
        })


        //phone
        phoneEditText.setOnFocusChangeListener { _, hasFocus ->
            val text = phoneEditText.text.toString()
            // Same focus rule for the phone field.
            if (!hasFocus) {
                showPhoneError(!validatePhone(text))
            } else {
                showPhoneError(false)
            }
        }
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    validateFinishButton()
                    user.phone = s.toString()
                }
            }
        })
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateFinishButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })


        //country
        countryEditText.setOnClickListener {
            // Closes the keyboard first so the picker sheet isn't covered and the last edited
            // field gets checked.
            dismissFocus()
            // Fetches only when nothing is cached. A fresh ID token is forced first, and the list
            // is requested only if the token, a signed-in email and a network connection are all
            // present.
            if(countryList.isNullOrEmpty()){
                showLoader()
                CustomerAuth.user()?.getIdToken(true)?.addOnSuccessListener { result ->
                    if(result.token != null){
                        if(CustomerAuth.user()?.email != null && AppUtils.isNetworkAvailable(this)){
                            getCountriesList()
                        } else{
                            AppErrors.showAlert(this, getString(R.string.connection_error))
                            hideLoader()
                        }
                    } else{
                        // A null token only hides the loader. No alert is shown.
                        hideLoader()
                    }
                }?.addOnFailureListener {
                    AppErrors.showAlert(this, getString(R.string.connection_error))
                    hideLoader()
                } ?: run {
                    AppErrors.showAlert(this, getString(R.string.connection_error))
                    hideLoader()
                }
            }else{
                showPickerDialog(countryList!!, R.string.select_country)
            }
        }


        //state
        stateEditText.setOnClickListener {
            dismissFocus()
            // State depends on country, so an empty country code stops here with an alert.
            if(user.country.isEmpty()){
                AppErrors.showAlert(this, getString(R.string.select_country_first))
                return@setOnClickListener
            }
            // For "US" the bundled list is shown with no network call. Any other country goes
            // through the same token and network checks as the country picker and then queries
            // states by its code.
            if(user.country == "US"){
                stateList = ArrayList(AppConstant.STATES_LIST)
                showPickerDialog(AppConstant.STATES_LIST, R.string.select_state)
            }else{
                showLoader()
                CustomerAuth.user()?.getIdToken(true)?.addOnSuccessListener { result ->
                    if(result.token != null){
                        if(CustomerAuth.user()?.email != null && AppUtils.isNetworkAvailable(this)){
                            getStatesList()
                        }else{
                            AppErrors.showAlert(this, getString(R.string.connection_error))
                            hideLoader()
                        }
                    }else{
                        hideLoader()
                    }
                }?.addOnFailureListener {
                    AppErrors.showAlert(this, getString(R.string.connection_error))
                    hideLoader()
                } ?: run {
                    AppErrors.showAlert(this, getString(R.string.connection_error))
                    hideLoader()
                }
            }
        }


        // The button is enabled only after updateFinishButton passes. The network is still checked
        // here, right before the save is attempted.
        finishButton.setOnClickListener { _ ->
            FirebaseEvents.logEventWithAction("", "start_using_lucid_hearing_pressed", this)
            if(AppUtils.isNetworkAvailable(this)){
                createUserProfile()
            }else{
                AppErrors.showAlert(this, getString(R.string.server_error))
            }
        }

        // Leaves without saving. Any edits made on this screen are dropped with the activity.
        backButton.setOnClickListener{
            finish()
        }

    }

    /**
     * With show true, draws the red border and tints both icons red. Otherwise it restores the
     * active background, and only if the current text is still invalid does it reset the icons to
     * the soft colour. With valid text the icons keep their current tint.
     */
    private fun showAddressError(show: Boolean){
        val errorText = findViewById<TextView>(R.id.signup_address_error_text)
        val layout = findViewById<RelativeLayout>(R.id.signup_address_text_layout)
        val addressTextView = findViewById<TextInputLayout>(R.id.signup_address_text_input_layout)
        if (show) {
            errorText.visibility = View.VISIBLE
            layout.setBackgroundResource(R.drawable.failure_round_corner_border)
            addressTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            addressTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorText.visibility = View.GONE
            layout.setBackgroundResource(R.drawable.edit_text_background_active)
            if (!validateAddress(addressTextView.editText?.text.toString())) {
                addressTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                addressTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Same styling rules as showAddressError, applied to the city field's views.
     */
    private fun showCityError(show: Boolean){
        val errorText = findViewById<TextView>(R.id.signup_city_error_text)
        val layout = findViewById<RelativeLayout>(R.id.signup_city_text_layout)
        val cityTextView = findViewById<TextInputLayout>(R.id.signup_city_text_input_layout)
        if (show) {
            errorText.visibility = View.VISIBLE
            layout.setBackgroundResource(R.drawable.failure_round_corner_border)
            cityTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            cityTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorText.visibility = View.GONE
            layout.setBackgroundResource(R.drawable.edit_text_background_active)
            if (!validateCity(cityTextView.editText?.text.toString())) {
                cityTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                cityTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Same styling rules as showAddressError, applied to the ZIP code field's views.
     */
    private fun showZipcodeError(show: Boolean){
        val errorText = findViewById<TextView>(R.id.signup_zipcode_error_text)
        val layout = findViewById<RelativeLayout>(R.id.signup_zipcode_text_layout)
        val zipcodeTextView = findViewById<TextInputLayout>(R.id.signup_zipcode_text_input_layout)
        if (show) {
            errorText.visibility = View.VISIBLE
            layout.setBackgroundResource(R.drawable.failure_round_corner_border)
            zipcodeTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            zipcodeTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorText.visibility = View.GONE
            layout.setBackgroundResource(R.drawable.edit_text_background_active)
            if (!validateZipcode(zipcodeTextView.editText?.text.toString())) {
                zipcodeTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                zipcodeTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * The phone row has two inputs: the start icon belongs to the country-code input and the end
     * icon to the number input. Both change together with the border.
     */
    private fun showPhoneError(show: Boolean){
        val errorText = findViewById<TextView>(R.id.signup_phone_error_text)
        val layout = findViewById<RelativeLayout>(R.id.signup_phone_text_layout)

        val phoneCodeTextView = findViewById<TextInputLayout>(R.id.signup_phone_code_input_layout)
        val phoneTextView = findViewById<TextInputLayout>(R.id.signup_phone_input_layout)
        if (show) {
            errorText.visibility = View.VISIBLE
            layout.setBackgroundResource(R.drawable.failure_round_corner_border)
            phoneCodeTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
            phoneTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.red)))
        } else {
            errorText.visibility = View.GONE
            layout.setBackgroundResource(R.drawable.edit_text_background_active)
            if (!validatePhone(phoneTextView.editText?.text.toString())) {
                phoneCodeTextView.setStartIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
                phoneTextView.setEndIconTintList(ColorStateList.valueOf(getColor(R.color.text_soft)))
            }
        }
    }

    /**
     * Reads the current text from the views instead of `user`, so the result matches the screen
     * even when a watcher has not stored its value yet.
     */
    private fun validateFinishButton(){
        val addressEditText = findViewById<EditText>(R.id.signup_address_edittext)
        val cityEditText = findViewById<EditText>(R.id.signup_city_edittext)
        val zipcodeEditText = findViewById<EditText>(R.id.signup_zipcode_edittext)
        val phoneEditText = findViewById<EditText>(R.id.signup_phone_edittext)
        updateFinishButton(addressEditText.text.toString(), cityEditText.text.toString(), zipcodeEditText.text.toString(), phoneEditText.text.toString())
    }

    /**
     * Enabled only when all four validators pass and both country and state codes are set. For
     * example, picking a new country clears user.state, which disables the button until a state is
     * chosen again.
     */
    private fun updateFinishButton(address: String, city: String, zipcode: String, phone: String){
        findViewById<TextView>(R.id.signup_finish_button).isEnabled = validateAddress(address) && validateCity(city) && validateZipcode(zipcode) && validatePhone(phone) && user.country.isNotEmpty() && user.state.isNotEmpty()
    }

    /**
     * The actual rules live in AppUtils. These helpers only name each check for the listeners and
     * styling methods.
     */
    private fun validateAddress(address: String) : Boolean {
        if(AppUtils.isAddressLineValid(address)){
            return true
        }else{
            return false
        }
    }

    private fun validateCity(name: String) : Boolean {
        if(AppUtils.isCityNameValid(name)){
            return true
        }else{
            return false
        }
    }

    private fun validateZipcode(zipcode: String) : Boolean {
        if(AppUtils.isZipValid(zipcode)){
            return true
        }else{
            return false
        }
    }

    private fun validatePhone(phone: String) : Boolean {
        if(AppUtils.isPhoneValid(phone)){
            return true
        }else{
            return false
        }
    }

    /**
     * Builds the save mutation from `user` at click time. Optional.absent() leaves those arguments
     * unset, and the final argument is passed as true. The token is refreshed before the request.
     * An ApolloException hides the loader, shows a server error, logs the exception message under
     * "error_code" and ends the coroutine.
     */
    private fun createUserProfile(){
        lifecycleScope.launch {
            showLoader()
            val userProfileMutation = SaveUserProfileMutation(
                Optional.absent(),
                user.firstName,
                user.lastName,
                user.genderCode,
                user.dob,
                Optional.absent(),
                user.phone,
                Optional.absent(),
                user.address,
                user.city,
                user.state,
                user.country,
                user.zipcode,
                true
            )
            AppAuthToken.verifyUpdateToken()
            val response = try {
                NetModule.apolloClient().mutation(userProfileMutation).execute()
            }catch (e: ApolloException){
                hideLoader()
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
                val params = HashMap<String, String>()
                params.put("error_code", e.message ?: "")
                FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this@UserSignUpFinishSetupActivity)
                return@launch
            }
            // Success needs both no GraphQL errors and non-null data. The USER_PROFILE_INCOMPLETE
            // preference is cleared, and the welcome dialog is shown once, with the first name as
            // its fragment tag.
            if (!response.hasErrors() && response.data != null){
                SharedPrefs.clearKey(this@UserSignUpFinishSetupActivity, "USER_PROFILE_INCOMPLETE")
                if(!welcomeUserDialog.isAdded){
                    FirebaseEvents.logEventWithAction("", "showed_welcome_screen", this@UserSignUpFinishSetupActivity)
                    welcomeUserDialog.show(supportFragmentManager, user.firstName)
                }
                // A one-thread scheduler runs the navigation three seconds later. Calling shutdown
                // right after scheduling still lets the queued delayed task run under the
                // executor's default policy, and the thread ends afterwards.
                val scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                scheduledExecutorService.schedule(Runnable {
                    FirebaseEvents.logEventWithAction("", "signup_completed", this@UserSignUpFinishSetupActivity)
                    startActivity(Intent(this@UserSignUpFinishSetupActivity, MainActivity::class.java))
                    finish()
                    loadingIndicatorDialog.cancel()
                }, 3, TimeUnit.SECONDS)
                scheduledExecutorService.shutdown()
            }else {
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
                val params = HashMap<String, String>()
                params.put("error_code", response.errors?.first()?.message ?: "")
                FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this@UserSignUpFinishSetupActivity)
            }
            // Hides the loader on both branches. On success the scheduled task also cancels the
            // dialog when it navigates away.
            hideLoader()
        }
    }

    /**
     * Asks for countries in the device's locale language. The loader is hidden before the result
     * is handled. Errors show the first error message, data opens the picker and fills
     * countryList, and a reply with neither shows a server error and is logged.
     */
    fun getCountriesList(){
        lifecycleScope.launch {
            showLoader()
            AppAuthToken.verifyUpdateToken()
            val response = try {
                NetModule.apolloClient().query(CountriesQuery(AppUtils.getLocaleLanguageCode())).execute()
            }catch (e: ApolloException){
                hideLoader()
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
                val params = HashMap<String, String>()
                params.put("error_code", e.message ?: "")
                FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this@UserSignUpFinishSetupActivity)
                return@launch
            }
            hideLoader()
            if (response.hasErrors() && response.errors != null){
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, response.errors!![0].message)
            }else if(response.data != null){
                val data = response.data!!.countries
                showPickerDialog(data, R.string.select_country)
                countryList = data
            }else {
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
                val params = HashMap<String, String>()
                params.put("error_code", response.errors?.first()?.message ?: "")
                FirebaseEvents.logEventWithSingleParam("API call", "exception", params, this@UserSignUpFinishSetupActivity)
            }
        }
    }

    /**
     * Queries the states for the code in user.country. Null entries are dropped. An empty result
     * shows the no-states alert instead of an empty picker, and a non-empty one replaces stateList
     * and opens the picker. Exceptions show a server error without an analytics log.
     */
    fun getStatesList(){
        lifecycleScope.launch {
            showLoader()
            AppAuthToken.verifyUpdateToken()
            val response = try {
                NetModule.apolloClient().query(StatesByCountryCodeQuery(user.country, AppUtils.getLocaleLanguageCode())).execute()
            }catch (e: ApolloException){
                hideLoader()
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
                return@launch
            }
            hideLoader()
            if (response.hasErrors() && response.errors != null){
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, response.errors!![0].message)
            } else if(response.data != null){
                val data = response.data!!.statesByCountryCode.filterNotNull()
                if(data.isEmpty()){
                    AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.no_states))
                } else {
                    stateList = ArrayList(data)
                    showPickerDialog(data, R.string.select_state)
                }
            } else {
                AppErrors.showAlert(this@UserSignUpFinishSetupActivity, getString(R.string.server_error))
            }
        }
    }


    /**
     * Does nothing while the picker is already showing, so a double tap or a late network reply
     * cannot stack a second sheet. Items arrive as Any, and the click handler branches on their
     * runtime type.
     */
    private fun showPickerDialog(list: List<Any>, title: Int){
        if(pickerBottomSheetDialog.isAdded){
            return
        }
        pickerBottomSheetDialog.apply {
            show(supportFragmentManager, "list")
            setData(list, this@UserSignUpFinishSetupActivity.getString(title))
            setOnItemClick{ item ->
                val countryEditText = findViewById<EditText>(R.id.signup_country_edittext)
                val stateEditText = findViewById<EditText>(R.id.signup_state_edittext)
                when(item){
                    is CountriesQuery.Country -> {
                        val phoneCountryCodeEditText = findViewById<EditText>(R.id.signup_phone_code_edittext)
                        countryEditText.setText(item.name)
                        phoneCountryCodeEditText.setText(item.phoneCode)
                        user.country = item.codeISO2!!
                        stateEditText.setText("")
                        user.state = ""
                        FirebaseEvents.logEventWithAction("", "selected_country", this@UserSignUpFinishSetupActivity)
                    }
                    is StatesByCountryCodeQuery.StatesByCountryCode -> {
                        // Shows the state name but stores its code, which is what the mutation and
                        // the button check use.
                        stateEditText.setText(item.name)
                        user.state = item.code!!
                        FirebaseEvents.logEventWithAction("", "selected_state", this@UserSignUpFinishSetupActivity)
                    }
                }
                // Country and state fields have no text watchers, so the button is rechecked here
                // after every pick before the sheet closes.
                validateFinishButton()
                cancel()
            }
        }
    }

    /**
     * Guarded by isAdded so nested calls, for example from a click handler and then a query, show
     * the loader only once.
     */
    private fun showLoader(){
        if(!loadingIndicatorDialog.isAdded){
            loadingIndicatorDialog.show(supportFragmentManager, "loading")
        }
    }

    /**
     * Cancels only when the loader is shown, so the many exit paths can call this without checking
     * first.
     */
    fun hideLoader(){
        if(loadingIndicatorDialog.isAdded){
            loadingIndicatorDialog.cancel()
        }
    }

    /**
     * Hides the keyboard using the focused view's window token, then clears focus, which fires
     * that field's focus-lost check.
     */
    private fun dismissFocus() {
        if (currentFocus != null) {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            currentFocus?.clearFocus()
        }
    }
}
