package com.galrivan.melviza.ui.notification_history

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.SectionItemBinding
import com.galrivan.melviza.utils.Notification
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData
import io.realm.Realm

/**
 * One row per Section: its title over a nested list of its notifications.
 */
class NotificationSectionAdapter(
    private val sections: List<Section>,
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<NotificationSectionAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: SectionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val section = sections[position]
        holder.binding.sectionTitleTextView.text = section.title
        holder.binding.sectionRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.binding.sectionRecyclerView.adapter = NotificationHistoryViewAdapter(section.items, context, activity)
    }

    override fun getItemCount(): Int = sections.size

    companion object {
        /**
         * Reads the last month's notification history, newest first, as detached copies, then marks
         * it all read. The copies keep the state they had when read, so the screen shows unread
         * notifications under "New" (with their actions usable) and the rest under "Earlier"; a
         * section with nothing in it is left out.
         */
        fun loadSectionsAndMarkRead(context: Context): List<Section> {
            val notification = Notification()
            val history = notification.getNotificationHistory()
            val items: List<NotificationHistoryData> =
                if (history == null) emptyList() else Realm.getDefaultInstance().use { it.copyFromRealm(history) }
            notification.markAllNotificationsAsRead()

            val sections = ArrayList<Section>()
            val unread = items.filter { !it.read }
            val read = items.filter { it.read }
            if (unread.isNotEmpty()) sections.add(Section(context.getString(R.string.notification_section_new), unread))
            if (read.isNotEmpty()) sections.add(Section(context.getString(R.string.notification_section_earlier), read))
            return sections
        }
    }
}
