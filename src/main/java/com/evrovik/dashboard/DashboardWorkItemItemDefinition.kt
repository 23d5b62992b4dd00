/*
 * Dashboard work item row that keeps the parent's binding and tags each bound view with its
 * widget's group key and a transition name.
 */
package com.evrovik.dashboard

import android.view.View
import com.evrovik.R
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.model.data.Widget

class DashboardWorkItemItemDefinition(private val widget: Widget, private val workItem: WorkItem, properties: List<Property>) : WorkItemItemDefinition(workItem, properties) {
    override fun bind(itemView: View) {
        super.bind(itemView)
        itemView.setTag(R.id.group_key, "widget_content_${widget.id}")
        // Widget 3 and work item 15 yield "3_15".
        itemView.transitionName = "${widget.id}_${workItem.id}"
    }

}
