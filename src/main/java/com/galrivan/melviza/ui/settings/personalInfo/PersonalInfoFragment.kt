/*
 * Shows the signed-in user's profile and lets them edit it, switching between read-only labels and
 * input fields by visibility alone. When the view is created it wires the field listeners and
 * fetches the profile over GraphQL; the parsed result is posted to the activity's shared
 * UserProfileViewModel, whose observer copies it into the `user` draft and fills both the labels
 * and the inputs. Each text watcher and picker writes into `user` and then re-runs the form check
 * that enables or disables the save button. Saving sends `user` as a mutation and, on success,
 * posts it back to the view model so the labels refresh. Country and state lists are fetched when
 * the pickers are opened and are kept in countryList and stateList.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.CountriesQuery
import com.galrivan.melviza.GetUserProfileQuery
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SaveUserProfileMutation
import com.galrivan.melviza.StatesByCountryCodeQuery
import com.galrivan.melviza.models.UserProfileGender
import com.galrivan.melviza.models.UserProfileInfo
import com.galrivan.melviza.models.UserProfileViewModel
import com.galrivan.melviza.ui.onboarding.DateInputMask
import com.galrivan.melviza.ui.picker_bottomsheet.PickerAdapter
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.customDatePicker.CustomDatePickerLayout
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.galrivan.melviza.utils.loadingIndicatorDialog.LoadingIndicatorDialog
import com.galrivan.melviza.utils.pickerBottomSheetDialog.PickerBottomSheetDialog
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melviza.lucidquickscreen.utils.AppUtils
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Every view reference is a lateinit field assigned in onViewCreated, so none of the private
 * helpers may run before that method has bound the views.
 */
class PersonalInfoFragment : Fragment() {

    /**
     * Working draft of the profile. It is replaced whenever the view model publishes a profile,
     * changed field by field by the listeners, checked by checkFormValidationErrorState and sent
     * as-is by updateUserProfile.
     */
    private var user: UserProfileInfo = UserProfileInfo()
    /**
     * Countries from the last successful CountriesQuery. While it is null or empty, each tap on
     * the country field fetches the list again.
     */
    private var countryList: List<Any>? = null
    /**
     * Last state list assigned for the picker. It holds either the bundled AppConstant.STATES_LIST
     * (for US, or when the profile has no country) or the filtered StatesByCountryCodeQuery
     * result. The state field's click handler does not read it; that handler chooses its source
     * from user.countryCode.
     */
    private var stateList: List<Any>? = null

    private lateinit var auth: FirebaseAuth
    private lateinit var editButton: Button
    private lateinit var editmodeButtonLayout: RelativeLayout
    private lateinit var changePasswordLayout: LinearLayout
    private lateinit var cancelButton: Button
    private lateinit var saveChangesButton: Button
    private lateinit var changePasswordButton: Button

    private lateinit var firstNameTextView: TextView
    private lateinit var lastNameTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var addressTextView: TextView
    private lateinit var genderTextView: TextView
    private lateinit var dobTextView: TextView

    private lateinit var userProfileViewModel: UserProfileViewModel

    private lateinit var firstNameTextField: TextInputLayout
    private lateinit var lastNameTextField: TextInputLayout
    private lateinit var phoneTextField: TextInputLayout
    private lateinit var addressLineTextField: TextInputLayout
    private lateinit var addressCountryTextField: TextInputLayout
    private lateinit var addressStateTextField: TextInputLayout
    private lateinit var addressCityTextField: TextInputLayout
    private lateinit var addressZipTextField: TextInputLayout
    private lateinit var genderTextField: TextInputLayout
    private lateinit var dobTextField: TextInputLayout
    private lateinit var pickerAdapter: PickerAdapter

    private lateinit var datePicker: CustomDatePickerLayout
    private lateinit var dobPicker: LinearLayout

    /**
     * One dialog instance serves every request. showLoader and hideLoader check isAdded, so
     * overlapping requests neither add it twice nor cancel a dialog that is not showing.
     */
    private val loadingIndicatorDialog: LoadingIndicatorDialog by lazy {
        LoadingIndicatorDialog()
    }

