/*
 * Describes a recycler row that shows an emoji group's name as a text header. The row is full
 * width and 40 dp tall, and it is keyed by the group's type.
 */
package com.evrovik.base.emoji

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class EmojiHeadDefinition(
    private val groupName: String,
    private val groupType: String
) : ItemDefinition {
    override fun bind(itemView: View) {
        (itemView as TextView).apply {
            text = groupName
        }
    }

    /**
     * Keying by groupType rather than groupName gives two groups with the same display name
     * distinct keys.
     */
    override fun key(): Any = groupType

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        TextView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                40.dp()
            )

            gravity = Gravity.CENTER_VERTICAL
            // Only left padding is set, and gravity centres the text vertically within the 40 dp
            // height.
            setPadding(7.dp(), 0, 0, 0)
        }
    }

    /**
     * The header has no nested content items.
     */
    override fun content(): Array<ContentItem<*>> = emptyArray()

}
