package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.elnonia.ui.recyclerview.binder.bind

class WorkloadPagerFragment : Fragment() {
    /**
     * Inflated once per fragment instance and returned on every onCreateView.
     */
    private val binding by lazy { PageRecyclerViewBinding.inflate(layoutInflater) }

    internal val detailViewModel: WorkItemDetailViewModel by activityViewModels()

    // Scoped to the parent fragment if present, otherwise to the hosting activity
    private val viewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        // Captured only when the owner has no WorkloadPagerViewModel yet; later pages reuse the
        // first one.
        val creator = { WorkloadPagerViewModel(detailViewModel) }
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass; this holds only because get() below asks for
                // WorkloadPagerViewModel.
                return creator() as T
            }
        }
        ViewModelProvider(owner, factory).get(WorkloadPagerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.bind(viewModel, viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the page resumes, including on return from another screen.
        viewModel.loadWorkload()
    }
}
