/*
 * Renders a work item as a kanban card by reusing WorkItemItemDefinition's binding and then
 * restyling its layout for the board.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemKanbanBinding
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.agile.model.data.Property
import com.evrovik.agile.model.data.WorkItem
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone

private class KanbanWorkItemViewModel(
    workItem: WorkItem,
    properties: List<Property>
) : WorkItemItemDefinition(workItem, properties) {

    override fun viewCreator(): ((ViewGroup) -> View)? {
        return {
            // The card is inflated against the parent only for layout params, without attaching
            // it; the lambda returns it at the end.
            val contentView = LayoutInflater.from(it.context)
                .inflate(R.layout.item_work_item_kanban, it, false)

            val itemTileView = contentView.findViewById<View>(R.id.title)
            // The title's params must be margin-capable for this cast; reassigning them makes the
            // title apply its new 10 dp side margins.
            val layoutParams = itemTileView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = 10.dp()
            layoutParams.rightMargin = 10.dp()
            itemTileView.layoutParams = layoutParams

            // Returning true consumes the long press, so no further long-click handling reaches
            // the card.
            contentView.setOnLongClickListener {
                true
            }

            contentView
        }
    }

    override fun bind(itemView: View) {
        // The base binding runs first, so the card background, elevation and hidden divider below
        // take effect after it.
        super.bind(itemView)
        ItemWorkItemKanbanBinding.bind(itemView).apply {
            workItem.root.apply {
                setBackgroundResource(R.drawable.bg_kanban_item_all_corner_circle)
                elevation = 4f
            }
            workItem.dividerLine.gone()
        }
    }
}
