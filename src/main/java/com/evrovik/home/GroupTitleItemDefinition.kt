/*
 * Supplies a section title row inflated from a layout. bind writes the title, then shows or hides
 * the progress bar from showLoading. key is the class, so all titles share one key. content holds
 * only showLoading, not the title text.
 */
package com.evrovik.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.evrovik.R
import com.evrovik.base.tools.invisible
import com.evrovik.base.tools.visible
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition

/**
 * 首页的各个标题
 */
internal class GroupTitleItemDefinition(private val title: CharSequence,
                                       private val showLoading: Boolean = false) : ItemDefinition {
    override fun bind(itemView: View) {
        itemView.findViewById<TextView>(R.id.title).text = title
        itemView.findViewById<ProgressBar>(R.id.progress_bar).apply {
            if (showLoading) visible() else invisible()
        }
    }

    override fun key(): Any = GroupTitleItemDefinition::class
    override fun content(): Array<ContentItem<*>> = arrayOf(ContentItem(showLoading))
    /**
     * With attachToRoot set to false, the parent only supplies layout params and the list attaches
     * the view itself.
     */
    override fun viewCreator(): (ViewGroup) -> View =
            { parent -> LayoutInflater.from(parent.context).inflate(R.layout.item_home_group_title, parent, false) }
}
