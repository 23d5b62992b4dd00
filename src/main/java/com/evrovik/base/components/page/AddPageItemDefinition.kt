/*
 * List item definition for a clickable "+ text" row that calls addPageEvent on tap, using the text
 * as both its content and its key.
 */
package com.evrovik.base.components.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.base.R
import com.evrovik.base.tools.stringRes
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class AddPageItemDefinition(
    private val eventText: String = stringRes(R.string.add_page),
    private val addPageEvent: () -> Unit
) : ItemDefinition {
    override fun bind(itemView: View) {
        // The safe call skips binding if the inflated layout has no title view.
        itemView.findViewById<TextView>(R.id.title)?.apply {
            text = "+ $eventText"
            setOnClickListener {
                addPageEvent()
            }
        }
    }

    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(eventText))

    /**
     * Two instances with the same text share a key.
     */
    override fun key(): Any = eventText

    override fun viewCreator(): (parent: ViewGroup) -> View = {
        LayoutInflater.from(it.context).inflate(R.layout.item_add_event, it, false)
    }
}
