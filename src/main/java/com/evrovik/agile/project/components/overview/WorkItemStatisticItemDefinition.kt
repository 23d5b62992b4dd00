/*
 * Draws a widget's work item statistics as a bar chart in an overview card, or a placeholder image
 * when the list is empty. The layout inflater and the single content item come from the other
 * overrides.
 */
package com.evrovik.agile.project.components.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.github.mikephil.charting.charts.BarChart
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemStatistic
import com.evrovik.agile.project.overview.initBarChart
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class WorkItemStatisticItemDefinition(content: ProjectWidgetContent, settingClick: (view: View, definition: OverViewItemDefinition) -> Unit) :
    OverViewItemDefinition(content.projectWidget, settingClick) {

    /**
     * Any payload that is not a List gives null here, and bindContentView then leaves the chart
     * and the image untouched.
     */
    private val statistics = content.content as? List<WorkItemStatistic>

    override fun bindContentView(itemView: View) {
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.image)
        val chart = itemView.findViewById<BarChart>(R.id.bar_chart) ?: return
        statistics?.let {
            if (it.isEmpty()) {
                chart.clear()
                chart.setNoDataText("")
                imageView?.visible()
                chart.invalidate()
            } else {
                imageView?.invisible()
                chart.initBarChart(it)
            }
        }
    }

    override fun contentViewCreator(): (ViewGroup) -> View {
        // Passing false lets the parent supply the view's layout params but leaves attaching the
        // view to the caller.
        return { LayoutInflater.from(it.context).inflate(R.layout.item_overview_statistic, it, false) }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return arrayListOf<ContentItem<*>>(ContentItem(statistics))
    }
}
