/*
 * Binds a related work item row: the base class draws the item, then this adds a transition name
 * and a long-press handler that reports the pair's string, the view and this definition.
 */
package com.evrovik.agile.detail.page

import android.view.View
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItemWithProps
import com.elnonia.ui.recyclerview.ItemDefinition

class RelationWorkItemItemDefinition(
    private val relationType: Int,
    private val workItemWithPropsList: Pair<WorkItemWithProps, String>,
    private val onLongClick: (String, View, ItemDefinition) -> Unit
) : WorkItemItemDefinition(workItemWithPropsList.first.workItem, workItemWithPropsList.first.properties) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        // The same item under two relation types gets distinct names: id 42 with type 1 gives
        // "42-1".
        itemView.transitionName = "${workItemWithPropsList.first.workItem.id}-$relationType"

        itemView.setOnLongClickListener {
            onLongClick.invoke(workItemWithPropsList.second, it, this)
            true
        }
    }
}
