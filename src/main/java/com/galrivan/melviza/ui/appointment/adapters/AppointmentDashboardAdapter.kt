/*
 * Fills a list with one row per dashboard section. Each bind gives the row a new nested adapter
 * for that section's scheduled appointments and passes the cancel and reschedule callbacks on to
 * it. It then fills the last-visited clinic card when the section has a clinic. A tap on the
 * card's visit button hands that clinic to onBookNewListener. The context and every callback may
 * be null: a null context loads no image, and a null callback makes its tap do nothing.
 */
package com.galrivan.melviza.ui.appointment.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.AppointmentDashboardListItemBinding
import com.galrivan.melviza.utils.data.models.Appointments
import com.galrivan.melviza.utils.data.models.Clinic
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Locale

/**
 * One row per section: the scheduled appointments in a nested list, and above them the clinic
 * last visited with a button to book there again. The card is hidden when no clinic was visited.
 */
class AppointmentDashboardAdapter(
    private val sections: List<AppointmentDashboardSection>,
    private val context: Context?,
    private val onCancelListener: ((Appointments) -> Unit)?,
    private val onRescheduleListener: ((Appointments) -> Unit)?,
    private val onBookNewListener: ((Clinic) -> Unit)?
) : RecyclerView.Adapter<AppointmentDashboardAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: AppointmentDashboardListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(section: AppointmentDashboardSection) {
            // The layout manager and the nested adapter are replaced on every bind, so a recycled
            // row shows only this section's appointments.
            binding.appointmentAdapterRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
            binding.appointmentAdapterRecyclerView.adapter =
                ScheduledAppointmentsListAdapter(section.scheduledItems, onCancelListener, onRescheduleListener)

            val clinic = section.lastVisitedClinic
            // The card's visibility is set before the early return, so a recycled row that showed
            // a clinic hides the card when this section has none.
            binding.dashboardLastVisitCardLayout.visibility = if (clinic == null) View.GONE else View.VISIBLE
            if (clinic == null) return
            val card = binding.personalizationMainMenu
            context?.let {
                Glide.with(it)
                    .load(clinic.imageURL)
                    .centerCrop()
                    .placeholder(R.drawable.clinic_image_placeholder)
                    .into(card.clinicImage)
            }
            card.clinicName.text = clinic.name
            card.clinicAddress.text = clinic.fullAddress
            // The distance is left out: the clinic's origin is only set when booking starts, and
            // the distance is cached on first read.
            card.clinicDirection.visibility = View.GONE
            card.clinicDistance.visibility = View.GONE
            // Favourites are toggled from the clinic lists, not from this card.
            card.clinicVisitFavorite.visibility = View.GONE
            card.clinicFavouriteButton.visibility = View.GONE
            card.clinicFavoriteLoader.visibility = View.GONE
            // The visit line reads like "Visited on Mar. 04, 2023 for a hearing test". It is
            // hidden when no visit date is set, so a recycled row never keeps an earlier clinic's
            // date.
            clinic.lastVisited?.let {
                val date = AppUtils.convertDateToString(it, "MMM. dd, yyyy", Locale.getDefault())
                card.clinicVisitDate.text =
                    "${context?.getString(R.string.visited_on)} $date for a ${clinic.serviceName}"
                card.clinicVisitDate.visibility = View.VISIBLE
            } ?: run {
                card.clinicVisitDate.visibility = View.GONE
            }
            // The listener is set again on each bind, so a tap always books the clinic this row
            // was last bound to.
            card.clinicVisitButton.setOnClickListener {
                onBookNewListener?.invoke(clinic)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AppointmentDashboardListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sections[position])
    }

    override fun getItemCount(): Int {
        return sections.size
    }
}
