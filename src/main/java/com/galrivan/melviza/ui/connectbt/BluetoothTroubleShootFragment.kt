/*
 * Shows a fixed Bluetooth troubleshooting screen and connects its controls to outside help: an
 * online manual, a support website, the phone dialer, an in-app chat screen, and a way back to
 * pairing. onCreateView hides the host's header bar and inflates the layout. onViewCreated then
 * fills six tip texts from HTML string resources and attaches the click listeners. The web and
 * phone listeners build implicit intents from string resources and record a FirebaseEvents action
 * after starting them. Retry reads the FROM_NO_DEVICE argument to decide how far to pop the back
 * stack.
 */
package com.galrivan.melviza.ui.connectbt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents

class BluetoothTroubleShootFragment : Fragment() {

    /**
     * Bundle key read through an instance by NoDeviceFoundFragment; both sides must use this same
     * string for the retry branch below to switch.
     */
    val FROM_NO_DEVICE = "FROM_NO_DEVICE"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The safe cast leaves the header untouched when the host is not MainActivity, and nothing
        // in this class makes the header visible again.
        val mainActivity = this.activity as? MainActivity
        mainActivity?.customHeaderBar?.visibility = View.GONE
        return inflater.inflate(R.layout.fragment_bluetooth_trouble_shoot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backButton: ImageView? = getView()?.findViewById(R.id.trouble_shoot_button_back)
        val onlineManualBtn =
            getView()?.findViewById<Button>(R.id.btn_online_device_manual)
        val contactUsWebsiteTV =
            getView()?.findViewById<TextView>(R.id.contact_us_website)
        val contactUsPhoneLayout =
            getView()?.findViewById<LinearLayout>(R.id.ts_contact_us_phone_layout)
        val contactUsChatLayout =
            getView()?.findViewById<LinearLayout>(R.id.ts_contact_us_chat_layout)
        // Unlike the other lookups, this one has no null-safe call, so the layout must contain
        // no_device_retry_layout or setting its listener throws.
        val pairingLayout = view.findViewById<RelativeLayout>(R.id.no_device_retry_layout)

        // FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH separates paragraph blocks with a single line
        // break rather than a blank line.
        getView()?.findViewById<TextView>(R.id.troubleshoot_1_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_1).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        getView()?.findViewById<TextView>(R.id.troubleshoot_2_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_2).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        getView()?.findViewById<TextView>(R.id.troubleshoot_3_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_3).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        getView()?.findViewById<TextView>(R.id.troubleshoot_4_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_4).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        getView()?.findViewById<TextView>(R.id.troubleshoot_5_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_5).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        getView()?.findViewById<TextView>(R.id.troubleshoot_6_text)?.text =
            Html.fromHtml(getText(R.string.troubleshoot_6).toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)

        backButton?.setOnClickListener {
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }

        onlineManualBtn?.setOnClickListener {
            val onlineManualUrl = getString(R.string.troubleshoot_lucid_online_manual_url)
            val webpage: Uri = Uri.parse(onlineManualUrl)
            // ACTION_VIEW with a web Uri lets the system pick a browser; the event is logged only
            // after startActivity returns.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = webpage
            }
            (activity as MainActivity).startActivity(intent)
            FirebaseEvents.logEventWithAction("", "help_weblink_pressed", context)
        }

        //listens to the contact us button, and opens the device phone to call the customer service number
        contactUsPhoneLayout?.setOnClickListener {
            val phoneNumber = getString(R.string.troubleshoot_contact_us_phone)
            // ACTION_DIAL only opens the dialer with the tel: number filled in; the user still
            // places the call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$phoneNumber")
            }
            (activity as MainActivity).startActivity(intent)
            FirebaseEvents.logEventWithAction("", "help_call_pressed", context)
        }

        //listens to the contact us button, and opens the chat screen
        contactUsChatLayout?.setOnClickListener {
            // Chat is an in-app navigation action rather than an intent, and unlike the other
            // contact options it logs no event.
            NavHostFragment.findNavController(requireParentFragment()).navigate(R.id.action_from_troubleshoot_to_chatView)
        }

        // Uses the same pattern as the manual button; both log help_weblink_pressed, so the event
        // does not tell the two links apart.
        contactUsWebsiteTV?.setOnClickListener {
            val websiteUrl = getString(R.string.troubleshoot_contact_us_website_url)
            val webpage: Uri = Uri.parse(websiteUrl)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = webpage
            }
            (activity as MainActivity).startActivity(intent)
            FirebaseEvents.logEventWithAction("", "help_weblink_pressed", context)
        }

        pairingLayout.setOnClickListener {
            FirebaseEvents.logEventWithAction("", "retry_pairing_pressed", context)
            // A missing bundle or key reads as false. When the flag is true the stack pops back to
            // the discover destination and keeps it, because inclusive is false. For example,
            // discover → no device found → troubleshoot returns straight to discover. Otherwise a
            // single entry is popped.
            if(arguments?.getBoolean(FROM_NO_DEVICE) == true) {
                NavHostFragment.findNavController(requireParentFragment()).popBackStack(
                    R.id.discover, false
                )
            } else {
                NavHostFragment.findNavController(requireParentFragment()).popBackStack()
            }

        }
    }
}
