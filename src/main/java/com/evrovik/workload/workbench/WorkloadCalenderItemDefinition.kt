/*
 * Describes one row of the calendar report list: a principal with that principal's total man
 * hours, followed by the setting's unit. It also supplies the row's click action. The recycler
 * uses key and content to match rows and spot changes between lists.
 */
package com.evrovik.workload.workbench

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.model.data.span
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toIntOrSelf
import com.evrovik.workload.R
import com.evrovik.workload.databinding.ItemWorkloadCalendarReportBinding
import com.evrovik.workload.tools.WorkloadSetting
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class WorkloadCalenderItemDefinition(
    private val principal: BroadObject,
    private val manHour: Double,
    private val setting: WorkloadSetting,
    private val onClick: () -> Unit
) : ItemDefinition {

    override fun bind(itemView: View) {
        ItemWorkloadCalendarReportBinding.bind(itemView).run {
            // The qualified this tells the item's principal apart from the binding's view of the
            // same name.
            this.principal.text = this@WorkloadCalenderItemDefinition.principal.span(itemView.context)
            hour.text =
                "${stringRes(R.string.workload_calendar_report_all_man_hour)}: ${manHour.toIntOrSelf()}${setting.unitContent}"

            // Setting the listener on every bind replaces the one left by the item this recycled
            // view showed before.
            itemView.setOnClickListener { onClick.invoke() }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        // Index 0 holds the principal and index 1 the man hours, so a change in either marks the
        // row as changed.
        return Array(2) { index ->
            when (index) {
                0 -> ContentItem(principal)
                else -> ContentItem(manHour)
            }
        }
    }

    override fun key(): Any {
        // Rows for the same principal id count as the same item even when their hours differ.
        return principal.id
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        // attachToRoot is false because the recycler adds the view to the parent itself.
        return { LayoutInflater.from(it.context).inflate(R.layout.item_workload_calendar_report, it, false) }
    }

}
