/*
 * Robolectric test that walks a signed-out user from the splash screen through landing, sign-up
 * and assistance into the chat fragment. Each activity is started from the intent its predecessor
 * launched, and the test then checks the web view's URL and that the back control removes the
 * fragment.
 */
package com.galrivan.melviza.ui.chat

import android.view.View
import android.webkit.WebView
import com.galrivan.melviza.AppHost
import com.galrivan.melviza.R
import com.galrivan.melviza.ui.onboarding.LandingActivity
import com.galrivan.melviza.ui.onboarding.UserAssistanceActivity
import com.galrivan.melviza.ui.onboarding.UserSignUpActivity
import com.galrivan.melviza.utils.AppConstant
import com.galrivan.melviza.utils.CustomerAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** Before signing up: landing → create account → assistance → chat, loaded from the chat URL; its back button closes it. */
    @Test
    fun chatLoadsItsPageAndClosesOnBack() {
        AppHost.freshPhone()
        // Signing out first means the splash screen routes to landing rather than to the signed-in
        // flow.
        CustomerAuth.auth().signOut()
        AppHost.start<com.galrivan.melviza.SplashActivity>(AppHost.launcherIntent())
        AppHost.idle(1)
        // `nextStarted()!!` fails the test at once if the previous step launched nothing.
        val landing = AppHost.start<LandingActivity>(AppHost.nextStarted()!!)
        landing.findViewById<View>(R.id.landing_button_create_account).performClick()
        val signUp = AppHost.start<UserSignUpActivity>(AppHost.nextStarted()!!)
        signUp.findViewById<View>(R.id.welcome_get_assistance_layout).performClick()
        val assistance = AppHost.start<UserAssistanceActivity>(AppHost.nextStarted()!!)
        assistance.findViewById<View>(R.id.contact_us_chat_layout).performClick()
        AppHost.idle(1)

        // `single()` fails if the click added no chat fragment, or added more than one.
        val chat = assistance.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // The shadow records the last URL handed to the web view, which must equal the app's chat
        // address.
        assertEquals(AppConstant.chatURL(), shadowOf(chat.requireView().findViewById<WebView>(R.id.chat_web_view)).lastLoadedUrl)
        chat.requireView().findViewById<View>(R.id.back_button_layout).performClick()
        AppHost.idle(1)
        // `firstOrNull` returning null means the back button removed the fragment rather than just
        // hiding its view.
        assertNull(assistance.supportFragmentManager.fragments.firstOrNull { it is ChatFragment })
    }
}
