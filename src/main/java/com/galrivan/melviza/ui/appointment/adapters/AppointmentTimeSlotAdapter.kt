/*
 * Lists time-slot strings as tappable cards and highlights at most one of them. bind trims each
 * string to its second and third space-separated parts. It picks colours by comparing the row's
 * adapter position to selectedIndex. A tap writes the tapped position into selectedIndex and hands
 * it to the callback passed at construction, so colours follow the new choice once rows are bound
 * again.
 */
package com.galrivan.melviza.ui.appointment.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R

class AppointmentTimeSlotAdapter(private val context: Context?, onSelectTimeSlot: ((Int) -> Unit)?): RecyclerView.Adapter<AppointmentTimeSlotAdapter.AppointmentTimeSlotHolder>() {

    var list: List<String> = emptyList()

    /**
     * -1 matches no adapter position, so no card starts highlighted.
     */
    var selectedIndex: Int = -1

    private var onTimeSlotSelected: ((Int) -> Unit)? = onSelectTimeSlot

    inner class AppointmentTimeSlotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView: TextView = itemView.findViewById(R.id.time_slot_layout_title)
        val btnSelectTimeClick: CardView = itemView.findViewById(R.id.select_time_slot_layout)

        fun bind(item: String) {
            // The time and its period are the second and third space-separated parts
            val parts = item.split(" ")
            // Missing parts fall back to N/A: "Mon 09:30 AM" shows "09:30 AM", while "Mon" alone
            // shows "N/A N/A".
            val timeSlot = parts.getOrNull(1) ?: "N/A"
            val shift = parts.getOrNull(2) ?: "N/A"
            val formatedTimeSlot = "$timeSlot $shift"
            titleTextView.text = formatedTimeSlot

            if (bindingAdapterPosition == selectedIndex) {
                // Without a context the colour falls back to 0, which is fully transparent.
                btnSelectTimeClick.backgroundTintList = ColorStateList.valueOf(context?.getColor(R.color.nav_bar_selected_item) ?: 0)
                titleTextView.setTextColor(context?.getColor(R.color.white) ?: 0)
            } else {
                btnSelectTimeClick.backgroundTintList =
                    ColorStateList.valueOf(context?.getColor(R.color.surface_card_00) ?: 0)
                titleTextView.setTextColor(context?.getColor(R.color.text_strong_primary) ?: 0)
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppointmentTimeSlotHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.appointment_time_slot_cell_item, parent, false)
        return AppointmentTimeSlotHolder(itemView)
    }

    override fun onBindViewHolder(holder: AppointmentTimeSlotHolder, position: Int) {
        val item = list[position]
        // The listener is set again on every bind, so a recycled card reports its current position
        // rather than the one it held before.
        holder.btnSelectTimeClick.setOnClickListener {
            selectedIndex = position
            onTimeSlotSelected?.invoke(position)
        }
        holder.bind(item ?: "")
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
