/*
 * Fills one recycler row for a workload record: it inflates the calendar record layout, then shows
 * a category color swatch and title, the man-hour amount with a unit label, and the work content.
 */
package com.evrovik.workload.workbench

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.Select
import com.evrovik.workload.R
import com.evrovik.workload.WorkloadUnit
import com.evrovik.workload.databinding.ItemWorkloadCalendarRecordBinding
import com.evrovik.workload.model.data.WorkloadRecord
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class WorkloadCalenderRecordItemDefinition(
    private val record: WorkloadRecord, private val category: Select?, private val unit: WorkloadUnit
) : ItemDefinition {

    /**
     * Rows are matched by record id, so two records with the same id count as the same row.
     */
    override fun key(): Any = record.id

    /**
     * Passing false leaves attaching the view to the list that hosts the row.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_workload_calendar_record, it, false)
    }

    override fun bind(itemView: View) {
        ItemWorkloadCalendarRecordBinding.bind(itemView).apply {

            // A new rounded swatch is built on each bind; a null category, or a category without a
            // color, falls back to base_3.
            categoryIcon.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 2.dp().toFloat()
                setColor(ColorStateList.valueOf(category?.color?.toColor() ?: colorRes(R.color.base_3)))
            })
            categoryTitle.text = category?.name ?: stringRes(R.string.nothing)
            // The unit label follows the number with no space, so manHour 8 with HOUR shows "8"
            // directly followed by the hour string.
            hour.text = "${record.manHour}${
                when (unit) {
                    WorkloadUnit.DAY -> stringRes(R.string.workload_unit_day)
                    WorkloadUnit.HOUR -> stringRes(R.string.workload_unit_hour)
                }
            }"

            // Empty content hides the view rather than showing blank text.
            if (record.workContent.isNotEmpty()) {
                content.visible()
                content.text = record.workContent
            } else {
                content.gone()
            }
        }
    }

    /**
     * The row's content is just the record it displays.
     */
    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(record))
    }

}
