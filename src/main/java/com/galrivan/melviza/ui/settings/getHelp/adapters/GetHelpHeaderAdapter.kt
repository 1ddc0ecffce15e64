/*
 * Shows each TutorialVideos entry as a header row that nests a vertical list of its tutorial
 * items, driven by VideoTutorialRecyclerViewAdapter, with a loader toggled by showLoader and four
 * contact actions. onBindViewHolder looks up the entry by position, and bind rewires the nested
 * adapter and every click listener on each bind, since rows are recycled. Dial, website and manual
 * taps start activities from the context passed in, while the chat tap is handed to whatever
 * onChatClick holds at the moment of the tap.
 */
package com.galrivan.melviza.ui.settings.getHelp.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R

class GetHelpHeaderAdapter(
    private val headers: List<TutorialVideos>,
    private val context: Context?,
    private val activity: Activity?
) :
    RecyclerView.Adapter<GetHelpHeaderAdapter.HeaderViewHolder>() {

    /**
     * Read at tap time rather than at bind time, so assigning it after rows are bound still takes
     * effect; while it is null, chat taps do nothing.
     */
    var onChatClick: (() -> Unit)? = null

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.headerRecyclerView)
        private val tutorialHeader: LinearLayout = itemView.findViewById(R.id.video_tutorial_header_layout)
        private val loader: ProgressBar = itemView.findViewById(R.id.video_progress_loader)
        private val callLH: LinearLayout = itemView.findViewById(R.id.contact_us_phone_layout)
        private val chatLH: LinearLayout = itemView.findViewById(R.id.contact_us_chat_layout)
        private val openManual: TextView = itemView.findViewById(R.id.contact_us_online_manual)
        private val openWeb: TextView = itemView.findViewById(R.id.contact_us_website)

        /**
         * A new nested adapter and layout manager are created on every bind, so a recycled row
         * never keeps the previous entry's items.
         */
        fun bind(header: TutorialVideos) {
            val adapter = VideoTutorialRecyclerViewAdapter(header.items, context, activity)
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            recyclerView.adapter = adapter

            // Update the loading state
            loader.visibility = if (header.showLoader) View.VISIBLE else View.GONE

            // ACTION_DIAL opens the dialer with the number from the contact string resource filled
            // in as a tel: URI; it does not place the call itself.
            callLH.setOnClickListener {
                val help = context!!.getString(R.string.contact_us_help_contact)
                val callIntent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$help") }
                ContextCompat.startActivity(context, callIntent, null)
            }

            chatLH.setOnClickListener {
                onChatClick?.invoke()
            }
            openWeb.setOnClickListener {
                // Website and manual taps are ignored when the adapter was given no context.
                if (context == null) return@setOnClickListener
                val openInBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(ContextCompat.getString(context, R.string.troubleshoot_contact_us_website_url)))
                ContextCompat.startActivity(context, openInBrowser, null)
            }
            openManual.setOnClickListener {
                if (context == null) return@setOnClickListener
                val openInBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(ContextCompat.getString(context, R.string.troubleshoot_lucid_online_manual_url)))
                ContextCompat.startActivity(context, openInBrowser, null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.get_help_header_layout, parent, false)
        return HeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val header = headers[position]
        holder.bind(header)
    }

    /**
     * One header row per entry, so an empty list shows nothing.
     */
    override fun getItemCount(): Int = headers.size
}
