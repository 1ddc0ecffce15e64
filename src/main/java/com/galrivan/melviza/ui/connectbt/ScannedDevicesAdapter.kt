package com.galrivan.melviza.ui.connectbt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.databinding.ScanDeviceCellBinding
import com.galrivan.melviza.models.HearingAidSet

/**
 * Lists the discovered hearing aid sets and charging cases. The list is held by reference, so
 * changes the caller makes to it show after a notify call. A tap on a row reports the set and its
 * position; the row of the selected set shows its box checked.
 */
class ScannedDevicesAdapter(
    context: Context?,
    private val hearingAidSets: ArrayList<HearingAidSet>?
) : RecyclerView.Adapter<ScannedDevicesAdapter.DeviceViewHolder>() {

    var hearingAidPressed: HearingAidPressed? = null

    interface HearingAidPressed {
        fun hearingAidPressed(set: HearingAidSet, selectedIndex: Int)
    }

    inner class DeviceViewHolder(val binding: ScanDeviceCellBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at click time, so the click reports the set the row shows now.
            val pressed = View.OnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    hearingAidPressed?.hearingAidPressed(hearingAidSets!![position], position)
                }
            }
            binding.foundDeviceSelectionButton.setOnClickListener(pressed)
            binding.foundDeviceCheckbox.setOnClickListener(pressed)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(ScanDeviceCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val set = hearingAidSets!![position]
        val binding = holder.binding
        val left = set.left
        val right = set.right
        val case = set.chargingCase

        // Every part is set on each bind, because holders are recycled.
        binding.layoutFoundHaDeviceLeft.visibility = if (left != null) View.VISIBLE else View.GONE
        binding.layoutFoundHaDeviceRight.visibility = if (right != null) View.VISIBLE else View.GONE
        binding.layoutFoundHaDeviceCase.visibility = if (case != null) View.VISIBLE else View.GONE
        left?.let { binding.foundDeviceImageLeft.setImageResource(it.leftHearingAidImage) }
        right?.let { binding.foundDeviceImageRight.setImageResource(it.rightHearingAidImage) }
        case?.let { binding.foundDeviceImageCase.setImageResource(it.hearingAidCaseImage) }

        // A case is named after its type when known; an aid by its advertised name, left first.
        binding.foundDeviceName.text = when {
            case != null -> case.confirmChargingCaseName(case.device?.name ?: "")
            left?.device != null -> left.device.name
            right?.device != null -> right.device.name
            else -> ""
        }
        binding.foundDeviceCheckbox.isChecked = set.isSelected
    }

    override fun getItemCount(): Int = hearingAidSets?.size ?: 0
}
