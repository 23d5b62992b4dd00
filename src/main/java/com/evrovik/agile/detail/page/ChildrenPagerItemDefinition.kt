/*
 * A child-work-item row that keeps WorkItemItemDefinition's binding and adds a long-press handler.
 * The handler receives the item's id, the pressed view, its type and this definition.
 */
package com.evrovik.agile.detail.page

import android.view.View
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.agile.model.data.WorkItemType
import com.evrovik.base.model.data.Property
import com.elnonia.ui.recyclerview.ItemDefinition

class ChildrenPagerItemDefinition(
    private val workItem: WorkItem,
    properties: List<Property>,
    private val onLongClick: (
        workItemId: String,
        anchorView: View,
        workItemType: WorkItemType,
        itemDefinition: ItemDefinition
    ) -> Unit
) : WorkItemItemDefinition(workItem, properties) {
    override fun bind(itemView: View) {
        super.bind(itemView)
        // Returning true marks the long press as handled.
        itemView.setOnLongClickListener {
            onLongClick(workItem.id, it, type, this)
            true
        }
    }
}
