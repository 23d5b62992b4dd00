/*
 * Work item row for the pager that adds a long-press handler after the base binding.
 */
package com.evrovik.agile.detail.page.phase

import android.view.View
import com.evrovik.agile.item.WorkItemItemDefinition
import com.evrovik.base.model.data.Property
import com.evrovik.agile.model.data.WorkItem

class WorkItemPagerItemDefinition(
  workItem: WorkItem,
  properties: List<Property>,
  private val itemOnLongClick: (View, WorkItemItemDefinition) -> Unit,
) : WorkItemItemDefinition(workItem, properties) {
  override fun bind(itemView: View) {
    super.bind(itemView)
    // 长按弹框
    itemView.setOnLongClickListener {
      // Passes the pressed view and this definition; returning true marks the long press as
      // handled.
      itemOnLongClick(it, this)
      true
    }
  }
}
