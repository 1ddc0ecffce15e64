/*
 * Binds notification history entries to list rows. Each bind looks up the entry's type in the
 * local Realm store by its code, styles the row as read or unread, picks an icon from the type,
 * and fills in the trigger date. For appointments it also fills in the address and time parsed
 * from the stored text. Taps on the remind-later and action labels read the same backing list by
 * adapter position, so the list and its order must match what the adapter was last told about.
 */
package com.galrivan.melviza.ui.notification_history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.Notification
import com.galrivan.melviza.utils.localDatabase.NotificationHistoryData
import com.galrivan.melviza.utils.localDatabase.NotificationMessages
import io.realm.Realm
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * The Context supplies colours and launches intents; the Activity is only passed on to the
 * remind-later dialog.
 */
class NotificationHistoryViewAdapter(private val values: List<NotificationHistoryData>, private val context: Context, private val activity: Activity) : RecyclerView.Adapter<NotificationHistoryViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_notification_history_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // A Realm instance is opened and closed within each bind, and only the type string is read
        // out before closing, since a queried Realm object cannot be used after its instance
        // closes.
        val realm = Realm.getDefaultInstance()
        val notificationData = realm.where(NotificationMessages::class.java).equalTo("code",item.code).findFirst()
        var notificationType = ""
        // A missing record or a null type leaves the type empty, which falls through to the
        // reminder icon below.
        if (notificationData != null){ notificationType = notificationData.notificationType ?: ""}
        realm.close()

        holder.title.text = item.title
        holder.descriptionText.text = item.body
        // Read rows are dimmed to 0.6 alpha with grey text; the else branch must reset each of
        // these properties, because recycled holders keep the previous row's styling.
        if (item.read){
            holder.icon.alpha = 0.6F
            holder.actionLayout.alpha = 0.6F
            holder.appointmentDateLayout.alpha = 0.6F
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_60))
            holder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.gray_60))
            holder.triggerDate.setTextColor(ContextCompat.getColor(context, R.color.gray_60))
        } else {
            holder.icon.alpha = 1F
            holder.actionLayout.alpha = 1F
            holder.appointmentDateLayout.alpha = 1F
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.nav_bar_unselected_text))
            holder.triggerDate.setTextColor(ContextCompat.getColor(context, R.color.nav_bar_unselected_text))
            holder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.black))
        }

        // The label shows whenever an action type is set, but the click handler only acts on URL
        // or CALL types that have a value.
        if (item.actionType.isNotEmpty()){
            holder.action.text = item.actionName
            holder.action.visibility = View.VISIBLE
        } else {
            holder.action.visibility = View.GONE
        }
        // Visibilities are reset to defaults first, so only the appointment branch below turns the
        // date block on and remind-later off.
        holder.appointmentDateLayout.visibility = View.GONE
        holder.remindMeLater.visibility = View.VISIBLE
        // Dimmed once a reminder is set, matching the alpha the click handler applies after
        // setting one.
        holder.remindMeLater.alpha = if (item.isReminderSet) 0.6F else 1F
        // Types are matched by case-insensitive substring in this order, so a type containing both
        // "tip" and "appointment" gets the tip icon and no date block.
        if (notificationType.contains("tip", ignoreCase = true)) {
            holder.icon.setImageResource(R.drawable.notification_tip_icon)
        }else if (notificationType.contains("forget", ignoreCase = true)) {
            holder.icon.setImageResource(R.drawable.notification_dont_forget_icon)
        }else if (notificationType.contains("appointment", ignoreCase = true)) {
            holder.appointmentDateLayout.visibility = View.VISIBLE
            holder.remindMeLater.visibility = View.GONE
            holder.icon.setImageResource(R.drawable.notification_appointment_icon)

        } else {
            holder.icon.setImageResource(R.drawable.notification_reminder_icon)
        }

        // Gives a month abbreviation, a two-digit day and the year, using the device's default
        // locale and time zone.
        val simpleDateFormat = SimpleDateFormat("MMM dd, yyyy")
        holder.triggerDate.text = simpleDateFormat.format(item.triggerAtDate!!)
        // appointmentData holds "<address>::::<ISO timestamp>"
        val appointmentSplit = item.appointmentData.split("::::")
        // Without the separator there is no address or time, so the date block is hidden.
        if (appointmentSplit.size > 1){
            holder.appointmentAddress.text = appointmentSplit.first()
            // The timestamp must match this pattern exactly, including milliseconds; any other
            // shape throws DateTimeParseException out of the bind.
            val appointmentTimeMillis =  LocalDateTime.parse(appointmentSplit[1], DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // The epoch millis are loaded into a Calendar so that SimpleDateFormat can format the
            // month, day and time separately.
            val tcal = Calendar.getInstance()
            tcal.timeInMillis = appointmentTimeMillis

            holder.appointmentMonth.text = SimpleDateFormat("MMMM").format(tcal.time)

            holder.appointmentDate.text = SimpleDateFormat("dd").format(tcal.time)

            // The hh:mm a pattern gives a 12-hour clock, so 14:05 shows as "@ 02:05 PM" in an
            // English locale.
            holder.appointmentTime.text = "@ " + SimpleDateFormat("hh:mm a").format(tcal.time)
        } else {
            holder.appointmentDateLayout.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = values.size

    /**
     * The holder is inner so its click listeners can reach the adapter's list, context and
     * activity; views are looked up once per holder and reused across binds.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.notification_history_title)
        var descriptionText: TextView = view.findViewById(R.id.notification_history_description)
        var triggerDate: TextView = view.findViewById(R.id.notification_history_date)
        var action: TextView = view.findViewById(R.id.notification_history_action)
        var remindMeLater: TextView = view.findViewById(R.id.notification_history_remind_later)
        var actionLayout: RelativeLayout = view.findViewById(R.id.notification_history_action_layout)
        var icon: ImageView = view.findViewById(R.id.notification_history_icon)
        var appointmentDateLayout: RelativeLayout = view.findViewById(R.id.notification_appointment_date_layout)
        var appointmentMonth: TextView = view.findViewById(R.id.notification_appointment_month)
        var appointmentDate: TextView = view.findViewById(R.id.notification_appointment_date)
        var appointmentTime: TextView = view.findViewById(R.id.notification_appointment_time)
        var appointmentAddress: TextView = view.findViewById(R.id.notification_appointment_address)

        init {

            remindMeLater.setOnClickListener{
                // The item is fetched by the holder's position at tap time rather than captured at
                // bind time, so it follows the row after the holder is reused.
                val item = values[absoluteAdapterPosition]
                // Only unread items without a reminder open the dialog; setting the flag and
                // dimming the label stop a second tap from opening another.
                if (!item.read && !item.isReminderSet){
                    item.isReminderSet = true
                    Notification().showRemindMeLaterDialog(context, activity, item.code)
                    remindMeLater.alpha = 0.6F
                }
            }
            action.setOnClickListener{
                val item = values[absoluteAdapterPosition]
                // Taps on read items are ignored even though the label stays visible; an unknown
                // type or an empty value also does nothing.
                if (!item.read){
                    when {
                        item.actionType == "URL" && item.actionValue.isNotEmpty() -> {
                            val openURL = Intent(Intent.ACTION_VIEW)
                            openURL.data = Uri.parse(item.actionValue)
                            context.startActivity(openURL)
                        }
                        // ACTION_DIAL only fills in the dialer and does not place the call.
                        item.actionType == "CALL" && item.actionValue.isNotEmpty() -> {
                            val callIntent = Intent(Intent.ACTION_DIAL).apply {
                                data = Uri.parse("tel:${item.actionValue}")
                            }
                            context.startActivity(callIntent)
                        }
                    }
                }
            }
        }
    }
}
