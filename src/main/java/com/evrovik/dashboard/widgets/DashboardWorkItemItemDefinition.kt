/*
 * Shows a work item row with its property list in a dashboard widget, tagging it with the widget
 * group key and a transition name.
 */
package com.evrovik.dashboard.widgets

import android.view.View
import com.evrovik.R
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.model.data.Property
import com.evrovik.model.data.Widget

class DashboardWorkItemItemDefinition(
    private val widget: Widget,
    private val workItem: WorkItem,
    properties: List<Property>
) : WorkItemItemDefinition(workItem, properties) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        // Widget 2 and work item 40 give "2_40", unique per widget.
        itemView.transitionName = "${widget.id}_${workItem.id}"
    }
}
