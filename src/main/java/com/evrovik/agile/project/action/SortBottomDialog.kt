package com.evrovik.agile.project.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.agile.R
import com.evrovik.agile.databinding.BottomDialogSortBinding
import com.evrovik.agile.model.data.SortType
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.widgets.BottomDialogFragment
import com.elnonia.ui.recyclerview.binder.bind

/**
 * Holds the sort order picked in the dialog; onSort gets the chosen type and field only when the
 * confirm button is tapped, never on close.
 */
class SortBottomDialog(
    private val sortType: Int,
    sortBy: String,
    private val onSort: (Int, String) -> Unit,
) : BottomDialogFragment() {
    private val binding by lazy {
        BottomDialogSortBinding.inflate(layoutInflater).apply {
            if (!isLand()) {
                sure.applySystemBars(128)
            }
        }
    }
    private val viewModel by lazy {
        // Factory that always builds the view model from this dialog's initial sort state
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SortBottomDialogViewModel(sortType, sortBy) as T
        }).get(SortBottomDialogViewModel::class.java)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // The first highlight comes from the type passed in, before any tap.
            updateSortType(sortType)

            close.setOnClickListener { close() }

            sure.apply {
                cornerRadius(dp(4))
                setOnClickListener {
                    // Reports the view model's current values, so it includes every change made
                    // while the dialog was open.
                    onSort(viewModel.sortType, viewModel.sortBy)
                    close()
                }
            }

            // The view model and the button highlight are updated separately; changing only one
            // leaves them out of step.
            asc.setOnClickListener {
                SortType.ASC.value.let {
                    viewModel.updateSortType(it)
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
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "SORT_DIALOG")
    }

    /**
     * Only the ASC and DESC values restyle the buttons; any other value leaves them as they are.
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
