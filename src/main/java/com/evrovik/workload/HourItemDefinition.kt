/*
 * Describes one recycler row that inflates its own layout and shows an hour value with its unit,
 * or an empty marker when there is no value. content() reports only the hour, while the key is the
 * class itself.
 */
package com.evrovik.workload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.setTypeFace
import com.evrovik.base.tools.visible
import com.evrovik.workload.tools.WorkloadSetting
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

open class HourItemDefinition(private val title: String, private val hour: Number?, private val workloadSetting: WorkloadSetting) : ItemDefinition {
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title)?.let { tv -> tv.text = title }
        val emptyIv = itemView.findViewById<TextView>(R.id.empty)
        val hourTv = itemView.findViewById<TextView>(R.id.hour)

        hourTv.setTypeFace()

        val hourHolderTv = itemView.findViewById<TextView>(R.id.hour_holder)

        // A null hour shows the empty view and hides the number and its unit. Otherwise the number
        // is printed with toString, so 7.5 shows as "7.5".
        if (hour == null) {
            emptyIv.visible()
            hourTv.gone()
            hourHolderTv.gone()
        } else {
            emptyIv.gone()
            hourTv.visible()
            hourHolderTv.visible()
            hourTv.text = hour.toString()
        }
        // The unit text is set in both branches, even while its view is hidden.
        hourHolderTv.text = workloadSetting.unit()
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(hour))
    }

    /**
     * Every instance returns the same key, so the key cannot tell two hour rows apart.
     */
    override fun key(): Any {
        return HourItemDefinition::class
    }

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context).inflate(R.layout.item_hour_register_workload, parent, false)
        }
    }

}
