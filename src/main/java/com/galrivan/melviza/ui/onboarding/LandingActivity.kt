/*
 * Shows a landing screen whose buttons each start another activity: sign-up, sign-in, or
 * MainActivity directly. The account buttons and the demo flow log analytics events through
 * FirebaseEvents, and every onCreate also pushes the device's messaging token through
 * FirebaseCloudMessagingService. Demo mode goes through a non-cancelable dialog. Each of its two
 * choices loads a demo object from SharedPrefs into the shared ConnectedHearingAidsViewModel
 * before starting MainActivity, so the view model is filled before that launch.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.utils.FirebaseCloudMessagingService
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LandingActivity : AppCompatActivity() {

    /**
     * Obtained once when the activity instance is created. Because it is nullable and read with
     * safe calls, a null instance or a null set makes the demo choices skip the assignment, yet
     * they still open MainActivity.
     */
    var connectedSetViewModel: ConnectedHearingAidsViewModel? = ConnectedHearingAidsViewModel.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        // Enable edge-to-edge layout
        enableEdgeToEdge()

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_landing)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Replaces any padding the layout declared with the bar sizes, so content stays clear
            // of the status and navigation bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning the insets unchanged lets child views still receive them.
            insets
        }

        // Create account button
        val createAccountButton = findViewById<Button>(R.id.landing_button_create_account)

        // Login button
        val landingLoginButton = findViewById<Button>(R.id.landing_login_button)

        // Temporary button that opens MainActivity directly
        val tempScanButton = findViewById<Button>(R.id.temp_scan_button)

        // Demo mode button
        val demoModeButton = findViewById<TextView>(R.id.landing_demo_mode_button)

        createAccountButton.setOnClickListener {
            startActivity(Intent(this, UserSignUpActivity::class.java))
            FirebaseEvents.logEventWithAction("", "onboarding_pressed",this)
        }

        landingLoginButton.setOnClickListener {
            startActivity(Intent(this, UserSignInActivity::class.java))
            FirebaseEvents.logEventWithAction("", "onboarding_pressed",this)
        }

        tempScanButton.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        demoModeButton.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "demo_mode_pressed",this)
            //Inflate the custom popup
            showDemoModeSelectionPopup()
        }

        //Write the phone token to the cloud
        FirebaseCloudMessagingService().updateNotificationToken(this)
    }

    private fun showDemoModeSelectionPopup() {
        // Inflated with no parent, so the dialog supplies the layout params and the root's own
        // params are ignored.
        val customView = layoutInflater.inflate(R.layout.custom_popup_choose_demo, null)
        val builder = MaterialAlertDialogBuilder(this)
        builder.setBackground(ContextCompat.getDrawable(this, R.drawable.view_bg_white_round_corner))
        builder.setView(customView)
        // Back presses and taps outside the dialog do not close it; only the dismiss option or one
        // of the demo choices does.
        builder.setCancelable(false)
        val alertDialog = builder.create()
        alertDialog.show()

        customView.findViewById<TextView>(R.id.start_demo_a_series).setOnClickListener {
            // Assigned before startActivity so the chosen demo device is already in the shared
            // view model when MainActivity is launched. The HEARING_AID demo type here versus
            // CHARGING_CASE below is the only difference between the two handlers.
            connectedSetViewModel?.set?.value =
                SharedPrefs.getDemoObject(this, HearingAid.DeviceType.HEARING_AID)
            startActivity(Intent(this, MainActivity::class.java))
            // Dismissed after the launch. LandingActivity is not finished, so it stays on the back
            // stack and shows again without the dialog.
            alertDialog.dismiss()
            FirebaseEvents.logEventWithAction("", "demo_mode_entered",this)
        }

        customView.findViewById<TextView>(R.id.start_demo_fio).setOnClickListener {
            connectedSetViewModel?.set?.value =
                SharedPrefs.getDemoObject(this, HearingAid.DeviceType.CHARGING_CASE)
            startActivity(Intent(this, MainActivity::class.java))
            alertDialog.dismiss()
            FirebaseEvents.logEventWithAction("", "demo_mode_entered",this)
        }

        customView.findViewById<TextView>(R.id.start_demo_dismiss).setOnClickListener {
            alertDialog.dismiss()
        }
    }
}
