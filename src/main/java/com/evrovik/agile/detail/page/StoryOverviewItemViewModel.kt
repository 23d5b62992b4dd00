/*
 * Reuses the overview row's key, view and content but labels the estimate with a story-specific
 * title. The reported and remaining labels stay the same as in the parent.
 */
package com.evrovik.agile.detail.page

import android.view.View
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkloadOverviewBinding
import com.evrovik.agile.model.data.WorkloadOverview
import com.evrovik.base.tools.stringRes

class StoryOverviewItemViewModel(
        private val workloadOverview: WorkloadOverview
) : OverviewItemViewModel(workloadOverview) {

    /**
     * Replaces the parent bind rather than calling it, so the reported and remaining lines are
     * repeated here and must be kept in step with OverviewItemViewModel.
     */
    override fun bind(itemView: View) {
        val binding = ItemWorkloadOverviewBinding.bind(itemView)
        binding.estimatedTitle.setText(R.string.story_workload_estimated_title.stringRes())
        binding.estimated.setText(hour(workloadOverview.estimated))
        binding.reportedTitle.setText(R.string.workload_reported_title.stringRes())
        binding.reported.setText(hour(workloadOverview.reported))
        binding.remainingTitle.setText(R.string.workload_remaining_title.stringRes())
        binding.remaining.setText(hour(workloadOverview.remaining))
    }
}
