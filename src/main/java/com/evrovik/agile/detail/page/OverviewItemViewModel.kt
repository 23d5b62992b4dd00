/*
 * Shows a workload summary row with estimated, reported and remaining hours, each under a title
 * from string resources. The row is identified by a fixed key, and its content is the
 * WorkloadOverview, so the list compares overviews to decide whether to rebind.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkloadOverviewBinding
import com.evrovik.agile.model.data.WorkloadOverview
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class OverviewItemViewModel(private val workloadOverview: WorkloadOverview) : ItemDefinition {
    /**
     * Every instance returns the same key, so the list treats any two overview rows as the same
     * item and relies on content() to detect changes.
     */
    override fun key(): Any = "overview"

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_workload_overview, it, false)
        }
    }

    override fun bind(itemView: View) {
        val binding = ItemWorkloadOverviewBinding.bind(itemView)
        // Each title comes from a string resource and each value is formatted by hour from the
        // matching WorkloadOverview field.
        binding.estimatedTitle.setText(R.string.workload_estimated_title.stringRes())
        binding.estimated.setText(hour(workloadOverview.estimated))
        binding.reportedTitle.setText(R.string.workload_reported_title.stringRes())
        binding.reported.setText(hour(workloadOverview.reported))
        binding.remainingTitle.setText(R.string.workload_remaining_title.stringRes())
        binding.remaining.setText(hour(workloadOverview.remaining))
    }

    /**
     * Content wraps the whole WorkloadOverview, so a rebind happens when the overview compares
     * unequal.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(workloadOverview))
}
