package com.galrivan.melviza.utils.customDatePicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.PickerBottomSheetLayoutBinding
import com.galrivan.melviza.ui.picker_bottomsheet.PickerAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * A date of birth picked as day, month and year: a tap on each of the three fields of the given
 * date_picker_layout opens a list of its values. Once all three are picked, the listener gets the
 * date as "yyyy-MM-dd". Years run from 12 years ago back to 1901, the range the sign-up form
 * accepts.
 */
class CustomDatePickerLayout(
    private val context: Context,
    layout: RelativeLayout,
    private val inflater: LayoutInflater,
) {
    private val dayText: TextView = layout.findViewById(R.id.signup_dob_day)
    private val monthText: TextView = layout.findViewById(R.id.signup_dob_month)
    private val yearText: TextView = layout.findViewById(R.id.signup_dob_year)

    private val monthNames = DateFormatSymbols.getInstance().months.take(12)
    private val shortMonthNames = DateFormatSymbols.getInstance().shortMonths.take(12)

    // 0 while not picked; month is 1..12.
    private var day = 0
    private var month = 0
    private var year = 0

    private var dateSelectedListener: ((String) -> Unit)? = null

    init {
        dayText.setOnClickListener {
            showPicker(context.getString(R.string.day), (1..daysInMonth()).map { it.toString() }) { item ->
                day = item.toInt()
            }
        }
        monthText.setOnClickListener {
            showPicker(context.getString(R.string.month), monthNames) { item ->
                month = monthNames.indexOf(item) + 1
            }
        }
        yearText.setOnClickListener {
            val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 12
            showPicker(context.getString(R.string.year), (lastYear downTo 1901).map { it.toString() }) { item ->
                year = item.toInt()
            }
        }
    }

    fun setOnDateSelected(listener: (String) -> Unit) {
        dateSelectedListener = listener
    }

    /**
     * Days in the picked month, taking a picked year's leap day into account. Without a month it
     * is 31; February without a year allows 29.
     */
    private fun daysInMonth(): Int {
        if (month == 0) return 31
        val calendar = GregorianCalendar(if (year == 0) 2000 else year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun showPicker(title: String, values: List<String>, onPicked: (String) -> Unit) {
        val dialog = BottomSheetDialog(context)
        val binding = PickerBottomSheetLayoutBinding.inflate(inflater)
        dialog.setCancelable(true)
        dialog.setContentView(binding.root)

        binding.bottomSheetTitle.text = title
        binding.bottomSheetSearchLayout.visibility = View.GONE
        val adapter = PickerAdapter(values)
        binding.bottomSheetListView.layoutManager = LinearLayoutManager(context)
        binding.bottomSheetListView.adapter = adapter
        adapter.setOnItemClick { item ->
            onPicked(item as String)
            dialog.cancel()
            dateChanged()
        }
        binding.bottomSheetCloseButton.setOnClickListener {
            dialog.cancel()
        }
        dialog.show()
    }

    private fun dateChanged() {
        // A day past the end of a newly picked month moves back to its last day (31 -> 30 April).
        if (day > daysInMonth()) day = daysInMonth()

        if (day > 0) dayText.text = String.format("%02d", day)
        if (month > 0) monthText.text = shortMonthNames[month - 1]
        if (year > 0) yearText.text = year.toString()

        if (day > 0 && month > 0 && year > 0) {
            dateSelectedListener?.invoke(String.format(Locale.US, "%04d-%02d-%02d", year, month, day))
        }
    }
}
