/*
 * Describes one account setting row that shows a title and an optional value and runs a callback
 * when tapped.
 */
package com.evrovik.auth.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evrovik.auth.R
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

internal class BindItemDefinition(
    private val title: String,
    private val content: String,
    private val click: () -> Unit
) : ItemDefinition {

    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title).text = title
        itemView.findViewById<TextView>(R.id.value).run {
            text = content
            // An empty content string hides the value view entirely, leaving only the title.
            visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        }
        itemView.setOnClickListener { click.invoke() }
    }

    override fun content(): Array<ContentItem<*>> {
        // Exposes the title and content as the row's content items.
        return arrayOf(ContentItem(title), ContentItem(content))
    }

    override fun viewCreator(): (ViewGroup) -> View {
        return { parent ->
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_account_setting_row, parent, false)
        }
    }

    /**
     * The class is the key, so every BindItemDefinition shares the same key.
     */
    override fun key() = BindItemDefinition::class
}
