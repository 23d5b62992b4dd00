/*
 * A work item row for ticket pages that adds a caller-supplied long-press action on top of the
 * parent's binding.
 */
package com.evrovik.agile.ext

import android.view.View

import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.model.data.Property
import com.elnonia.ui.recyclerview.ItemDefinition

class TicketWorkItemDefinition(
    val workItem: WorkItem,
    val properties: List<Property>,
    private val onLongClick: ItemDefinition.(View) -> Unit = {}
) : WorkItemItemDefinition(workItem,properties) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        // This is set after the parent has bound the view, so it replaces any long-click listener
        // the parent set.
        itemView.setOnLongClickListener {
            onLongClick.invoke(this, itemView)
            // Returning true marks the long press as handled.
            return@setOnLongClickListener true
        }
    }
}
