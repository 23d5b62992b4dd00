/*
 * Shows a bottom sheet where the user picks ascending or descending order and one sort field, then
 * hands the choice back to a SortAdapter. The dialog's key argument selects that adapter from
 * sortAdapterMap, and the adapter's current type and field seed a view model. The order buttons
 * write to the view model and restyle themselves, while every field row shares the view model's
 * sortBy. Confirming sends the view model's state to the adapter.
 */
package com.evrovik.base.widgets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.R
import com.evrovik.base.databinding.BottomDialogSortBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.dialog.BottomDialogFragment2
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.getData
import com.elnonia.ui.recyclerview.notifyChanged

/**
 * Holds the sort order picked in the dialog; onSort gets the chosen type and field only when the
 * confirm button is tapped, never on close. Its SortAdapter is found in sortAdapterMap under the
 * "SortBottomDialog.key" argument.
 */
class SortBottomDialog : BottomDialogFragment2() {

    /**
     * Resolved on first use, so any early read of sortAdapter or viewModel throws if the key
     * argument was never set.
     */
    private val uuid: String by lazy {
        arguments?.getString("SortBottomDialog.key") ?: throw Exception("SortBottomDialog need a key")
    }

    /**
     * Also lazy and built on uuid, so it fails the same way when the map has no entry for that
     * key.
     */
    private val sortAdapter: SortAdapter by lazy {
        sortAdapterMap[uuid] ?: throw Exception("can not find a SortAdapter with $uuid in sortAdapterMap")
    }

    private val binding by FragmentViewBindingProperty(BottomDialogSortBinding::class.java, null)

    /**
     * ViewModelProvider(this) keeps the model in this dialog's store, so the factory runs only
     * when no model exists yet; otherwise the stored picks are kept and the adapter is not read
     * again.
     */
    private val viewModel by lazy {
        // Factory that always builds the view model from this dialog's initial sort state
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SortBottomDialogViewModel(uuid, sortAdapter.sortType, sortAdapter.sortBy) as T
        }).get(SortBottomDialogViewModel::class.java)
    }

    override fun onCreateBottomContentView(bottomContentLayout: ViewGroup): View {
        return binding.root.apply {
            // The bottom system-bar margin on the confirm button is applied only when isLand is
            // false.
            if (!isLand) {
                binding.sure.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The first highlight comes from the view model's type, before any tap.
            updateSortType(viewModel.sortType)

            close.setOnClickListener { dismiss() }

            sure.apply {
                cornerRadius(dp(4))
                setOnClickListener {
                    // If sortBy has no value yet, the adapter's existing field is sent, so onSort
                    // always gets a field.
                    sortAdapter.onSort(viewModel.sortType, viewModel.sortBy.value ?: sortAdapter.sortBy)
                    dismiss()
                }
            }

            asc.setOnClickListener {
                SortType.ASC.value.let {
                    viewModel.updateSortType(it)
                    // The view model is updated before restyling, so the state and the highlight
                    // agree.
                    updateSortType(it)
                }
            }

            desc.setOnClickListener {
                SortType.DESC.value.let {
                    viewModel.updateSortType(it)
                    updateSortType(it)
                }
            }
            recyclerView.bind(viewModel, viewLifecycleOwner)
            // One row per sort field; a tap moves the check mark to it.
            recyclerView.getData().clear()
            sortAdapter.conditions.forEach { (key, name) ->
                recyclerView.getData().add(ItemPropertyViewModel(key, name, viewModel.sortBy) {
                    // The whole list is refreshed so the row that lost the selection is redrawn
                    // too.
                    recyclerView.notifyChanged()
                })
            }
            recyclerView.notifyChanged()
        }
    }

    /**
     * Only the ASC or DESC values restyle the buttons; any other value leaves them unchanged.
     */
    private fun updateSortType(sortType: Int) {
        binding.apply {
            if (sortType == SortType.ASC.value) {
                asc.setBackgroundResource(R.drawable.bg_sort_asc_selected)
                desc.setBackgroundResource(R.drawable.bg_sort_desc_unselected)
                asc.setTextColor(R.color.colorPrimary.colorRes())
                desc.setTextColor(R.color.text_muted.colorRes())
            } else if (sortType == SortType.DESC.value) {
                desc.setBackgroundResource(R.drawable.bg_sort_desc_selected)
                asc.setBackgroundResource(R.drawable.bg_sort_asc_unselected)
                desc.setTextColor(R.color.colorPrimary.colorRes())
                asc.setTextColor(R.color.text_muted.colorRes())
            }
        }
    }
}
