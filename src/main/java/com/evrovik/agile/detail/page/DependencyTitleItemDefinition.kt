/*
 * Renders a group heading row in the relation list, showing the group name with the icon hidden.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemRelationTitleBinding
import com.evrovik.base.tools.gone
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class DependencyTitleItemDefinition(private val titleName: String, private val titleField: String) : ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_work_item_relation_title, it, false)
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(titleField))

    /**
     * Key and content both come from titleField, so the field alone identifies the heading across
     * list rebuilds; the prefix keeps these keys apart from other row keys.
     */
    override fun key(): Any = "relation_" + titleField

    override fun bind(itemView: View) {
        val binding = ItemWorkItemRelationTitleBinding.bind(itemView)
        binding.title.setText(titleName)
        binding.icon.gone()
    }

}
