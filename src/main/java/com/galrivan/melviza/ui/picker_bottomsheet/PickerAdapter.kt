package com.galrivan.melviza.ui.picker_bottomsheet

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.CountriesQuery
import com.galrivan.melviza.StatesByCountryCodeQuery
import com.galrivan.melviza.databinding.PickerViewItemLayoutBinding
import com.galrivan.melviza.models.UserGender
import com.galrivan.melviza.models.UserProfileGender

/**
 * One row per picker item, showing its name. A tap hands the item itself back, so the caller
 * decides by its type what was picked.
 */
class PickerAdapter(private val items: List<Any>) : RecyclerView.Adapter<PickerAdapter.ViewHolder>() {

    private var shownItems: List<Any> = items
    private var itemClickListener: ((Any) -> Unit)? = null

    fun setOnItemClick(listener: (Any) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Keeps only the items whose name contains the text, ignoring case. Blank text shows them all.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun filter(text: String) {
        val query = text.trim()
        shownItems = if (query.isEmpty()) items else items.filter { itemName(it).contains(query, ignoreCase = true) }
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: PickerViewItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PickerViewItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shownItems[position]
        holder.binding.itemTextView.text = itemName(item)
        holder.binding.root.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    override fun getItemCount(): Int = shownItems.size

    companion object {
        /**
         * The text a row shows: the name of a gender, country or state; anything else as its string.
         */
        fun itemName(item: Any): String = when (item) {
            is UserGender -> item.name
            is UserProfileGender -> item.name
            is CountriesQuery.Country -> item.name ?: ""
            is StatesByCountryCodeQuery.StatesByCountryCode -> item.name ?: ""
            else -> item.toString()
        }
    }
}
