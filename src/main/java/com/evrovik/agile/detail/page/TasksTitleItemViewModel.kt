/*
 * A fixed heading row placed above the task rows in the workload list.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkloadRecordTitleBinding
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class TasksTitleItemViewModel : ItemDefinition {


    override fun viewCreator(): (ViewGroup) -> View = { parent ->
        LayoutInflater.from(parent.context).inflate(R.layout.item_workload_record_title, parent, false)
    }

    /**
     * A constant key lets the list match this heading across rebuilds.
     */
    override fun key() = "recordTitle"

    override fun bind(itemView: View) {
        val binding = ItemWorkloadRecordTitleBinding.bind(itemView)
        binding.title.text = "工作项"
    }

    override fun content(): Array<ContentItem<*>> {
        // Content is only the constant key, so the heading never counts as changed.
        return arrayOf(ContentItem(key()))
    }
}
