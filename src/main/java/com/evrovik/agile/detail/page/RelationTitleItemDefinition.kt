/*
 * Describes the header row for one relation type in a RecyclerView. It inflates the title layout,
 * colours the icon and sets the title from the WorkItemRelationType whose value matches, and it
 * forwards clicks to onClick.
 */
package com.evrovik.agile.detail.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemWorkItemRelationTitleBinding
import com.evrovik.agile.model.data.WorkItemRelationType
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class RelationTitleItemDefinition(
    private val relationTypeValue: Int,
    private val onClick: ((View) -> Unit),
) : ItemDefinition {

    override fun bind(itemView: View) {
        val binding = ItemWorkItemRelationTitleBinding.bind(itemView)
        // Searches all relation types in order. An unknown value leaves relationType null, which
        // gives a blue_200 icon and an empty title.
        val relationType =
            WorkItemRelationType.values().find { it.value == relationTypeValue }

        binding.icon.apply {
            cornerRadius(dp(2))
            setBackgroundColor(relationType?.color ?: R.color.blue_200.colorRes())
        }
        binding.title.text = relationType?.title ?: ""
        binding.root.setOnClickListener(onClick)
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_work_item_relation_title, it, false)
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(ContentItem(relationTypeValue))
    }

    /**
     * Both key and content come from relationTypeValue alone; for example, value 3 gives the key
     * relation_3. onClick takes no part in either.
     */
    override fun key(): Any {
        return "relation_${relationTypeValue}"
    }
}
