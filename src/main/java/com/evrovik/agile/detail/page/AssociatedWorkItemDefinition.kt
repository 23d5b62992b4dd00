/*
 * A row for an associated work item: it keeps WorkItemItemDefinition's binding and adds a
 * long-press handler that receives the pressed view, the item's type and this definition.
 */
package com.evrovik.agile.detail.page

import android.view.View
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Property
import com.elnonia.ui.recyclerview.ItemDefinition

class AssociatedWorkItemDefinition(
    workItem: WorkItem,
    properties: List<Property>,
    private val onLongClick: (anchorView: View, workItemType: WorkItemType, itemDefinition: ItemDefinition) -> Unit
) : WorkItemItemDefinition(workItem, properties) {
    override fun bind(itemView: View) {
        super.bind(itemView)
        // Returning true marks the long press as handled.
        itemView.setOnLongClickListener {
            onLongClick(it, type, this)
            true
        }
    }
}
