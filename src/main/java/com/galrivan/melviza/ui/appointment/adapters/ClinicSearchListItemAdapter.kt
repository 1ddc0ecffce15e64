/*
 * Shows the clinics passed to the last updateList call, one row per clinic with its name, address
 * and distance text. A tap on a row's visit button reports that row's position, which the caller
 * uses as an index into that same clinic list.
 */
package com.galrivan.melviza.ui.appointment.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.databinding.ClinicSearchListItemBinding
import com.galrivan.melviza.utils.data.models.Clinic

/**
 * Lists the clinics found by a search. onSelectClinic receives the adapter position of the row
 * whose schedule button was tapped.
 */
class ClinicSearchListItemAdapter(private val onSelectClinic: ((Int) -> Unit)?) :
    RecyclerView.Adapter<ClinicSearchListItemAdapter.ViewHolder>() {

    private var list: List<Clinic> = emptyList()

    inner class ViewHolder(val binding: ClinicSearchListItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(clinics: List<Clinic>) {
        // The clinics are copied, so later changes to the caller's list do not reach the rows
        // until updateList is called again.
        list = clinics.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ClinicSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clinic = list[position]
        holder.binding.clinicName.text = clinic.name
        holder.binding.clinicVisitAddress.text = clinic.fullAddress
        holder.binding.clinicDistance.text = clinic.getClinicDistance()
        holder.binding.clinicVisitButton.setOnClickListener {
            // This is the position from the time the row was bound, which is its index in the list
            // given to the last updateList.
            onSelectClinic?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
