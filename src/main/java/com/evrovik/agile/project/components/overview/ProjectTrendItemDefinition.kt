/*
 * Draws a widget's work item trends as a line chart in an overview card, or shows a placeholder
 * image when the list is empty. The other two overrides supply the card's layout and its single
 * content item.
 */
package com.evrovik.agile.project.components.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.github.mikephil.charting.charts.LineChart
import com.evrovik.agile.R
import com.evrovik.agile.model.data.WorkItemTrend
import com.evrovik.agile.project.overview.initLineChart
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem

class ProjectTrendItemDefinition(content: ProjectWidgetContent, settingClick: (view: View, definition: OverViewItemDefinition) -> Unit) :
    OverViewItemDefinition(content.projectWidget, settingClick) {

    /**
     * as? only checks that content is a List, because element types are erased. Any other payload
     * leaves trends null, and binding then changes nothing.
     */
    private val trends = content.content as? List<WorkItemTrend>

    override fun bindContentView(itemView: View) {
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.image)
        val chart = itemView.findViewById<LineChart>(R.id.line_chart) ?: return
        trends?.let {
            if (it.isEmpty()) {
                chart.clear()
                // An empty no-data text keeps the cleared chart blank, so only the image shows.
                chart.setNoDataText("")
                imageView?.visible()
                chart.invalidate()
            } else {
                imageView?.invisible()
                chart.initLineChart(it)
            }
        }
    }

    override fun contentViewCreator(): (ViewGroup) -> View {
        return { LayoutInflater.from(it.context).inflate(R.layout.item_overview_trend, it, false) }
    }

    override fun contentViewContent(): List<ContentItem<*>> {
        return arrayListOf<ContentItem<*>>(ContentItem(trends))
    }
}
