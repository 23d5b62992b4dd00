/*
 * Shows one work item as a checkable row by reusing the base item definition's binding and adding
 * a checkbox. The box is checked when the item's id is a key in the shared selectedItems map. A
 * click flips the box and passes the id and title text to itemClick. This class only reads the map
 * and never adds or removes entries.
 */
package com.evrovik.agile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.WorkItem

class WorkItemSelectorView(
    private val workItem: WorkItem,
    properties: List<Property>,
    private val selectedItems: HashMap<String, Any>,
    private val itemClick: (itemId: String, label: CharSequence) -> Unit
) : WorkItemItemDefinition(workItem, properties) {
    override fun bind(itemView: View) {
        super.bind(itemView)
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
        val content = itemView.findViewById<ConstraintLayout>(R.id.content)
        content.background = null
        // The checked state is recomputed from the map on every bind, so a recycled row never
        // keeps the state of the item it showed before.
        checkbox.isChecked = selectedItems.containsKey(workItem.id)
    }

    override fun onClick(itemView: View) {
        val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
        checkbox.isChecked = !checkbox.isChecked
        val itemId = workItem.id
        // If the row has no title view, the label falls back to an empty string instead of null.
        val label = itemView.findViewById<TextView>(R.id.title)?.text ?: ""
        itemClick.invoke(itemId, label)
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_work_item_selector, it, false)
        }
    }
}
