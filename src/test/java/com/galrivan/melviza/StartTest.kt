package com.galrivan.melviza

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.ui.onboarding.EmailVerificationActivity
import com.galrivan.melviza.ui.onboarding.LandingActivity
import com.galrivan.melviza.ui.onboarding.UserSignUpDetailsActivity
import com.galrivan.melviza.utils.CustomerAuth
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.data.StandIn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The start job: the launcher's splash routes to the screen the saved state calls for. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The !! fails the test if the splash started nothing within the 500 ms it is given.
     */
    private fun routeFromSplash(): Intent {
        AppHost.start<SplashActivity>(AppHost.launcherIntent())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return AppHost.nextStarted()!!
    }

    @Test
    fun splashOpensLandingOrTheConnectionScreen() {
        // Nothing saved yet: the splash routes to LandingActivity.
        assertEquals(LandingActivity::class.java.name, routeFromSplash().component!!.className)

        // A saved hearing-aid name alone makes the splash go to MainActivity.
        SharedPrefs.save(AppHost.app, SharedPrefs.HEARING_AID_NAME, "My aids")
        val main = routeFromSplash()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity binds BLEService when it starts, so the binder must be registered before it
        // is created.
        AppHost.bindServices()
        val activity = AppHost.start<MainActivity>(main)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // With a paired name saved, navigation opens on the search_connect screen.
        assertEquals(R.id.search_connect, host.navController.currentDestination!!.id)
    }

    @Test
    fun splashSendsUnverifiedAndIncompleteUsersBack() = runBlocking {
        StandIn.signUpNewUser()
        // A signed-up but unverified user goes back to email verification, with the IS_FROM_SPLASH
        // extra set to true.
        val verify = routeFromSplash()
        assertEquals(EmailVerificationActivity::class.java.name, verify.component!!.className)
        assertTrue(verify.getBooleanExtra("IS_FROM_SPLASH", false))

        StandIn.verifyEmail()
        // Once verified, the profile-incomplete flag sends the user to the sign-up details screen.
        SharedPrefs.save(AppHost.app, SharedPrefs.USER_PROFILE_INCOMPLETE, true)
        assertEquals(UserSignUpDetailsActivity::class.java.name, routeFromSplash().component!!.className)
        // Robolectric keeps statics between tests, so signing out keeps this user from being
        // signed in for the next test.
        CustomerAuth.auth().signOut()
    }
}
