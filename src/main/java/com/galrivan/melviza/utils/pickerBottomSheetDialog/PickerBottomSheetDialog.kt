/*
 * Keeps the items, title and click listener in fields, and showData puts them on screen whenever a
 * view exists: setData stores them and calls showData, and onViewCreated calls it again after
 * wiring the close button and search field. Each showData call builds a new PickerAdapter. Typed
 * search text goes to that adapter's filter. Item clicks go through to the listener current at
 * click time. onDestroyView drops the view and adapter, so a later setData only stores.
 */
package com.galrivan.melviza.utils.pickerBottomSheetDialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galrivan.melviza.databinding.PickerBottomSheetLayoutBinding
import com.galrivan.melviza.ui.picker_bottomsheet.PickerAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet listing items to pick from (countries, states), with a title and a search field
 * that narrows the list by name. Callers show it and then call setData, before its view exists, so
 * the data is kept and put on screen once the view is created.
 */
class PickerBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; showData and onViewCreated return
     * early while it is null.
     */
    private var binding: PickerBottomSheetLayoutBinding? = null
    private var items: List<Any> = emptyList()
    private var title: String = ""
    /**
     * Read at click time by the adapter's callback, so setOnItemClick works whether it comes
     * before or after setData.
     */
    private var itemClickListener: ((Any) -> Unit)? = null
    private var adapter: PickerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickerBottomSheetLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.bottomSheetCloseButton.setOnClickListener { cancel() }
        binding.bottomSheetSearchEdittextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable filters by ""; before any adapter exists the text is ignored.
                adapter?.filter(s?.toString() ?: "")
            }
        })
        showData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    fun setData(list: List<Any>, title: String) {
        items = list
        this.title = title
        showData()
    }

    fun setOnItemClick(listener: (Any) -> Unit) {
        itemClickListener = listener
    }

    fun cancel() {
        // Allowing state loss lets cancel run even after the host has saved its state, where plain
        // dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun showData() {
        val binding = binding ?: return
        binding.bottomSheetTitle.text = title
        // A new list starts unfiltered.
        binding.bottomSheetSearchEdittextInput.setText("")
        // A fresh adapter per call means no filter state survives a new list; clearing the text
        // above fires afterTextChanged on the previous adapter, which is then replaced.
        val adapter = PickerAdapter(items)
        adapter.setOnItemClick { item -> itemClickListener?.invoke(item) }
        this.adapter = adapter
        binding.bottomSheetListView.layoutManager = LinearLayoutManager(requireContext())
        binding.bottomSheetListView.adapter = adapter
    }
}
