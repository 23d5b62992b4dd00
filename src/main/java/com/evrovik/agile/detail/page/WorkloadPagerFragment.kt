/*
 * Shows a work item's workload as a list: an overview row, a title row with the record count, then
 * one row per record from the response's "value" array. The pager view model wraps the detail
 * fragment's view model, and the list is rebuilt from scratch on each workloadData emission.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.base.tools.requireFindParentFragment
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject

class WorkloadPagerFragment : Fragment() {
    /**
     * Inflated on first use and then kept, so onCreateView returns this same root whenever it is
     * called.
     */
    private val binding by lazy { PageRecyclerViewBinding.inflate(layoutInflater) }

    // The detail screen's view model is held by the detail fragment, as for the other tabs.
    internal val detailViewModel: WorkItemDetailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }

    // Scoped to the parent fragment if present, otherwise to the hosting activity
    private val viewModel by lazy {
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        // The factory ignores modelClass and runs this creator only when the owner's store holds
        // no WorkloadPagerViewModel yet; later lookups reuse the stored one.
        val creator = { WorkloadPagerViewModel(detailViewModel) }
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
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
        // The overview, then the records under their count.
        viewModel.workloadData.observe(viewLifecycleOwner) { (overview, response) ->
            val records = response.data.optJSONArray("value")
            // A missing "value" array gives a count of 0, so only the overview and title rows
            // appear and the loop below, with its !!, never runs.
            val count = records?.length() ?: 0
            with(binding.recyclerView) {
                // Clearing first makes each emission replace the rows; three records yield five
                // rows.
                data.clear()
                data.add(OverviewItemViewModel(overview))
                data.add(RecordTitleItemViewModel(count))
                for (index in 0 until count) {
                    data.add(RecordItemViewModel(records!!.get(index) as JSONObject))
                }
                notifyChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh data on every resume, not only the first.
        viewModel.loadWorkload()
    }
}
