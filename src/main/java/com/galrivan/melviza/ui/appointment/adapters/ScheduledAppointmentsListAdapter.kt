/*
 * Shows a fixed list of appointments as cards with the service, the clinic name and address, and
 * the start time split into month, date and time. Each card's cancel and reschedule links pass the
 * whole Appointments item to the matching callback. Either callback may be null, in which case
 * taps on that link do nothing.
 */
package com.galrivan.melviza.ui.appointment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R
import com.galrivan.melviza.utils.data.models.Appointments
import com.melviza.lucidquickscreen.utils.AppUtils

/**
 * The list is fixed at construction, since the adapter exposes no way to replace it.
 */
class ScheduledAppointmentsListAdapter(private val list: List<Appointments>,
                                       private val onCancelListener: ((Appointments) -> Unit)?,
                                       private val onRescheduleListener: ((Appointments) -> Unit)?): RecyclerView.Adapter<ScheduledAppointmentsListAdapter.ScheduledAppointmentsHolder>() {

    inner class ScheduledAppointmentsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView: TextView = itemView.findViewById(R.id.appointment_title)
        private val txtMonth: TextView = itemView.findViewById(R.id.appointment_month)
        private val txtDate: TextView = itemView.findViewById(R.id.appointment_date)
        private val txtTime: TextView = itemView.findViewById(R.id.appointment_time)
        private val txtClinicName: TextView = itemView.findViewById(R.id.appointment_name)
        private val txtClinicAddress: TextView = itemView.findViewById(R.id.appointment_address)

        private val appointmentCancelClick: TextView = itemView.findViewById(R.id.appointment_cancel)
        private val appointmentRescheduleClick: TextView = itemView.findViewById(R.id.appointment_reschedule)

        fun bind(item: Appointments) {
            // Clinic may be null, which leaves the name and address text null.
            val address = item.clinic?.fullAddress
            // A null startTime yields three empty strings, so the time line reads just "@ ".
            val (month, date, time) = item.startTime?.let { AppUtils.dateToDateMonthTimeString(it) } ?: Triple("", "", "")

            titleTextView.text = item.serviceName
            txtClinicName.text = item.clinic?.name
            txtClinicAddress.text = address
            txtMonth.text = month
            txtDate.text = date
            txtTime.text = "@ $time"

            // Listeners are set inside bind, so a recycled holder reports the item it now shows
            // rather than an earlier one.
            appointmentCancelClick.setOnClickListener {
                onCancelListener?.invoke(item)
            }

            appointmentRescheduleClick.setOnClickListener {
                onRescheduleListener?.invoke(item)
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScheduledAppointmentsHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.scheduled_appointment_list_item, parent, false)
        return ScheduledAppointmentsHolder(itemView)
    }

    override fun onBindViewHolder(holder: ScheduledAppointmentsHolder, position: Int) {
        // Positions come straight from RecyclerView, which keeps them within getItemCount.
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