    /**
     * One bottom sheet is shared by the country and state pickers. showPickerDialog does nothing
     * while it is already added, which keeps a double tap from adding the fragment twice.
     */
    private val pickerBottomSheetDialog: PickerBottomSheetDialog by lazy {
        PickerBottomSheetDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal_info, container, false)
    }

    /**
     * Every findViewById assignment must come before editModeUIState and the listener setup,
     * because those touch the lateinit fields. The view model is taken from MainActivity by a
     * cast, so hosting this fragment in any other activity throws ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userProfileViewModel = (activity as MainActivity).userProfileViewModel

        // Initialize Firebase Auth
        auth = Firebase.auth

        val backButton = view.findViewById<ImageView>(R.id.back_button)
        val headerTxt = view.findViewById<TextView>(R.id.header_text)
        editButton = view.findViewById(R.id.personal_info_button_edit)
        editmodeButtonLayout =
            view.findViewById(R.id.layout_personal_info_edit_mode_buttons)
        changePasswordLayout = view.findViewById(R.id.layout_personal_info_password)
        cancelButton = view.findViewById(R.id.personal_info_button_cancel)
        saveChangesButton = view.findViewById(R.id.personal_info_button_save)
        changePasswordButton = view.findViewById(R.id.personal_info_button_change_password)

        firstNameTextView = view.findViewById(R.id.personal_info_fname_textview)
        lastNameTextView = view.findViewById(R.id.personal_info_lname_textview)
        emailTextView = view.findViewById(R.id.personal_info_email_textview)
        phoneTextView = view.findViewById(R.id.personal_info_phone_textview)
        addressTextView = view.findViewById(R.id.personal_info_address_textview)
        genderTextView = view.findViewById(R.id.personal_info_gender_textview)
        dobTextView = view.findViewById(R.id.personal_info_dob_textview)

        firstNameTextField = view.findViewById(R.id.textfield_firstname)
        lastNameTextField = view.findViewById(R.id.textfield_lastname)
        phoneTextField = view.findViewById(R.id.textfield_phone)
        addressLineTextField = view.findViewById(R.id.textfield_address_line)
        addressCountryTextField = view.findViewById(R.id.textfield_address_country)
        addressStateTextField = view.findViewById(R.id.textfield_address_state)
        addressCityTextField = view.findViewById(R.id.textfield_address_city)
        addressZipTextField = view.findViewById(R.id.textfield_address_zipcode)
        genderTextField = view.findViewById(R.id.textfield_gender)
        dobTextField = view.findViewById(R.id.textfield_dob)
        dobPicker = view.findViewById(R.id.personal_info_dob_picker)

        val scrollView = view.findViewById<ScrollView>(R.id.personal_info_scroll)
        // Starts in read-only mode: inputs and the cancel/save row are hidden, while the labels,
        // the change-password row and the edit button are shown.
        editModeUIState(false)

        headerTxt.text = getString(R.string.personal_info_title)
        // Pops the back stack of the NavController found through the parent fragment.
        // requireParentFragment throws if this fragment has no parent fragment.
        backButton?.setOnClickListener() {
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }

        changePasswordButton.setOnClickListener() {
            // Navigation is requested first, and the analytics event is logged afterwards with the
            // fragment's current context.
            NavHostFragment.findNavController(requireParentFragment())
                .navigate(R.id.action_personalInfoFragment_to_changePasswordFragment)
            FirebaseEvents.logEventWithAction("", "change_password_pressed", context)
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. It
        // fires both for the fetched profile and for the saved draft posted by updateUserProfile.
        // Null values are ignored, so a failed parse leaves the screen as it was.
        userProfileViewModel.userProfile.observe(viewLifecycleOwner) { userProfileInfo ->
            if (userProfileInfo != null) {
                setUserProfileInfoDetails(userProfileInfo)
            }
        }

        // These listeners must be registered before any profile arrives. setUserProfileInfoDetails
        // fills the inputs with setText, and these watchers' afterTextChanged callbacks then copy
        // that same text back into the draft.
        addFirstnameTextfieldListeners()
        addLastnameTextfieldListeners()
        addPhoneTextfieldListeners()
        addAddressLineTextFieldListener()
        addCityTextFieldListener()
        addZipTextFieldListener()
        addDOBTextfieldListeners()
        // A view keeps only one click listener, so this call replaces the back listener set
        // earlier with the same back-stack pop.
        backButton.setOnClickListener() {
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }
        // On ACTION_DOWN anywhere in the scroll view the keyboard is hidden and the focused field
        // loses focus. Returning false leaves the event unconsumed, so scrolling still works.
        scrollView.setOnTouchListener(OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyBoardMethod(activity)
            }
            v.performClick()
            return@OnTouchListener false
        })
        // getPersonalInfo only launches a coroutine, so setupDatePicker runs before the profile
        // request finishes.
        setClickListener()
        getPersonalInfo()
        setupDatePicker()
    }

    private fun setClickListener() {
        // Evaluates the save button as soon as edit mode opens, so it matches the draft loaded so
        // far.
        editButton.setOnClickListener() {
            editModeUIState(true)
            checkSubmitButtonStatus()
        }
        // Discards edits by re-applying the last profile held by the view model. When no profile
        // has been loaded, the fields are left as they are.
        cancelButton.setOnClickListener() {
            // Discards edits by re-applying the last profile held by the view model. When no
            // profile has been loaded, the fields are left as they are.
            userProfileViewModel.userProfile.value?.let { setUserProfileInfoDetails(it) }
            editModeUIState(false)
        }
        saveChangesButton.setOnClickListener {
            updateProfile()
            FirebaseEvents.logEventWithAction("", "save_profile_pressed", context)
        }

        // The `!!` assumes each TextInputLayout in the layout wraps an EditText. Tapping the
        // gender field opens a fresh gender bottom sheet.
        genderTextField.editText!!.setOnClickListener() {
            showGenderPicker()
        }
        addressCountryTextField.editText!!.setOnClickListener() {
            // With no cached countries, the loader is shown before the token check so it stays
            // visible through both that check and the query. Otherwise the cached list is shown
            // with no network call.
            if (countryList == null || countryList?.isEmpty() == true) {
                showLoader()
                getCountryList()
            } else {
                showPickerDialog(countryList!!, R.string.select_country)
            }
        }
        addressStateTextField.editText!!.setOnClickListener() {
            // A country must be chosen first. For countryCode "US" the bundled list is shown at
            // once. For any other code, such as "CA", showLoader runs and getStateList leads to
            // getStates, which queries the server on every tap.
            if (user.countryCode.isNotEmpty()) {
                if (user.countryCode == "US") {
                    stateList = ArrayList(AppConstant.STATES_LIST)
                    showPickerDialog(AppConstant.STATES_LIST, R.string.select_state)
                } else {
                    showLoader()
                    getStateList()
                }
            } else {
                AppErrors.showAlert(context, getString(R.string.select_country_first))
            }
        }
    }

    /**
     * Fetches the current Firebase user's ID token (false means the cached token is used unless it
     * has expired) as a gate before querying. The token value itself is not passed on.
     * getCountries runs only when a token is obtained. No user, a null token or a failed task each
     * hide the loader that the caller showed.
     */
    private fun getCountryList() {
        // This local `user` is the Firebase user; it shadows the profile draft field of the same
        // name.
        val user = auth.currentUser
        if (user == null) hideLoader()
        user?.getIdToken(false)?.addOnSuccessListener { result ->
            val idToken = result.token
            if (idToken != null) {
                getCountries()
            } else {
                hideLoader()
            }
        }?.addOnFailureListener { hideLoader() }
    }

    /**
     * Same gate as getCountryList, leading to getStates. Each outcome other than a token hides the
     * loader shown by the state field's click handler.
     */
    private fun getStateList() {
        val user = auth.currentUser
        if (user == null) hideLoader()
        user?.getIdToken(false)?.addOnSuccessListener { result ->
            val idToken = result.token
            if (idToken != null) {
                getStates()
            } else {
                hideLoader()
            }
        }?.addOnFailureListener { hideLoader() }
    }

    /**
     * Must run after the view exists, since requireView throws otherwise. A date picked here is
     * stored in user.dob through AppUtils.formatDateToDDMMYYYY, the same conversion used by the
     * DOB mask and the response parser. Only user.dob changes; the DOB text field is not rewritten
     * by this callback.
     */
    private fun setupDatePicker() {
        val layout = requireView().findViewById<RelativeLayout>(R.id.date_picker_layout)
        datePicker = CustomDatePickerLayout(requireContext(), layout, layoutInflater)

        datePicker.setOnDateSelected { selectedDate ->
            user.dob = AppUtils.formatDateToDDMMYYYY(selectedDate)

            checkSubmitButtonStatus()
        }
    }

    /**
     * Turns a stored dd-MM-yyyy date into the label form. In an English default locale,
     * "05-03-1990" parses to 5 March and formats as "05 Mar, 1990". Text that does not parse makes
     * SimpleDateFormat throw ParseException, and the catch returns "" for that and for any other
     * exception.
     */
    private fun getFormattedDate(dateString: String): String {
        val currentFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return try {
            val date = currentFormat.parse(dateString)
            val formatter = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            formatter.format(date!!)
        } catch (e: Exception) {
            ""
        }
    }

    private fun setUserProfileInfoDetails(userProfileInfo: UserProfileInfo) {
        // Replaces the draft with userProfileInfo.copy(). The labels below read from the argument,
        // and the inputs' watchers write into the draft.
        user = userProfileInfo.copy()
        var gender = userProfileInfo.gender

        // A gender code of UNSPECIFIED gets the localized "other" label in the draft.
        if (user.gender.code == "UNSPECIFIED") {
            user.gender.name = getString(R.string.other)
        }

        // The phone label is the country phone code, one space, then the stored number exactly as
        // held.
        var phoneWithCountryCode =
            userProfileInfo.phoneCountryISOCode + " " + userProfileInfo.phone
        firstNameTextView.text = userProfileInfo.firstName
        lastNameTextView.text = userProfileInfo.lastName
        emailTextView.text = userProfileInfo.email
        phoneTextView.text = phoneWithCountryCode
        genderTextView.text = gender.name
        dobTextView.text = getFormattedDate(userProfileInfo.dob)

        // The address label has two lines: the street line, then "city, state, country zip". For
        // example, "12 Main St", "Springfield", "Ohio", "United States" and "45500" give "12 Main
        // St\nSpringfield, Ohio, United States 45500". With an empty street line the label is not
        // set and keeps its previous text.
        val street = userProfileInfo.address + "\n"
        val city =
            userProfileInfo.city + ", " + userProfileInfo.state + ", " + userProfileInfo.country + " " + userProfileInfo.zipcode
        val addressTxt = street + city
        if (userProfileInfo.address.isNotEmpty()) {
            addressTextView.text = addressTxt
        }

        firstNameTextField.editText!!.setText(userProfileInfo.firstName)
        lastNameTextField.editText!!.setText(userProfileInfo.lastName)
        // The stored number has spaces, dashes and parentheses removed before it goes into the
        // field. The field is emptied and then set, and both setText calls run the phone watcher,
        // which writes the field's current text into user.phone.
        var phone = parsePhoneNumber(userProfileInfo.phone)
        phoneTextField.editText!!.setText("")
        phoneTextField.editText!!.setText(phone)
        // The prefix view shows the phone code followed by a space, in front of the editable
        // number.
        phoneWithCountryCode = userProfileInfo.phoneCountryISOCode + " "
        phoneTextField.prefixTextView.text = phoneWithCountryCode

        addressLineTextField.editText!!.setText(userProfileInfo.address)
        addressCountryTextField.editText!!.setText(userProfileInfo.country)
        addressStateTextField.editText!!.setText(userProfileInfo.state)
        addressCityTextField.editText!!.setText(userProfileInfo.city)
        addressZipTextField.editText!!.setText(userProfileInfo.zipcode)
        genderTextField.editText!!.setText(userProfileInfo.gender.name)
        // The DOB input shows the date in MM-DD-YYYY order, the form that the DOB mask callback
        // parses back with the pattern "MM-dd-yyyy".
        dobTextField.editText!!.setText(AppUtils.formatDateToMMDDYYYY(userProfileInfo.dob))
    }

    /**
     * Maps the query result onto a UserProfileInfo. A null profile returns null, which the
     * view-model observer ignores. Each null string becomes "" and each null id becomes 0. A
     * missing address, or a missing country field, also sets stateList to the bundled list.
     */
    private fun parseUserProfileInfoResponse(userProfileInfo: GetUserProfileQuery.UserProfile?): UserProfileInfo? {
        var userProfileInfoDetails: UserProfileInfo? = null
        if (userProfileInfo == null) {
            return userProfileInfoDetails
        }
        val firstName = userProfileInfo.firstName ?: ""
        val lastName = userProfileInfo.lastName ?: ""
        val email = userProfileInfo.email ?: ""
        var phoneId = 0
        var phone = ""
        var phoneCountryISOCode = ""
        val gender = userProfileInfo.gender ?: ""
        var genderCode = userProfileInfo.genderCode ?: ""
        // A null birthDate becomes "". Any other value is passed through
        // AppUtils.formatDateToDDMMYYYY, the stored form that getFormattedDate parses as
        // dd-MM-yyyy.
        var dob = userProfileInfo.birthDate
        dob = if (dob == null) {
            ""
        } else {
            AppUtils.formatDateToDDMMYYYY(dob)
        }

        // Without a phone object, phoneId stays 0 and is later wrapped with Optional.present. The
        // mutation therefore receives a present 0 rather than an absent value.
        val phoneObj = userProfileInfo.phone
        if (phoneObj != null) {
            phoneId = phoneObj.id ?: 0
            phone = phoneObj.contact ?: ""
            phoneCountryISOCode = phoneObj.phoneCode ?: ""
        }
        val address = userProfileInfo.address
        var addressId = 0
        var addressLine = ""
        // These defaults apply when there is no address object at all. With an address, each field
        // falls back separately, so country and countryCode default only when that particular
        // field is null.
        var country = "United States"
        var countryCode = "US"
        var state = ""
        var stateCode = ""
        var city = ""
        var zip = ""
        if (address != null) {
            // An address without a country still gets the bundled state list, matching the
            // no-address branch below.
            if (address.country == null) {
                stateList = AppConstant.STATES_LIST
            }
            addressId = address.id ?: 0
            addressLine = address.addressLine1 ?: ""
            country = address.country ?: "United States"
            countryCode = address.countryCode ?: "US"
            state = address.state ?: ""
            stateCode = address.stateCode ?: ""
            city = address.cityName ?: ""
            zip = address.zIP ?: ""
        } else {
            stateList = AppConstant.STATES_LIST
        }

        userProfileInfoDetails = UserProfileInfo()
        userProfileInfoDetails.personId = userProfileInfo.personId
        userProfileInfoDetails.firstName = firstName
        userProfileInfoDetails.lastName = lastName
        userProfileInfoDetails.email = email
        userProfileInfoDetails.phoneId = Optional.present(phoneId)
        userProfileInfoDetails.phone = phone
        userProfileInfoDetails.phoneCountryISOCode = phoneCountryISOCode
        userProfileInfoDetails.addressId = Optional.present(addressId)
        userProfileInfoDetails.address = addressLine
        userProfileInfoDetails.countryCode = countryCode
        userProfileInfoDetails.country = country
        userProfileInfoDetails.stateCode = stateCode
        userProfileInfoDetails.state = state
        userProfileInfoDetails.city = city
        userProfileInfoDetails.zipcode = zip
        // Pairs the display name with the code exactly as the server sent them; either is "" when
        // null.
        userProfileInfoDetails.gender = UserProfileGender(gender, genderCode)
        userProfileInfoDetails.dob = dob
        return userProfileInfoDetails
    }

    /**
     * When status is true, the input fields and the cancel/save buttons are shown. The read-only
     * labels, the change-password row and the edit button are hidden; false does the reverse.
     * editFieldsVisibility is VISIBLE exactly when status is true.
     */
    private fun editModeUIState(status: Boolean) {
        val editFieldsVisibility = if (status) View.VISIBLE else View.GONE
        val readOnlyVisibility = if (status) View.GONE else View.VISIBLE
        firstNameTextField.visibility = editFieldsVisibility
        lastNameTextField.visibility = editFieldsVisibility
        phoneTextField.visibility = editFieldsVisibility
        addressLineTextField.visibility = editFieldsVisibility
        addressCountryTextField.visibility = editFieldsVisibility
        addressStateTextField.visibility = editFieldsVisibility
        addressCityTextField.visibility = editFieldsVisibility
        addressZipTextField.visibility = editFieldsVisibility
        genderTextField.visibility = editFieldsVisibility
        dobTextField.visibility = editFieldsVisibility
        editmodeButtonLayout.visibility = editFieldsVisibility

        firstNameTextView.visibility = readOnlyVisibility
        lastNameTextView.visibility = readOnlyVisibility
        phoneTextView.visibility = readOnlyVisibility
        addressTextView.visibility = readOnlyVisibility
        genderTextView.visibility = readOnlyVisibility
        dobTextView.visibility = readOnlyVisibility
        changePasswordLayout.visibility = readOnlyVisibility
        editButton.visibility = readOnlyVisibility
    }

    /**
     * Each keystroke clears the field's error in beforeTextChanged, then copies the text into
     * user.firstName and re-checks the save button. AppUtils.isNameValid runs on the field text
     * only when focus is lost. Regaining focus clears the error, so an error stays only until the
     * user returns to the field.
     */
    private fun addFirstnameTextfieldListeners() {
        firstNameTextField.editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                firstNameTextField.error = ""
                firstNameTextField.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                user.firstName = s.toString()
                checkSubmitButtonStatus()
            }
        })
        (firstNameTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val value = firstNameTextField.editText!!.text.toString()
            if (!hasFocus) {
                if (!AppUtils.isNameValid(value)) {
                    firstNameTextField.error = getString(R.string.first_name_error)
                    firstNameTextField.isErrorEnabled = true
                }
            } else {
                firstNameTextField.error = ""
                firstNameTextField.isErrorEnabled = false
            }
        }
    }

    /**
     * Same pattern as the first-name field: errors clear on typing and on focus, user.lastName
     * follows the text, and isNameValid is checked when focus is lost.
     */
    private fun addLastnameTextfieldListeners() {
        lastNameTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                lastNameTextField.error = ""
                lastNameTextField.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                user.lastName = s.toString()
                checkSubmitButtonStatus()
            }
        })
        (lastNameTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val lastNameVal = lastNameTextField.editText!!.text.toString()
            if (!hasFocus) {
                if (!AppUtils.isNameValid(lastNameVal)) {
                    lastNameTextField.error = getString(R.string.last_name_error)
                    lastNameTextField.isErrorEnabled = true
                }
            } else {
                lastNameTextField.error = ""
                lastNameTextField.isErrorEnabled = false
            }
        }
    }

    private fun addDOBTextfieldListeners() {
        // Whenever DateInputMask invokes this callback, the field text is read as MM-dd-yyyy and
        // converted into the stored user.dob form, and then the save button is re-checked.
        val dateMask = DateInputMask(dobTextField.editText!!) {
            val enteredDate = dobTextField.editText!!.text.toString()
            user.dob = AppUtils.formatDateToDDMMYYYY(enteredDate, "MM-dd-yyyy")

            checkSubmitButtonStatus()
        }

        dateMask.listen()

        // On loss of focus the checks run in order: isDateValid first, then isValidMaxDob, then
        // isValidMinDob. Only the first condition that matches sets an error. A true result from
        // isValidMaxDob or isValidMinDob is what shows the matching error. If the view is not a
        // TextInputEditText, the checks run on "".
        dobTextField.editText?.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            val editText = view as? TextInputEditText
            val enteredDate = editText?.text?.toString() ?: ""
            if (!hasFocus) {
                if (!AppUtils.isDateValid(enteredDate)) {
                    dobTextField.error = getString(R.string.dob_error)
                    dobTextField.isErrorEnabled = true
                } else {
                    if (AppUtils.isValidMaxDob(enteredDate)) {
                        dobTextField.error = getString(R.string.dob_invalid_max_error)
                        dobTextField.isErrorEnabled = true
                    } else if (AppUtils.isValidMinDob(enteredDate)) {
                        dobTextField.error = getString(R.string.dob_invalid_min_error)
                        dobTextField.isErrorEnabled = true
                    }
                }
            } else {
                dobTextField.error = ""
                dobTextField.isErrorEnabled = false
            }
        }
        // On the Done action the field loses focus, which runs the validation above, and the
        // keyboard is hidden. Returning false lets the default editor-action handling continue.
        dobTextField.editText?.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dobTextField.editText?.clearFocus()

                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Here `view` is the fragment's root view, whose window token is enough to close
                // the keyboard. The lambda's own view parameter is named v.
                imm?.hideSoftInputFromWindow(view?.windowToken, 0)
            }
            false
        }

    }

    /**
     * Extends PhoneNumberFormattingTextWatcher, and each override calls super so the platform
     * formatting still runs. Because of this, user.phone receives the formatted text, punctuation
     * included, and checkFormValidationErrorState validates that text.
     */
    private fun addPhoneTextfieldListeners() {
        phoneTextField.editText?.addTextChangedListener(object :
            PhoneNumberFormattingTextWatcher() {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)
                phoneTextField.error = ""
                phoneTextField.isErrorEnabled = false

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                user.phone = s.toString()
                checkSubmitButtonStatus()
            }

        })
        (phoneTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val phoneVal = parsePhoneNumber(phoneTextField.editText!!.text.toString())
            if (!hasFocus) {
                if (!AppUtils.isPhoneValid(phoneVal)) {
                    phoneTextField.error = getString(R.string.phone_error)
                    phoneTextField.isErrorEnabled = true
                }
            } else {
                phoneTextField.error = ""
                phoneTextField.isErrorEnabled = false
            }
        }
    }

    /**
     * Same pattern for the street line: typing clears the error and updates user.address, and
     * AppUtils.isAddressLineValid is checked when focus is lost.
     */
    private fun addAddressLineTextFieldListener() {
        addressLineTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                addressLineTextField.error = ""
                addressLineTextField.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                user.address = s.toString()
                checkSubmitButtonStatus()
            }
        })
        (addressLineTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val value = addressLineTextField.editText!!.text.toString()
            if (!hasFocus) {
                if (!AppUtils.isAddressLineValid(value)) {
                    addressLineTextField.error = getString(R.string.address_error)
                    addressLineTextField.isErrorEnabled = true
                }
            } else {
                addressLineTextField.error = ""
                addressLineTextField.isErrorEnabled = false
            }
        }
    }

    /**
     * Same pattern for the city: user.city follows the text, and AppUtils.isCityNameValid is
     * checked when focus is lost.
     */
    private fun addCityTextFieldListener() {
        addressCityTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                addressCityTextField.error = ""
                addressCityTextField.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                user.city = s.toString()
                checkSubmitButtonStatus()
            }
        })
        (addressCityTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val value = addressCityTextField.editText!!.text.toString()
            if (!hasFocus) {
                if (!AppUtils.isCityNameValid(value)) {
                    addressCityTextField.error = getString(R.string.city_error)
                    addressCityTextField.isErrorEnabled = true
                }
            } else {
                addressCityTextField.error = ""
                addressCityTextField.isErrorEnabled = false
            }
        }
    }

    /**
     * user.zipcode follows the text. Focus loss flags only an empty value, while the save check
     * uses AppUtils.isZipValid, so a non-empty zip can show no field error and still keep save
     * disabled.
     */
    private fun addZipTextFieldListener() {
        addressZipTextField.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                addressZipTextField.error = ""
                addressZipTextField.isErrorEnabled = false
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                user.zipcode = s.toString()
                checkSubmitButtonStatus()
            }
        })
        (addressZipTextField.editText)!!.setOnFocusChangeListener { v, hasFocus ->
            val value = addressZipTextField.editText!!.text.toString()
            if (!hasFocus) {
                if (value.isEmpty()) {
                    addressZipTextField.error = getString(R.string.zipcode_error)
                    addressZipTextField.isErrorEnabled = true
                }
            } else {
                addressZipTextField.error = ""
                addressZipTextField.isErrorEnabled = false
            }
        }
    }

    /**
     * Save is enabled exactly when checkFormValidationErrorState finds no problem in the draft.
     */
    private fun checkSubmitButtonStatus() {
        val isErrorState = checkFormValidationErrorState()
        if (isErrorState) {
            saveChangesButton.isEnabled = false
        } else {
            saveChangesButton.isEnabled = true
        }
    }

    /**
     * Runs every check on the draft with no early return, and any single failure is enough to
     * return true. Country and state are checked only for emptiness, and gender is not checked at
     * all. The DOB is converted back to MM-DD-YYYY so that the same AppUtils date checks as the
     * DOB field's focus listener apply.
     */
    private fun checkFormValidationErrorState(): Boolean {
        var isError = false

        if (!AppUtils.isNameValid(user.firstName) || !AppUtils.isNameValid(user.lastName)
        ) {
            isError = true
        }
        if (!AppUtils.isPhoneValid(user.phone)) {
            isError = true
        }

        if (!AppUtils.isAddressLineValid(user.address)) {
            isError = true
        }

        if (TextUtils.isEmpty(user.country)) {
            isError = true
        }
        if (TextUtils.isEmpty(user.state)) {
            isError = true
        }
        if (!AppUtils.isCityNameValid(user.city)) {
            isError = true
        }
        if (!AppUtils.isZipValid(user.zipcode)) {
            isError = true
        }
        var dob = AppUtils.formatDateToMMDDYYYY(user.dob)
        if (!AppUtils.isDateValid(dob) || AppUtils.isValidMaxDob(dob)
            || AppUtils.isValidMinDob(dob)
        ) {
            isError = true
        }
        return isError
    }

    /**
     * Requires a network connection, shows the loader, refreshes the ID token, then runs
     * GetUserProfileQuery. Each failure path hides the loader, shows a server-error alert and logs
     * an analytics event with the error message. On success the profile is parsed and posted to
     * the shared view model rather than applied directly.
     */
    private fun getPersonalInfo() {
        lifecycleScope.launch {
            if (!AppUtils.isNetworkAvailable(context)) {
                AppErrors.showAlert(context, getString(R.string.connection_error))
                return@launch
            }
            showLoader()

            //To get updated id token
            AppAuthToken.verifyUpdateToken()
            // ApolloHttpException is caught before ApolloException because it is a subclass. Both
            // paths are handled the same way.
            val response = try {
                NetModule.apolloClient().query(GetUserProfileQuery()).execute()
            } catch (e: ApolloHttpException) {
                hideLoader()
                AppErrors.showAlert(context, getString(R.string.server_error))
                val params =
                    hashMapOf<String, String>(
                        "error_code"
                                to (e.message ?: "")
                    )
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception",
                    params,
                    context
                )
                return@launch
            } catch (e: ApolloException) {
                hideLoader()
                AppErrors.showAlert(context, getString(R.string.server_error))
                val params =
                    hashMapOf<String, String>(
                        "error_code"
                                to (e.message ?: "")
                    )
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception",
                    params,
                    context
                )
                return@launch
            }
            // A response with GraphQL errors, or with no data, counts as failure. The logged code
            // is the first error's message, or "" when errors is null.
            if (response.hasErrors() || response.data == null) {
                hideLoader()
                AppErrors.showAlert(context, getString(R.string.server_error))
                val params =
                    hashMapOf<String, String>(
                        "error_code"
                                to (response.errors?.first()?.message ?: "")
                    )
                FirebaseEvents.logEventWithSingleParam(
                    "API call",
                    "exception",
                    params,
                    context
                )
            } else {
                val userProfileInfo = response.data!!.userProfile
                hideLoader()
                val parsedData = parseUserProfileInfoResponse(userProfileInfo)

                // postValue delivers the value on the main thread. The observer registered in
                // onViewCreated then applies it through setUserProfileInfoDetails.
                userProfileViewModel.userProfile.postValue(parsedData)
            }
        }
    }

    private fun showLoader() {
        if (!loadingIndicatorDialog.isAdded) {
            // Shown on the parent fragment manager under the tag "loading".
            loadingIndicatorDialog.show(parentFragmentManager, "loading")
        }
    }

    private fun hideLoader() {
        if (loadingIndicatorDialog.isAdded) {
            loadingIndicatorDialog.cancel()
        }
    }

    /**
     * Builds the three picker options in display order, with localized names and the codes MALE,
     * FEMALE and UNSPECIFIED. The picker writes the chosen code into the draft.
     */
    private fun prepareGenderItems(): ArrayList<UserProfileGender> {
        val gender = ArrayList<UserProfileGender>()

        gender.add(UserProfileGender(getString(R.string.male), "MALE").copy())
        gender.add(UserProfileGender(getString(R.string.female), "FEMALE").copy())
        gender.add(UserProfileGender(getString(R.string.other), "UNSPECIFIED"))
        return gender
    }

    /**
     * Each call builds a new BottomSheetDialog with a transparent window and a new PickerAdapter,
     * which replaces the previous adapter in the field. The activity is cast to MainActivity, as
     * in onViewCreated.
     */
    private fun showGenderPicker() {
        val dialog = BottomSheetDialog(activity as MainActivity, R.style.FullScreenDialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogView = View.inflate(this.context, R.layout.picker_bottom_sheet_layout, null)
        dialog.setCancelable(true)
        dialog.setContentView(dialogView)

        val title = dialogView.findViewById<TextView>(R.id.bottom_sheet_title)
        title.text = getString(R.string.select_gender)
        val mRecyclerView = dialogView.findViewById<RecyclerView>(R.id.bottom_sheet_list_view)
        val itemList = prepareGenderItems()
        pickerAdapter = PickerAdapter(itemList)
        mRecyclerView.layoutManager = LinearLayoutManager((activity as MainActivity).applicationContext)
        mRecyclerView.adapter = pickerAdapter

        // The chosen item sets the field text, the draft's gender object and genderCode, and
        // clears the field error. The sheet is then closed and the save button re-checked.
        pickerAdapter.setOnItemClick { item ->
            val itemData = item as UserProfileGender
            genderTextField.editText!!.setText(itemData.name)
            user.gender = itemData
            user.genderCode = itemData.code
            genderTextField.error = ""
            genderTextField.isErrorEnabled = false

            dialog.cancel()
            checkSubmitButtonStatus()
        }
        val close = dialogView.findViewById<ImageView>(R.id.bottom_sheet_close_button)
        close.setOnClickListener() {
            dialog.cancel()
        }
        dialog.show()

    }

    /**
     * Handles both pickers, telling them apart by the title resource id. If the matching draft
     * value is still empty, the field's error is set before the sheet opens and is cleared once an
     * item is picked. setData is called after show, on the same shared sheet.
     */
    private fun showPickerDialog(list: List<Any>, title: Int) {
        if (!pickerBottomSheetDialog.isAdded) {
            if (title == R.string.select_country) {
                if (TextUtils.isEmpty(user.country)) {
                    addressCountryTextField.error = getString(R.string.country_error)
                    addressCountryTextField.isErrorEnabled = true
                }
            } else if (title == R.string.select_state) {
                if (TextUtils.isEmpty(user.state)) {
                    addressStateTextField.error = getString(R.string.state_error)
                    addressStateTextField.isErrorEnabled = true
                }
            }
            pickerBottomSheetDialog.show(parentFragmentManager, "list")
            pickerBottomSheetDialog.setData(list, getString(title))

            pickerBottomSheetDialog.setOnItemClick { item ->
                if (item::class.java == CountriesQuery.Country::class.java) {
                    val itemVal = item as CountriesQuery.Country
                    // Picking a country sets the name, the visible phone prefix and the country
                    // name and code in the draft. It also empties the state in both the field and
                    // the draft, since states belong to one country. The `!!` throws if the server
                    // sent a country without codeISO2 or name.
                    addressCountryTextField.editText!!.setText(itemVal.name)
                    phoneTextField.prefixText = itemVal.phoneCode
                    addressCountryTextField.error = ""
                    addressCountryTextField.isErrorEnabled = false
                    user.countryCode = itemVal.codeISO2!!

                    user.country = itemVal.name!!
                    //Clear States values
                    addressStateTextField.editText!!.setText("")
                    user.stateCode = ""
                    user.state = ""
                    checkSubmitButtonStatus()
                } else if (item::class.java == StatesByCountryCodeQuery.StatesByCountryCode::class.java) {
                    // Picking a state stores its code, which the mutation sends, and its name,
                    // which the form check requires. The `!!` throws on a missing code or name.
                    val itemVal = item as StatesByCountryCodeQuery.StatesByCountryCode
                    addressStateTextField.editText!!.setText(itemVal.name)
                    user.stateCode = itemVal.code!!
                    user.state = itemVal.name!!
                    addressStateTextField.error = ""
                    addressStateTextField.isErrorEnabled = false
                    checkSubmitButtonStatus()
                }
                pickerBottomSheetDialog.cancel()
            }
        }
    }

    /**
     * The network check comes first; without a connection the loader from the click handler is
     * hidden and an alert is shown. Otherwise the loader is shown again (no effect if it is
     * already showing), the token is refreshed and the countries are queried in the locale's
     * language. countryList is set only on success, so any failure makes the next tap fetch again.
     */
    private fun getCountries() {
        if (AppUtils.isNetworkAvailable(context)) {
            showLoader()
            lifecycleScope.launch {
                //To get updated id token
                AppAuthToken.verifyUpdateToken()
                var response = try {
                    NetModule.apolloClient()
                        .query(CountriesQuery(AppUtils.localeLanguageCode))
                        .execute()
                } catch (e: ApolloHttpException) {
                    hideLoader()
                    AppErrors.showAlert(context, getString(R.string.server_error))
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to (e.message ?: "")
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                    return@launch
                } catch (e: ApolloException) {
                    hideLoader()
                    AppErrors.showAlert(context, getString(R.string.server_error))
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to (e.message ?: "")
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                    return@launch
                }
                hideLoader()
                // Unlike getPersonalInfo, this shows the first GraphQL error's own message, not
                // the generic server error.
                if (response.hasErrors() && response.errors != null) {
                    AppErrors.showAlert(context, response.errors!![0].message)
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to response.errors!![0].message
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                } else if (response.data != null) {
                    val list = response.data!!.countries
                    showPickerDialog(list, R.string.select_country)
                    countryList = list
                } else {
                    AppErrors.showAlert(context, getString(R.string.server_error))
                }
            }
        } else {
            hideLoader()
            AppErrors.showAlert(context, getString(R.string.connection_error))
        }
    }

    /**
     * Mirrors getCountries, but queries states for the draft's countryCode. Null entries are
     * dropped. A null or empty result shows the no-states alert, and stateList keeps its previous
     * value.
     */
    private fun getStates() {
        if (AppUtils.isNetworkAvailable(context)) {
            showLoader()
            lifecycleScope.launch {
                //To get updated id token
                AppAuthToken.verifyUpdateToken()
                var response = try {
                    NetModule.apolloClient()
                        .query(
                            StatesByCountryCodeQuery(
                                user.countryCode,
                                AppUtils.localeLanguageCode
                            )
                        ).execute()
                } catch (e: ApolloHttpException) {
                    hideLoader()
                    AppErrors.showAlert(context, getString(R.string.server_error))
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to (e.message ?: "")
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                    return@launch
                } catch (e: ApolloException) {
                    hideLoader()
                    AppErrors.showAlert(context, getString(R.string.server_error))
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to (e.message ?: "")
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                    return@launch
                }
                hideLoader()
                if (response.hasErrors() && response.errors != null) {
                    AppErrors.showAlert(context, response.errors!![0].message)
                    val params =
                        hashMapOf<String, String>(
                            "error_code"
                                    to response.errors!![0].message
                        )
                    FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        params,
                        context
                    )
                } else if (response.data != null) {
                    val list = response.data?.statesByCountryCode?.filterNotNull()
                    if (list != null && list.isNotEmpty()) {
                        stateList = ArrayList(list)
                        showPickerDialog(list, R.string.select_state)
                    } else {
                        AppErrors.showAlert(context, getString(R.string.no_states))
                    }
                } else {
                    AppErrors.showAlert(context, getString(R.string.server_error))
                }
            }
        } else {
            hideLoader()
            AppErrors.showAlert(context, getString(R.string.connection_error))
        }
    }

    /**
     * Removes surrounding whitespace, then every dash, parenthesis and space. For example, " (555)
     * 123-4567 " becomes "5551234567". A plus sign or dots are kept, so "+1 555" becomes "+1555".
     */
    private fun parsePhoneNumber(phoneNumber: String): String {
        var phone = phoneNumber
        phone = phone.trim()
            .replace("-", "")
            .replace("(", "")
            .replace(")", "")
        phone = phone.replace(" ", "")
        return phone
    }

    /**
     * Runs the save in the fragment's lifecycleScope, so it is cancelled when the fragment, not
     * just its view, is destroyed.
     */
    private fun updateProfile() {
        lifecycleScope.launch {
            updateUserProfile()
        }
    }

    /**
     * The mutation is built from the draft before the network check. The DOB is converted with
     * formatDateToYYYYMMDD, and phoneId and addressId are sent as the Optionals held in the draft:
     * a present 0 after a load without those records, or the ids returned by an earlier save.
     */
    private suspend fun updateUserProfile() {
        val saveUserProfileMutation = SaveUserProfileMutation(
            Optional.presentIfNotNull(user.personId),
            user.firstName,
            user.lastName,
            user.gender.code,
            AppUtils.formatDateToYYYYMMDD(user.dob),
            user.phoneId,
            user.phone,
            user.addressId,
            user.address,
            user.city,
            user.stateCode,
            user.countryCode,
            user.zipcode,
            false
        )
        // Stays null only if no request was made, and both of those paths return before it is
        // read.
        var response: ApolloResponse<SaveUserProfileMutation.Data>? = null

        if (!AppUtils.isNetworkAvailable(context)) {
            AppErrors.showAlert(context, getString(R.string.connection_error))
            return
        }
        showLoader()
        //To get updated id token
        AppAuthToken.verifyUpdateToken()
        try {
            response = NetModule.apolloClient()
                .mutation(saveUserProfileMutation)
                .execute()
        } catch (e: ApolloHttpException) {
            hideLoader()
            AppErrors.showAlert(context, getString(R.string.server_error))
            val params =
                hashMapOf<String, String>("error_code" to (e.message ?: ""))
            FirebaseEvents.logEventWithSingleParam(
                "API call",
                "exception",
                params,
                context
            )
            return
        } catch (e: ApolloException) {
            hideLoader()
            AppErrors.showAlert(context, getString(R.string.server_error))
            val params =
                hashMapOf<String, String>("error_code" to (e.message ?: ""))
            FirebaseEvents.logEventWithSingleParam(
                "API call",
                "exception",
                params,
                context
            )
            return
        }
        // On success the draft takes the returned person, address and contact ids, so a later save
        // refers to those records. The screen returns to read-only mode, and the draft is posted
        // to the view model, whose observer copies it back into the labels.
        if (response != null && !response.hasErrors() && response.data != null) {
            val data = response.data!!.saveUserProfile
            user.personId = data.personId
            user.addressId = Optional.presentIfNotNull(data.addressId)
            user.phoneId = Optional.presentIfNotNull(data.contactId)
            editModeUIState(false)
            userProfileViewModel.userProfile.postValue(user)
            hideLoader()
        } else {
            hideLoader()
            AppErrors.showAlert(context, getString(R.string.server_error))
        }
    }

    //Method to hide keypad
    private fun hideKeyBoardMethod(currentActivity: Activity?) {
        try {
            val focusedView = currentActivity?.currentFocus
            //Only when a view currently has focus
            if (focusedView != null) {
                val view: View = focusedView
                view.post {
                    val inputManager =
                        currentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputManager?.hideSoftInputFromWindow(
                        view.windowToken,
                        0
                    )
                    // Clearing focus triggers the focus listeners' blur branch, so touching the
                    // scroll view while in a field shows that field's validation error.
                    view.clearFocus()
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
