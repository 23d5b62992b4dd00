/*
 * Shows a user selector's department tree in a RecyclerView. The fragment arguments supply the
 * selector id, the multi flag and the application, and the id finds the shared selector view
 * model, which is handed to this fragment's own departments view model. A DepartmentTreeHelper
 * drives the list and is refreshed whenever the selected users or the selected department ids
 * change. It is cleared when the binding is released.
 */
package com.evrovik.base.widgets.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.getSharedViewModel
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data.LoadingState
import com.elnonia.ui.recyclerview.initLoadingState

class UserSelectorDepartmentsFragment : Fragment() {
    // The tree helper is cleared when the view binding is released
    private val binding by FragmentViewBindingProperty(PageRecyclerViewBinding::class.java) {
        treeHelper.clear()
    }

    /**
     * A missing arguments bundle or id throws on first access, and every view model lookup below
     * depends on this id.
     */
    internal val selectorId: String by lazy { arguments?.getString("UserSelector.id") ?: throw Exception() }
    internal val isMulti: Boolean by lazy {
        (arguments ?: throw Exception()).getBoolean("UserSelector.multi")
    }

    internal val selectorViewModel by lazy { getSharedViewModel(selectorId) as UserSelectorViewModel? ?: throw Exception() }

    /**
     * Bundle.getInt returns 0 for an absent key, so this is null only when the arguments
     * themselves are missing.
     */
    internal val application: Int? by lazy { arguments?.getInt("UserSelector.application") }

    /**
     * A custom factory hands the view model the shared selector view model, the id and the
     * application, and ViewModelProvider returns the same instance on later lookups.
     */
    internal val viewModel: UserSelectorDepartmentsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UserSelectorDepartmentsViewModel(selectorViewModel, selectorId, application) as T
        })[UserSelectorDepartmentsViewModel::class.java]
    }

    private val treeHelper by lazy { DepartmentTreeHelper(this, viewModel.treeHelper) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            recyclerView.applySystemBars(EdgeToEdge.PADDING_BOTTOM)
            recyclerView.clipToPadding = false
            recyclerView.bind(viewModel, this@UserSelectorDepartmentsFragment)
            recyclerView.initLoadingState(LoadingState.LOADING)

            treeHelper.bind(viewLifecycleOwner, recyclerView)
        }

        selectorViewModel.selectedUsers.observe(viewLifecycleOwner) {
            treeHelper.refresh()
        }

        viewModel.selectedDepartmentIds.observe(viewLifecycleOwner) {
            treeHelper.refresh()
        }
    }
}
