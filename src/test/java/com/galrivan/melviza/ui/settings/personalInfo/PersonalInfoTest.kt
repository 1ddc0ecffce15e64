/*
 * Checks the personal info screen of a paired app. One test edits the profile with the gender,
 * country and state pickers, saves it to the backend and checks it again after a fresh load. The
 * other changes the password and signs in with it. Each test assigns main first. host and screen
 * are getters that look the fragment up again on every use, so after navigation they point at the
 * current screen. pick waits for a picker list to fill, lays it out and clicks a row. sheetList
 * finds the country and state sheets.
 */
package com.galrivan.melviza.ui.settings.personalInfo

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.GetUserProfileQuery
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.NetModule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {

    /**
     * Reading host, screen or field before a test assigns main throws, because main is lateinit.
     */
    private lateinit var main: MainActivity
    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private val screen get() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * The email text turning non-empty marks the profile as loaded; the screen view is returned
     * for chained lookups.
     */
    private fun openPersonalInfo(): View {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        AppHost.idle(1)
        screen.findViewById<View>(R.id.layout_settings_menu_personal_info).performClick()
        AppHost.waitFor { screen.findViewById<TextView>(R.id.personal_info_email_textview).text.isNotEmpty() }
        return screen
    }

    private fun field(id: Int) = screen.findViewById<TextInputLayout>(id).editText!!

    /** Picks a row of the list the sheet shows, once it is up (lists from the backend come later). */
    private fun pick(list: () -> RecyclerView?, row: Int) {
        // Elvis binds tighter than the comparison, so a missing list counts as 0 rows; row 1, for
        // example, waits for at least 2 items.
        AppHost.waitFor { list()?.adapter?.itemCount ?: 0 > row }
        val view = list()!!
        // An exact 1080x1920 size makes the RecyclerView bind the rows, so the requested row's
        // view holder exists.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        view.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        AppHost.idle(1)
    }

    /**
     * The country and state pickers are DialogFragments tagged "list" in the nav host's child
     * fragment manager; the gender picker is found instead as the latest dialog.
     */
    private val sheetList: () -> RecyclerView? = {
        host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.tag == "list" }
            ?.view?.findViewById(R.id.bottom_sheet_list_view)
    }

    /** Edit, with the gender, country and state pickers, saved by SaveUserProfile and shown again after a reload. */
    @Test
    fun profileIsEditedSavedAndShownAgain() {
        main = AppHost.pairedApp()
        val email = CustomerAuth.user()!!.email
        assertEquals(email, openPersonalInfo().findViewById<TextView>(R.id.personal_info_email_textview).text.toString())

        screen.findViewById<View>(R.id.personal_info_button_edit).performClick()
        val save = screen.findViewById<View>(R.id.personal_info_button_save)
        // With an empty profile, save stays disabled until every required field, the state
        // included, is filled.
        assertFalse(save.isEnabled) // the new user's profile is empty
        field(R.id.textfield_firstname).setText("Ada")
        field(R.id.textfield_lastname).setText("Lane")
        field(R.id.textfield_phone).setText("5550100")
        field(R.id.textfield_address_line).setText("1 Main St")
        field(R.id.textfield_address_city).setText("Calgary")
        field(R.id.textfield_address_zipcode).setText("T2P")
        field(R.id.textfield_dob).run { "02012020".forEach { append(it.toString()) } } // typed MM-dd-yyyy: 12 or older only
        assertFalse(save.isEnabled)
        // The field is cleared before retyping, because append would add to the rejected date;
        // 02011950 reads as 1 February 1950.
        field(R.id.textfield_dob).run { setText(""); "02011950".forEach { append(it.toString()) } }
        field(R.id.textfield_gender).performClick()
        // Row 1 of the gender list is read back below as "Female".
        pick({ ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_list_view) }, 1)
        field(R.id.textfield_address_country).performClick()
        pick(sheetList, 1) // Canada: its states come from the backend
        assertFalse(save.isEnabled) // a new country clears the state
        field(R.id.textfield_address_state).performClick()
        // Row 0 of Canada's states is saved as "Alberta".
        pick(sheetList, 0)
        assertTrue(save.isEnabled)
        save.performClick()
        // A finished save returns the screen to view mode, which shows the edit button again.
        AppHost.waitFor { screen.findViewById<View>(R.id.personal_info_button_edit).visibility == View.VISIBLE }

        // A new backend query shows what was stored: the typed 02011950 is kept as 1950-02-01.
        val saved = runBlocking { NetModule.apolloClient().query(GetUserProfileQuery()).execute().data!!.userProfile }
        assertEquals(listOf("Ada", "Female", "1950-02-01", "Alberta", "Canada", "T2P"), listOf(saved.firstName, saved.gender,
            saved.birthDate, saved.address?.state, saved.address?.country, saved.address?.zIP))

        main.onBackPressedDispatcher.onBackPressed()
        // Clearing the cached profile makes the reopened screen fetch it from the backend instead
        // of showing the edited copy.
        main.userProfileViewModel.userProfile.value = null
        openPersonalInfo()
        AppHost.waitFor { screen.findViewById<TextView>(R.id.personal_info_fname_textview).text.isNotEmpty() }
        val shown = listOf(R.id.personal_info_fname_textview, R.id.personal_info_phone_textview, R.id.personal_info_address_textview,
            R.id.personal_info_gender_textview, R.id.personal_info_dob_textview).map { screen.findViewById<TextView>(it).text.toString() }
        // The phone 5550100 is shown as +1 555-0100, the address joins city, state, country and
        // zip, and the date is shown as "01 Feb, 1950".
        assertEquals(listOf("Ada", "+1 555-0100", "1 Main St\nCalgary, Alberta, Canada T2P", "Female", "01 Feb, 1950"), shown)
    }

    /** The new password is checked as at sign-up, the current one on the sign-in service; then the new one signs in. */
    @Test
    fun passwordIsChangedAndSignsIn() = runBlocking {
        main = AppHost.pairedApp()
        val email = CustomerAuth.user()!!.email!!
        openPersonalInfo().findViewById<View>(R.id.personal_info_button_change_password).performClick()
        AppHost.idle(1)
        val current = screen.findViewById<EditText>(R.id.textfield_current_password_input)
        val new = screen.findViewById<EditText>(R.id.textfield_new_password_input)
        val confirm = screen.findViewById<EditText>(R.id.textfield_confirm_password_input)
        val submit = screen.findViewById<View>(R.id.change_password_button_submit)
        current.setText("wrong1")
        new.setText("short")
        confirm.setText("short")
        // "short" fails the sign-up password rule, so submit stays disabled.
        assertFalse(submit.isEnabled)
        new.setText("better2")
        // A valid new password whose confirmation still differs also keeps submit disabled.
        assertFalse(submit.isEnabled)
        confirm.setText("better2")
        submit.performClick()
        // The current password is checked only after submit, so its error shows up later.
        AppHost.waitFor { screen.findViewById<TextInputLayout>(R.id.textfield_current_password).error != null }
        assertEquals(main.getString(R.string.please_enter_correct_password), screen.findViewById<TextInputLayout>(R.id.textfield_current_password).error)

        current.setText("secret1")
        submit.performClick()
        // A successful change navigates back to the personal info screen.
        AppHost.waitFor { host.navController.currentDestination!!.id == R.id.personalInfoFragment }
        assertEquals(R.id.personalInfoFragment, host.navController.currentDestination!!.id)
        CustomerAuth.auth().signOut()
        // After signing out, the old password must fail with Firebase's wrong-password error code.
        val old = runCatching { CustomerAuth.auth().signInWithEmailAndPassword(email, "secret1").await() }.exceptionOrNull()
        assertEquals("ERROR_WRONG_PASSWORD", (old as FirebaseAuthException).errorCode)
        CustomerAuth.auth().signInWithEmailAndPassword(email, "better2").await()
        assertEquals(email, CustomerAuth.user()!!.email)
    }
}
