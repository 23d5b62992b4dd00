/*
 * Dashboard variant of a work item row that reuses the parent's data and binding but inflates its
 * own dashboard layout for each row.
 */
package com.evrovik.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.R
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.WorkItem

class DashboardMyWorkItemItemDefinition(
    workItem: WorkItem, properties: List<Property>
) : WorkItemItemDefinition(workItem, properties) {
    override fun viewCreator(): (ViewGroup) -> View {
        // Inflates with attachToRoot false so the list attaches the row itself.
        return { LayoutInflater.from(it.context).inflate(R.layout.item_dashboard_my_work_item, it, false) }
    }
}
