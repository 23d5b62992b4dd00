/*
 * Shows a header row with the number of workload records, keyed by a constant so the list treats
 * it as one item.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.databinding.ItemWorkloadRecordTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import com.evrovik.agile.R

open class RecordTitleItemViewModel(private val recordCount: Int) : ItemDefinition{
    override fun key(): Any = "recordTitle"

    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_workload_record_title, it, false)
        }
    }

    override fun bind(itemView: View) {
        // The count is put into a fixed string; for example, a recordCount of 3 gives 共登记3次.
        ItemWorkloadRecordTitleBinding.bind(itemView).title.text = "共登记${recordCount}次"
    }

    /**
     * Content is the record count, so instances differ whenever the count differs.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(recordCount))
}
