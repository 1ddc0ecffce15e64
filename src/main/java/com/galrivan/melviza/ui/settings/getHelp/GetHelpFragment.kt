/*
 * Shows a help screen titled with the get-help string, with a back arrow and three tappable
 * contact rows. The manual and website rows open URLs from string resources with an ACTION_VIEW
 * intent. The phone row opens the dialer with the number prefilled. Each tap then logs an
 * analytics event, and the manual and website rows log the same event name.
 */
package com.galrivan.melviza.ui.settings.getHelp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.galrivan.melviza.MainActivity
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents

class GetHelpFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_get_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val back = view.findViewById<ImageView>(R.id.back_button)
        val title = view.findViewById<TextView>(R.id.header_text)
        title.setText(R.string.get_help_title)
        var onlineManual = view.findViewById<TextView>(R.id.contact_us_online_manual)
        var website = view.findViewById<TextView>(R.id.contact_us_website)
        var phone = view.findViewById<TextView>(R.id.contact_us_phone)

        // The back button is reached through a safe call, but the three contact rows are used
        // directly, so fragment_get_help must contain each of those ids.
        back?.setOnClickListener {
            // requireParentFragment throws IllegalStateException unless this fragment is nested
            // inside another fragment.
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }
        onlineManual.setOnClickListener {
            // Every handler casts the host to MainActivity, so the fragment must be shown by that
            // activity.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(getString(R.string.troubleshoot_lucid_online_manual_url))
            (activity as MainActivity).startActivity(i)
            //Track
            FirebaseEvents.logEventWithAction("", "help_weblink_pressed", context)

        }
        phone.setOnClickListener {
            // ACTION_DIAL only fills in the dialer, so the user still confirms the call and no
            // call permission is needed.
            val i = Intent(Intent.ACTION_DIAL)
            i.data = Uri.parse("tel:${getString(R.string.troubleshoot_contact_us_phone)}")
            (activity as MainActivity).startActivity(i)
            //Track
            FirebaseEvents.logEventWithAction("", "help_call_pressed", context)

        }
        website.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(getString(R.string.troubleshoot_contact_us_website_url))
            (activity as MainActivity).startActivity(i)

            //Track
            FirebaseEvents.logEventWithAction("", "help_weblink_pressed", context)
        }

    }




}
