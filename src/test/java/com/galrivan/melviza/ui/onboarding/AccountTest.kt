/*
 * Walks the account flows end to end under Robolectric: landing, sign-up, password and profile
 * rules, email verification, sign-in, password reset, the assistance screen, sign-in reminders and
 * sign-out. Tests start activities through AppHost from intents the app itself launched, so each
 * step checks the destination class and then drives the next screen; StandIn and StandInBackend
 * act as the account and profile backend. Network replies arrive off the main thread, so steps
 * that depend on them poll with until, which drains the main looper, while local UI changes use
 * AppHost.idle. Every test begins signed out, and main screens added to mains are shut down
 * afterwards so they stop observing shared singletons.
 */
package com.galrivan.melviza.ui.onboarding

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.GenerateResetPasswordLinkQuery
import com.galrivan.melviza.GetUserProfileQuery
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.SaveUserProfileMutation
import com.galrivan.melviza.SplashActivity
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.standin.backend.StandInBackend
import com.galrivan.melviza.ui.chat.ChatFragment
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.data.StandIn
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData
import com.galrivan.melviza.utils.pickerBottomSheetDialog.PickerBottomSheetDialog
import com.galrivan.melviza.utils.signinInterrupt.SignInInterruptDialog
import com.galrivan.melviza.utils.welcomeUserDialog.WelcomeUserDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.Realm
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Most tests call AppHost.freshPhone first. The others build on AppHost.pairedApp or set the
 * device state by hand, and they register their main screens in mains so the teardown can end
 * them.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /** Main screens a test opened: Robolectric leaves them running, observing the app's singletons. */
    private val mains = ArrayList<MainActivity>()

    @Before
    fun signedOutPhone() {
        // Runs before every test, so a session left by the previous test cannot leak in. Tests
        // that need a signed-out user after creating an account sign out again explicitly.
        CustomerAuth.auth().signOut()
    }

    /** Ends them as Android would, so they don't act on the next test's state. */
    @After
    fun closeMainScreens() {
        InstrumentationRegistry.getInstrumentation().run {
            // Each activity gets pause, then stop, then destroy, in the order its lifecycle
            // expects. Skipping this would leave observers attached that react to the next test's
            // changes.
            mains.forEach { callActivityOnPause(it); callActivityOnStop(it); callActivityOnDestroy(it) }
        }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    private fun until(condition: () -> Boolean) {
        // Allows up to 20 seconds of wall-clock time. A stuck network reply then fails with timed
        // out instead of hanging the suite.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round first drains main-thread work, such as callbacks posted by network
            // threads. It then sleeps 20 ms so those threads can post more before the condition is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun landing(): LandingActivity {
        // Starts as a user would, from the launcher intent. After one idle step the splash screen
        // has launched its next screen, and that intent is taken from what the app started and
        // run.
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        return AppHost.start(AppHost.nextStarted()!!)
    }

    private fun <T : Activity> next(type: Class<T>): T {
        // Takes the next intent the app started and compares its component's class name before
        // starting it. The !! makes a missing launch fail the test right away.
        val intent = AppHost.nextStarted()!!
        assertEquals(type.name, intent.component!!.className)
        return AppHost.start(intent)
    }

    /**
     * type replaces the whole text in one call, so text watchers see only the final value.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * typeKeys appends one character at a time, so watchers react to each keystroke. That is how
     * the date field turns the keys 02031950 into 02-03-1950.
     */
    private fun Activity.typeKeys(id: Int, keys: String) = keys.forEach { findViewById<EditText>(id).text.append(it) }
    /**
     * performClick returns true only when a click listener handled the click, so asserting it
     * catches a view that has no listener.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /** Lays the list out and taps the row that shows the text. */
    private fun pick(list: RecyclerView, text: String) {
        // RecyclerView creates child rows only during layout, so the list is measured and laid out
        // at a fixed 1080 by 8000 px. Only rows bound within that area can be found, and first
        // throws NoSuchElementException when no bound row shows the text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.itemTextView).text.toString() == text }
        assertTrue(row.performClick())
        AppHost.idle(1)
    }

    @Test
    fun landingOpensSignUpSignInAndDemo() {
        AppHost.freshPhone()
        val landing = landing()
        // Each landing button is pressed on the same activity in turn. A press only queues an
        // intent, which nextStarted takes without the launched screens ever being started.
        landing.click(R.id.landing_button_create_account)
        assertEquals(UserSignUpActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        landing.click(R.id.landing_login_button)
        assertEquals(UserSignInActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        landing.click(R.id.landing_demo_mode_button)
        // Demo mode goes through a chooser dialog first, and start_demo_a_series is the option
        // taken here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.start_demo_a_series).performClick()
        val main = next(MainActivity::class.java).also { mains += it }
        // The shared hearing-aid set is already marked as demo when the main screen starts. The
        // badge is checked only after two more idle steps.
        assertTrue(ConnectedHearingAidsViewModel.getInstance().set.value!!.isDemoMode)
        AppHost.idle(2)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.header_demo_mode_badge).visibility)
    }

    @Test
    fun signUpCreatesTheAccount() {
        AppHost.freshPhone()
        landing().click(R.id.landing_button_create_account)
        val signUp = next(UserSignUpActivity::class.java)
        signUp.type(R.id.signup_edittext_email, "not-an-email")
        signUp.click(R.id.signup_next_button)
        // A malformed address shows the inline error right away.
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.signup_email_error_text).visibility)
        until { StandInBackend.backend.events.any { it["data"].toString().contains("not-an-email") } }

        // A random address keeps each run's new account distinct in StandInBackend.accounts.
        val email = "new-${UUID.randomUUID()}@example.com"
        signUp.type(R.id.signup_edittext_email, email)
        signUp.click(R.id.signup_next_button)
        // The move to password creation waits on a network reply. peekNextStartedActivity looks at
        // the launch without removing it, so next can still take the intent.
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        val create = next(UserCreatePasswordActivity::class.java)
        create.type(R.id.signup_password_edittext, "secret1")
        create.type(R.id.signup_confirm_password_edittext, "secret1")
        create.click(R.id.confirm_password_next_button)
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        assertEquals(EmailVerificationActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        // Once the verification screen opens, the account exists on the backend under exactly the
        // typed email.
        assertEquals(email, StandInBackend.accounts.find(email)!!.email)
    }

    @Test
    fun knownEmailsSignInAndPasswordRules() = runBlocking {
        AppHost.freshPhone()
        // The new user is signed out at once, so the sign-up screen sees a visitor whose email
        // already has an account.
        val email = StandIn.signUpNewUser().also { CustomerAuth.auth().signOut() }
        val signUp = AppHost.start<UserSignUpActivity>(Intent(AppHost.app, UserSignUpActivity::class.java))
        signUp.type(R.id.signup_edittext_email, email)
        signUp.click(R.id.signup_next_button)
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        // A known email sends the visitor to sign-in with the address already filled in.
        assertEquals(email, next(UserSignInActivity::class.java).findViewById<EditText>(R.id.login_textfield_email).text.toString())

        val create = AppHost.start<UserCreatePasswordActivity>(Intent(AppHost.app, UserCreatePasswordActivity::class.java).putExtra("email", email))
        val button = create.findViewById<View>(R.id.confirm_password_next_button)
        val confirm = create.findViewById<EditText>(R.id.signup_confirm_password_edittext)
        // Each case is (password, confirmation, button enabled). Five matching characters stay
        // disabled, and six mismatched ones do too, so only the matching six-character pair
        // enables Next.
        for ((password, again, ok) in listOf(Triple("abcde", "abcde", false), Triple("abcdef", "abcdeg", false), Triple("abcdef", "abcdef", true))) {
            create.type(R.id.signup_password_edittext, password)
            create.type(R.id.signup_confirm_password_edittext, again)
            // Focusing the confirmation field and then leaving it triggers the field's check.
            confirm.requestFocus()
            confirm.clearFocus()
            assertEquals(ok, button.isEnabled)
            // The mismatch error is hidden exactly when both entries match, whatever their length.
            // That is why the five-character matching case shows no error while the button stays
            // disabled.
            assertEquals(password == again, create.findViewById<View>(R.id.signup_confirm_password_error_text).visibility != View.VISIBLE)
        }
    }

    @Test
    fun profileNamesAndDateOfBirthRange() {
        AppHost.freshPhone()
        val details = AppHost.start<UserSignUpDetailsActivity>(Intent(AppHost.app, UserSignUpDetailsActivity::class.java))
        val next = details.findViewById<View>(R.id.signup_detail_next_button)
        val error = details.findViewById<TextView>(R.id.dob_error_text)
        // A one-letter first name keeps Next disabled even with a valid last name and date; the
        // next step shows two letters are enough.
        details.type(R.id.signup_first_name_edittext, "A")
        details.type(R.id.signup_last_name_edittext, "Lane")
        details.type(R.id.signup_dob_edittext, "02-03-1950")
        assertFalse(next.isEnabled)
        details.type(R.id.signup_first_name_edittext, "Al")
        assertTrue(next.isEnabled)
        // Eleven years before today, written in the field's MM-dd-yyyy pattern, falls past the
        // latest allowed birth date.
        val young = LocalDate.now().minusYears(11).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))
        // Each date pairs with its expected error. 13-01-1950 has no month 13 and 02-30-1950 has
        // no such day, so both give the generic error. The recent date gives the maximum error and
        // 12-31-1900 the minimum error, and Next stays disabled each time.
        for ((dob, message) in listOf("13-01-1950" to R.string.dob_error, "02-30-1950" to R.string.dob_error, young to R.string.dob_invalid_max_error, "12-31-1900" to R.string.dob_invalid_min_error)) {
            details.type(R.id.signup_dob_edittext, dob)
            assertFalse(next.isEnabled)
            assertEquals(details.getString(message), error.text.toString())
        }
    }

    @Test
    fun emailVerificationLeadsANewUserToTheProfile() = runBlocking {
        AppHost.freshPhone()
        val email = StandIn.signUpNewUser()
        // With a signed-up but unverified account, launching from the splash screen leads to email
        // verification, which shows the account's address.
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val verify = next(EmailVerificationActivity::class.java)
        assertEquals(email, verify.findViewById<TextView>(R.id.email_verification_email_text).text.toString())
        verify.click(R.id.email_verification_resend_link)
        // The resend link is disabled only after the request completes, so the check polls rather
        // than idling.
        until { !verify.findViewById<View>(R.id.email_verification_resend_link).isEnabled }
        // The disabled label then ends with a 60 second countdown.
        assertTrue(verify.findViewById<TextView>(R.id.email_verification_resend_link).text.endsWith("(60s)"))

        // Once the email is verified on the backend, Next moves on to profile details.
        StandIn.verifyEmail()
        verify.click(R.id.email_verification_next_button)
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        next(UserSignUpDetailsActivity::class.java)
        // Continuing stores a positive USER_ID and sets the incomplete-profile flag.
        assertTrue(SharedPrefs.getInt(verify, "USER_ID") > 0)
        assertTrue(SharedPrefs.getBoolean(verify, "USER_PROFILE_INCOMPLETE"))
    }

    @Test
    fun profileIsSavedOnTheBackend() = runBlocking {
        AppHost.freshPhone()
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        // Setting the flag by hand makes the splash screen send this verified user straight to
        // profile details.
        SharedPrefs.save(AppHost.app, "USER_PROFILE_INCOMPLETE", true)
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val details = next(UserSignUpDetailsActivity::class.java)
        details.type(R.id.signup_first_name_edittext, "Ada")
        details.type(R.id.signup_last_name_edittext, "Lane")
        details.typeKeys(R.id.signup_dob_edittext, "02031950")
        assertEquals("02-03-1950", details.findViewById<EditText>(R.id.signup_dob_edittext).text.toString())
        // The gender field opens a bottom sheet dialog, read from the newest dialog. Country and
        // state instead show a picker fragment tagged list, which appears asynchronously, hence
        // the until waiting for its view.
        details.click(R.id.signup_gender_edittext)
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_list_view), "Female")
        details.click(R.id.signup_detail_next_button)

        val finish = next(UserSignUpFinishSetupActivity::class.java)
        finish.type(R.id.signup_address_edittext, "1 King St")
        finish.type(R.id.signup_city_edittext, "Toronto")
        finish.type(R.id.signup_zipcode_edittext, "M5H")
        finish.type(R.id.signup_phone_edittext, "5550100")
        finish.click(R.id.signup_country_edittext)
        until { (finish.supportFragmentManager.findFragmentByTag("list") as? PickerBottomSheetDialog)?.view != null }
        // The tag is looked up again after each field click rather than reused, and the state list
        // is picked only after the country is set.
        pick(finish.supportFragmentManager.findFragmentByTag("list")!!.requireView().findViewById(R.id.bottom_sheet_list_view), "Canada")
        finish.click(R.id.signup_state_edittext)
        until { (finish.supportFragmentManager.findFragmentByTag("list") as? PickerBottomSheetDialog)?.view != null }
        pick(finish.supportFragmentManager.findFragmentByTag("list")!!.requireView().findViewById(R.id.bottom_sheet_list_view), "Ontario")
        assertTrue(finish.findViewById<View>(R.id.signup_finish_button).isEnabled)
        finish.click(R.id.signup_finish_button)
        // The welcome dialog is found under a tag equal to the first name entered. The main screen
        // launch follows it, and the incomplete-profile flag is then cleared.
        until { finish.supportFragmentManager.findFragmentByTag("Ada")?.view != null }
        assertEquals("Welcome, Ada!", finish.supportFragmentManager.findFragmentByTag("Ada")!!.requireView()
            .findViewById<TextView>(R.id.welcome_dialog_name).text.toString())
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        assertFalse(SharedPrefs.getBoolean(finish, "USER_PROFILE_INCOMPLETE"))

        // Reads the profile back through the app's own client. The birth date returns as
        // 1950-02-03, so the MM-dd-yyyy entry is stored as year-month-day, and gender, city, state
        // and country match the picks.
        val profile = NetModule.apolloClient().query(GetUserProfileQuery()).execute().data!!.userProfile
        assertEquals(listOf("Ada", "Lane", "Female", "1950-02-03", "Toronto", "Ontario", "Canada"),
            listOf(profile.firstName, profile.lastName, profile.gender, profile.birthDate, profile.address?.cityName, profile.address?.state, profile.address?.country))
    }

    /**
     * Called only after until has seen an AlertDialog, so the message view exists.
     */
    private fun alertText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog or the cast
     * throws. It then idles one step so the navigation that follows has run.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle(1)
    }

    /**
     * Goes from launch to the sign-in screen and submits, then returns without waiting. Callers
     * poll for the resulting launch or error dialog.
     */
    private fun signIn(email: String, password: String): UserSignInActivity {
        landing().click(R.id.landing_login_button)
        val signIn = next(UserSignInActivity::class.java)
        signIn.type(R.id.login_textfield_email, email)
        signIn.type(R.id.login_password_textfield, password)
        signIn.click(R.id.login_button)
        return signIn
    }

    @Test
    fun signInOpensTheApp() = runBlocking {
        AppHost.freshPhone()
        val email = StandIn.signUpNewUser()
        StandIn.verifyEmail()
        CustomerAuth.auth().signOut()
        signIn(email, "secret1")
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        val main = AppHost.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen opens with CLEAR_TASK and NEW_TASK and no other flags, so after sign-in
        // nothing is left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
        assertEquals(email, CustomerAuth.user()!!.email)
    }

    @Test
    fun signInErrorsAndAnUnverifiedCustomer() = runBlocking {
        AppHost.freshPhone()
        val email = StandIn.signUpNewUser()
        CustomerAuth.auth().signOut()
        // A wrong password for a known account leads to the invalid email or password alert.
        val wrong = signIn(email, "wrong12")
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(wrong.getString(R.string.enter_valid_email_password), alertText())
        val unknown = signIn("nobody-${UUID.randomUUID()}@example.com", "secret1")
        // An unknown address gives the server error instead. The poll compares the message text
        // because the earlier alert is still the latest dialog at first, which would satisfy an
        // AlertDialog type check at once.
        until { ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text == unknown.getString(R.string.server_error) }

        // An unverified customer who already has a profile: verification, then the welcome and the app.
        CustomerAuth.auth().signInWithEmailAndPassword(email, "secret1").await()
        // The profile is saved directly through the client while signed in. The next sign-in
        // therefore finds an unverified customer who already has a profile.
        NetModule.apolloClient().mutation(SaveUserProfileMutation(firstName = "Bo", lastName = "Ek", genderCode = "MALE",
            birthDate = "1960-01-01", contact = "5550100", addressLine1 = "1 Main St", cityName = "Dallas", stateCode = "TX",
            countryCode = "US", zIP = "75201", isSignup = true)).execute()
        CustomerAuth.auth().signOut()
        signIn(email, "secret1")
        until { shadowOf(AppHost.app).peekNextStartedActivity() != null }
        // The verification intent carries IS_FROM_SIGN_IN. After verifying, this path shows the
        // welcome dialog with the saved first name and then opens the main screen instead of
        // profile details.
        val verify = AppHost.start<EmailVerificationActivity>(AppHost.nextStarted()!!.also { assertTrue(it.getBooleanExtra("IS_FROM_SIGN_IN", false)) })
        StandIn.verifyEmail()
        verify.click(R.id.email_verification_next_button)
        until { verify.supportFragmentManager.fragments.any { it is WelcomeUserDialog } }
        assertEquals("Welcome, Bo!", verify.supportFragmentManager.fragments.first { it is WelcomeUserDialog }.requireView()
            .findViewById<TextView>(R.id.welcome_dialog_name).text.toString())
        until { shadowOf(AppHost.app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun verificationWaitsForTheLinkAndBackSignsOut() = runBlocking {
        AppHost.freshPhone()
        StandIn.signUpNewUser()
        // With USER_NEW_SIGNUP set, opening verification sends a link and reports it in an alert.
        SharedPrefs.save(AppHost.app, "USER_NEW_SIGNUP", true)
        val verify = AppHost.start<EmailVerificationActivity>(Intent(AppHost.app, EmailVerificationActivity::class.java))
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(verify.getString(R.string.verification_link_sent), alertText())
        verify.click(R.id.email_verification_next_button)
        // Pressing Next before the email is verified only shows a toast and launches nothing.
        until { ShadowToast.getTextOfLatestToast() == verify.getString(R.string.email_not_verified_message) }
        assertEquals(null, AppHost.nextStarted())
        // Back signs the user out, clears USER_NEW_SIGNUP and finishes the screen.
        verify.onBackPressedDispatcher.onBackPressed()
        assertEquals(null, CustomerAuth.user())
        assertFalse(SharedPrefs.getBoolean(verify, "USER_NEW_SIGNUP"))
        assertTrue(verify.isFinishing)
    }

    @Test
    fun forgotPasswordSendsTheResetLink() = runBlocking {
        AppHost.freshPhone()
        val email = StandIn.signUpNewUser()
        CustomerAuth.auth().signOut()
        landing().click(R.id.landing_login_button)
        next(UserSignInActivity::class.java).click(R.id.login_forgot_password_title)
        val forgot = next(ForgotPasswordActivity::class.java)
        forgot.type(R.id.forgot_password_email_edittext, email)
        forgot.click(R.id.forgot_password_button)
        // Submitting a known address opens the check-email screen, which shows that address and
        // reports the sent link in a toast.
        val check = next(ForgotPasswordCheckEmailActivity::class.java)
        assertEquals(email, check.findViewById<TextView>(R.id.email_verification_email_text).text.toString())
        until { ShadowToast.getTextOfLatestToast() == check.getString(R.string.verification_link_sent) }
        AppHost.idle(1)
        // One idle step after the toast, the resend label ends in 29s, whereas email verification
        // showed 60s.
        assertTrue(check.findViewById<TextView>(R.id.email_verification_resend_link).text.endsWith("(29s)"))

        // The reset link comes from the backend. Its code after oob= is posted together with a new
        // password.
        val reset = NetModule.apolloClient().query(GenerateResetPasswordLinkQuery(email)).execute().data!!.generateResetPasswordLink.link
        StandIn.open(reset, "POST", "oob=${reset.substringAfter("oob=")}&newPassword=better2")
        check.click(R.id.email_verification_continue_button)
        // Continue only finishes the check-email screen.
        assertTrue(check.isFinishing)
        // Signing in with the new password proves that the reset took effect.
        CustomerAuth.auth().signInWithEmailAndPassword(email, "better2").await()
        assertEquals(email, CustomerAuth.user()!!.email)
    }

    @Test
    fun forgotPasswordRefusesBadAndUnknownEmails() {
        AppHost.freshPhone()
        val forgot = AppHost.start<ForgotPasswordActivity>(Intent(AppHost.app, ForgotPasswordActivity::class.java))
        // An address with nothing after the at sign shows the inline error and launches nothing.
        forgot.type(R.id.forgot_password_email_edittext, "nobody@")
        forgot.click(R.id.forgot_password_button)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.signup_email_error_text).visibility)
        assertEquals(null, AppHost.nextStarted())

        // Opened directly with an unknown address, the check-email screen fails to send the link
        // and says so in an alert. Resend stays enabled for another try.
        val check = AppHost.start<ForgotPasswordCheckEmailActivity>(Intent(AppHost.app, ForgotPasswordCheckEmailActivity::class.java)
            .putExtra("email", "nobody-${UUID.randomUUID()}@example.com"))
        until { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(check.getString(R.string.email_verification_link_failed), alertText())
        assertTrue(check.findViewById<View>(R.id.email_verification_resend_link).isEnabled)
    }

    @Test
    fun userAssistanceOffersManualCallAndChat() {
        AppHost.freshPhone()
        landing().click(R.id.landing_button_create_account)
        next(UserSignUpActivity::class.java).click(R.id.welcome_get_assistance_layout)
        val help = next(UserAssistanceActivity::class.java)
        // The website and phone rows start plain intents, checked by their data strings and by the
        // dial action with its tel URI.
        help.click(R.id.contact_us_website)
        assertEquals(help.getString(R.string.troubleshoot_lucid_online_manual_url), AppHost.nextStarted()!!.dataString)
        help.click(R.id.contact_us_phone_layout)
        assertEquals(Intent.ACTION_DIAL to "tel:15555550100", AppHost.nextStarted()!!.let { it.action to it.dataString })
        help.click(R.id.contact_us_chat_layout)
        // Chat opens in place as a fragment whose web view has loaded AppConstant.chatURL. single
        // also fails if more than one chat fragment is attached.
        AppHost.idle(1)
        val chat = help.supportFragmentManager.fragments.single { it is ChatFragment }
        assertEquals(AppConstant.chatURL(), shadowOf(chat.requireView().findViewById<WebView>(R.id.chat_web_view)).lastLoadedUrl)
    }

    /**
     * Yields null when no SignInInterruptDialog is attached or its view has not been created yet.
     */
    private fun interruptTitle(main: MainActivity): String? = main.supportFragmentManager.fragments
        .firstOrNull { it is SignInInterruptDialog }?.view?.findViewById<TextView>(R.id.interrupt_title)?.text?.toString()

    @Test
    fun signedOutUsersAreRemindedToSignIn() {
        val main = AppHost.pairedApp().also { mains += it }
        // After sign-out on a paired app, switching to settings shows the first reminder title,
        // and its secure-account button leads to sign-up.
        CustomerAuth.auth().signOut()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(3)
        assertEquals(main.getString(R.string.interrupt_welcome_title1), interruptTitle(main))
        main.supportFragmentManager.fragments.first { it is SignInInterruptDialog }.requireView()
            .findViewById<View>(R.id.interrupt_button_secure_account).performClick()
        assertEquals(UserSignUpActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun reminderDaysAndWhoSeesIt() {
        val main = AppHost.pairedApp().also { mains += it }
        // A signed-in user sees no reminder, even when the main screen is asked to show one.
        AppHost.idle(5)
        main.showSignInInterruptDialog()
        AppHost.idle(4)
        assertEquals(null, interruptTitle(main)) // signed in

        CustomerAuth.auth().signOut()
        // Reminder times are saved as whole seconds in an Int, so backdating subtracts days times
        // 86400.
        val day = 24 * 3600
        val now = (System.currentTimeMillis() / 1000).toInt()
        // (days since the first reminder, next reminder day saved) -> (title shown, next day saved after)
        for ((days, title, nextDay) in listOf(Triple(3, null, 7), Triple(7, R.string.interrupt_welcome_title2, 14),
                Triple(16, R.string.interrupt_welcome_title2, 20), Triple(30, R.string.interrupt_welcome_title3, 7))) {
            SharedPrefs.save(main, "SIGNIN_INTERRUPT_TIME", now - days * day)
            // The state is reset to 7 before each case, so no row inherits the day saved by the
            // row before it.
            SharedPrefs.save(main, "SIGNIN_INTERRUPT_STATE", 7)
            main.showSignInInterruptDialog()
            AppHost.idle(4)
            assertEquals(title?.let { main.getString(it) }, interruptTitle(main))
            assertEquals(nextDay, SharedPrefs.getInt(main, "SIGNIN_INTERRUPT_STATE"))
            // dismissNow removes the dialog synchronously, so the next round cannot read a stale
            // title.
            main.supportFragmentManager.fragments.filterIsInstance<SignInInterruptDialog>().forEach { it.dismissNow() }
        }

        // Putting the demo set into the shared view model suppresses the reminder, even while
        // signed out.
        ConnectedHearingAidsViewModel.getInstance().set.value = SharedPrefs.getDemoObject(main, HearingAid.DeviceType.HEARING_AID)
        main.showSignInInterruptDialog()
        AppHost.idle(4)
        assertEquals(null, interruptTitle(main)) // demo mode
    }

    @Test
    fun signOutFromSettingsClearsTheSession() {
        val main = AppHost.pairedApp().also { mains += it }
        val alarms = shadowOf(main.getSystemService(AlarmManager::class.java))
        // Pairing schedules alarms and records notification history in Realm. Both are confirmed
        // to exist first, so their removal after sign-out is a real check.
        until { alarms.scheduledAlarms.isNotEmpty() }
        assertTrue(Realm.getDefaultInstance().where(NotificationHistoryData::class.java).findAll().isNotEmpty())
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        main.click(R.id.settings_sign_out)
        confirm()
        val landing = AppHost.nextStarted()!!
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        // Only the CLEAR_TASK bit is checked here, unlike sign-in, which compares the flags
        // exactly.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals(null, CustomerAuth.user())
        // Sign-out cancels every scheduled alarm, blanks the saved hearing-aid name and empties
        // the notification history.
        assertEquals(emptyList<Any>(), alarms.scheduledAlarms)
        assertEquals("", SharedPrefs.getString(main, SharedPrefs.HEARING_AID_NAME))
        assertEquals(0, Realm.getDefaultInstance().where(NotificationHistoryData::class.java).findAll().size)
    }

    @Test
    fun signOutFromTheNoDeviceScreen() = runBlocking {
        // With no paired set, every needed permission granted and Bluetooth on, the app takes the
        // path where no hearing aid is found.
        ConnectedHearingAidsViewModel.getInstance().set.value = null
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(AppHost.app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true) // no hearing aid in range
        AppHost.bindServices()
        StandIn.signUpNewUser()
        StandIn.verifyEmail()
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        val main = next(MainActivity::class.java).also { mains += it }
        // The long idle gives the device search time to end without a result, after which the
        // no-device screen offers sign-out.
        AppHost.idle(61)
        main.click(R.id.no_device_found_sign_out)
        confirm()
        assertEquals(LandingActivity::class.java.name, AppHost.nextStarted()!!.component!!.className)
        // Confirming sign-out there returns to the landing screen with no signed-in user.
        assertEquals(null, CustomerAuth.user())
    }
}
