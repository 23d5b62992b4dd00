/*
 * Customizes the shared work-item row for a Kanban board. It inflates a dedicated card layout,
 * sets the title's side margins and swallows long presses. After the base binding runs, it turns
 * the card into a raised, rounded tile with no divider.
 */
package com.evrovik.agile.project.components.kanban

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemKanbanBinding
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.model.data.Property
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone

internal class KanbanWorkItemViewModel(
    workItem: WorkItem,
    properties: List<Property>
) :
    WorkItemItemDefinition(workItem, properties) {
    override fun viewCreator(): (parent: ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_work_item_kanban, parent, false).apply {
            findViewById<View>(R.id.title).apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = 10.dp
                    rightMargin = 10.dp
                }
            }
            // Returning true marks every long press on the card as consumed.
            setOnLongClickListener { true }
        }
    }

    override fun bind(itemView: View) {
        super.bind(itemView)
        // Inside with, workItem resolves to the binding's included layout, not the WorkItem given
        // to the constructor. These settings run after super.bind, so they override any the base
        // sets on the same views.
        with(ItemWorkItemKanbanBinding.bind(itemView)) {
            workItem.root.apply {
                setBackgroundResource(R.drawable.bg_kanban_item_all_corner_circle)
                elevation = 4f
            }
            workItem.dividerLine.gone()
        }
    }
}
