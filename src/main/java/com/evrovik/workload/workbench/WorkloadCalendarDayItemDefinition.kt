/*
 * Describes one calendar day row in a RecyclerView list, built from a day JSON object that holds a
 * date in seconds and a man_hour value. The parser and both values are read lazily on first use
 * and then cached, with 0 defaults for missing keys. The date is returned as the item key and,
 * together with the hours, as the item content. bind fills the inflated row, picks the unit label
 * and rotates the arrow from isOpen. After onClick runs, the arrow rotation is applied again, so
 * any change onClick makes to isOpen shows at once.
 */
package com.evrovik.workload.workbench

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.base.tools.toIntOrSelf
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MD
import com.evrovik.base.tools.setTypeFace
import com.evrovik.workload.R
import com.evrovik.workload.WorkloadUnit
import com.evrovik.workload.databinding.ItemWorkloadCalendarDateBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

import org.json.JSONObject

class WorkloadCalendarDayItemDefinition(
    private val day: JSONObject,
    private val unit: WorkloadUnit,
    private val onClick: (item: WorkloadCalendarDayItemDefinition) -> Unit
) : ItemDefinition {
    /**
     * isOpen is not part of content(), so toggling it alone leaves the returned content unchanged.
     * The arrow reflects it at bind time and after each click.
     */
    var isOpen: Boolean = false

    private val parser: Parser by lazy {
        Parser(ParserData(JsonDsl(), day))
    }

    private val dateSecond: Long by lazy {
        parser["date"].directReturn() ?: 0L
    }

    private val manHour: Double by lazy {
        parser["man_hour"].directReturn() ?: 0.0
    }

    /**
     * Two days with the same date second share a key, and a missing date gives the key 0L.
     */
    override fun key(): Any {
        return dateSecond
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(dateSecond),
            ContentItem(manHour)
        )
    }

    override fun viewCreator(): (viewGroup: ViewGroup) -> View = { viewGroup: ViewGroup ->
        LayoutInflater.from(viewGroup.context)
            .inflate(
                R.layout.item_workload_calendar_date,
                viewGroup,
                false
            )
    }

    override fun bind(itemView: View) {
        ItemWorkloadCalendarDateBinding.bind(itemView).run {
            date.text = timeSeconds2MD(dateSecond)
            this.hour.apply {
                setTypeFace()
                text = this@WorkloadCalendarDayItemDefinition.manHour.toIntOrSelf().toString()
            }
            // The when has no else branch, so it must name every WorkloadUnit value.
            this.unit.text = when (this@WorkloadCalendarDayItemDefinition.unit) {
                WorkloadUnit.DAY -> R.string.workload_unit_day.stringRes()
                WorkloadUnit.HOUR -> R.string.workload_unit_hour.stringRes()
            }
            this.arrow.setRotation()
            // Each bind sets a new listener, which replaces the previous one, so the click always
            // refers to this item and this binding.
            itemView.setOnClickListener {
                this@WorkloadCalendarDayItemDefinition.onClick(this@WorkloadCalendarDayItemDefinition)
                this.arrow.setRotation()
            }
        }
    }

    /**
     * For example, isOpen true turns the view to 90 degrees, and false sets it back to 0.
     */
    private fun View.setRotation() {
        this.rotation = if (this@WorkloadCalendarDayItemDefinition.isOpen) 90f else 0f
    }
}
