/*
 * Supplies a list item that shows a fixed message in a centered, padded TextView built in code.
 * The text is set when the view is created, so bind does nothing. content is empty and key returns
 * the class, so every instance has the same key.
 */
package com.evrovik.home

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

class EmptyItemDefinition(private val content: String) : ItemDefinition {
    override fun viewCreator(): (ViewGroup) -> View = {
        TextView(it.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(30.dp, 15.dp, 30.dp, 15.dp)
            gravity = Gravity.CENTER
            text = content
            setTextColor(colorRes(R.color.base_5))
        }
    }

    /**
     * No content items, so instances differ only in the message held by the view.
     */
    override fun content(): Array<ContentItem<*>> = arrayOf()

    override fun bind(itemView: View) {

    }

    override fun key(): Any = EmptyItemDefinition::class
}
