/*
 * Shows a help screen with three ways to get support: opening a manual URL in a viewer, opening
 * the dialer with a help number filled in, or laying a ChatFragment over the screen. Sign-up,
 * sign-in and back all just finish the activity, returning to whichever screen started it. The
 * chat fragment is added into the same root view that receives the system-bar padding, and it is
 * removed through its onBackClick callback.
 */
package com.galrivan.melviza.ui.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.galrivan.melviza.R
import com.galrivan.melviza.ui.chat.ChatFragment

class UserAssistanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_assistance)

        // Enable edge-to-edge layout
        enableEdgeToEdge()

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.user_assistance_view)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Overwrites the layout's padding with the bar sizes; the chat fragment added below
            // also sits inside this padded view.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val helpHeader = findViewById<TextView>(R.id.header_text)
        helpHeader.setText(R.string.need_help)

        // Views and layouts
        val signUpView = findViewById<TextView>(R.id.get_assistance_signup)
        val signInButton = findViewById<Button>(R.id.get_assistance_sign_in)
        val backButton = findViewById<ImageView>(R.id.back_button)
        val contactUsChatLayout = findViewById<LinearLayout>(R.id.contact_us_chat_layout)
        val contactUsPhoneLayout = findViewById<LinearLayout>(R.id.contact_us_phone_layout)
        val contactUsWebsite = findViewById<TextView>(R.id.contact_us_website)

        // Back to start button clicks
        signUpView.setOnClickListener {
            // All three views finish rather than start a sign-up or sign-in screen, so the user
            // lands back on the previous screen in the stack.
            finish()
        }

        signInButton.setOnClickListener {
            finish()
        }

        backButton.setOnClickListener {
            finish()
        }


        // Contact buttons
        contactUsWebsite.setOnClickListener {
            // The URL and the phone number both come from string resources, so they can vary by
            // locale without code changes.
            val url = Uri.parse(ContextCompat.getString(this, R.string.troubleshoot_lucid_online_manual_url))
            val intent = Intent(Intent.ACTION_VIEW, url)
            ContextCompat.startActivity(this, intent, null)
        }

        contactUsPhoneLayout.setOnClickListener {
            val phoneNumber = getString(R.string.contact_us_help_contact)
            // ACTION_DIAL only opens the dialer with the number filled in. The user still places
            // the call, so no calling permission is needed.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phoneNumber")
            }
            ContextCompat.startActivity(this, intent, null)
        }

        // Show the chat over this screen; its back action removes it again
        contactUsChatLayout.setOnClickListener {
            // The chat opens on every tap, whether or not the activity has been recreated.
            run {
                val chatFragment = ChatFragment()
                // The lambda captures this exact instance, so each chat closes only itself even
                // when repeated taps have added several.
                chatFragment.onBackClick = {
                    supportFragmentManager.beginTransaction().remove(chatFragment).commit()
                }
                // Added rather than replaced, so the help views stay beneath the chat and reappear
                // once it is removed.
                supportFragmentManager.beginTransaction()
                    .add(R.id.user_assistance_view, chatFragment)
                    .commit()
            }
        }


    }
}
