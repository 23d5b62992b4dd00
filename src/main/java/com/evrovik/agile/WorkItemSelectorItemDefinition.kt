/*
 * Shows one work item as a selectable list row: it reuses the base work-item row binding and adds
 * a checkbox whose marked state is set from isSelected on every bind. A click changes only the
 * view's state and then hands the work item to the callback. content() reports the single/multi
 * mode and the selection flag alongside what the base row provides.
 */
package com.evrovik.agile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.model.data.Property
import com.elnonia.ui.recyclerview.ContentItem

class WorkItemSelectorItemDefinition(
    private val isSingle: Boolean,
    private val workItem: WorkItem,
    properties: List<Property>,
    var isSelected: Boolean,
    private val clickCallback: (WorkItem) -> Unit = {}
) : WorkItemItemDefinition(workItem, properties) {

    override fun bind(itemView: View) {
        super.bind(itemView)
        val check = itemView.findViewById<CheckBox>(R.id.checkbox)
        itemView.findViewById<ConstraintLayout>(R.id.content).background = null
        // Set from the flag on each bind, because a recycled view may still show another row's
        // state.
        check.isSelected = isSelected
    }

    override fun onClick(itemView: View) {
        val check = itemView.findViewById<CheckBox>(R.id.checkbox)

        // In single mode a click never unmarks the box, so tapping the chosen row again keeps it
        // marked.
        if (isSingle)
            check.isSelected = true
        else {
            check.isSelected = !check.isSelected
        }

        clickCallback(workItem)
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(isSingle), ContentItem(isSelected))

    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_work_item_selector, it, false)
    }
}
